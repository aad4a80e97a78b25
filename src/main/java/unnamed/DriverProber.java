/*
 * Maps each attached USB device to a driver object by looking up its vendor and product IDs in a
 * table of driver classes, then building the matching class reflectively. create() fills the table
 * through buildProbeTable. findDrivers walks the system's device list and calls probeDevice for
 * each device, skipping any device that has no table entry. Every class added to the table needs a
 * public constructor that takes a UsbDevice, because any reflection failure is rethrown as an
 * unchecked RuntimeException.
 */
package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the drivers that match the connected USB devices,
 * using the probe table of supported drivers.
 */
public class DriverProber {
    private final ProbeTable probeTable;

    public DriverProber(ProbeTable table) {
        probeTable = table;
    }

    //驱动器探测器  
    public static DriverProber create() {
        return new DriverProber(DriverProber.buildProbeTable());
    }
    // 构建出一个支持的设备列表

    public static ProbeTable buildProbeTable() {
        ProbeTable probeTable = new ProbeTable();
        probeTable.addDriver(UsbPortDriver.class);
        probeTable.addDriver(UsbSerialDriver.class);
        probeTable.addDriver(com.gardazo.xnpos.otg.e.class);
        probeTable.addDriver(UsbBridgeDriver.class);
        probeTable.addDriver(UsbAdapterDriver.class);

        return probeTable;
    }

    public List<UsbDriver> findDrivers(final UsbManager usbManager) {
        List<UsbDriver> result = new ArrayList<UsbDriver>();
        // The result follows the iteration order of the device map's values. It is empty when no
        // attached device has a table entry.
        for (final UsbDevice usbDevice : usbManager.getDeviceList().values()) {//usbManager.getDeviceList()返回增加到系统中的设备，返回一个 HashMap,然后执行for循环
            final UsbDriver driver = probeDevice(usbDevice);//返回一块芯片驱动
            if (driver != null) {
                result.add(driver);
            }
        }
        return result;
    }

    /**
     * 依据USB端口获取每个厂家的驱动器
     */
    public UsbDriver probeDevice(final UsbDevice usbDevice) {
        final int vendorId = usbDevice.getVendorId();
        final int productId = usbDevice.getProductId();

        final Class<? extends UsbDriver> driverClass = probeTable.findDriverClass(vendorId, productId);
        if (driverClass != null) {
            try {
                // getConstructor finds only public constructors. A driver class whose constructor
                // is non-public, or takes other parameter types, fails here with
                // NoSuchMethodException, and the caller sees a RuntimeException rather than null.
                final Constructor<? extends UsbDriver> constructor = driverClass.getConstructor(new Class[]{UsbDevice.class});
                return constructor.newInstance(usbDevice);
            } catch (final NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (final IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (final InstantiationException e) {
                throw new RuntimeException(e);
            } catch (final IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (final InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
        // Null means the vendor and product pair has no table entry, and findDrivers relies on
        // this to leave the device out.
        return null;
    }

}
