/*
 * Checks that DriverProber picks a driver class for each attached USB device from its identifiers
 * and skips devices it does not know. Six devices are registered with the Robolectric UsbManager.
 * Five must get a driver, each driver's first port must refer back to that driver, and the device
 * named mouse must get none.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DriverProberTest {

    /**
     * Builds a device with no configurations and the same maker and product strings as the others.
     * The devices therefore differ only in name, vendor id and product id, which is all the prober
     * can match on.
     */
    private static UsbDevice device(String name, int vendorId, int productId) {
        return new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "maker", "product", "1.0",
                new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Default());
    }

    @Test
    public void eachAttachedChipGetsItsFamilysDriverAndUnknownDevicesNone() {
        UsbManager usbManager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        UsbDevice reader = device("/dev/bus/usb/001/002", 2965, 0x0001);
        UsbDevice ftdi = device("/dev/bus/usb/001/003", 0x0403, 0x6001);
        UsbDevice ch340 = device("/dev/bus/usb/001/004", 0x1a86, 0x7523);
        UsbDevice cp2102 = device("/dev/bus/usb/001/005", 0x10c4, 0xea60);
        UsbDevice pl2303 = device("/dev/bus/usb/001/006", 0x067b, 0x2303);
        UsbDevice mouse = device("/dev/bus/usb/001/007", 0x046d, 0xc077);
        for (UsbDevice d : new UsbDevice[]{reader, ftdi, ch340, cp2102, pl2303, mouse}) {
            shadowOf(usbManager).addOrUpdateUsbDevice(d, true);
        }

        List<UsbDriver> drivers = DriverProber.create().findDrivers(usbManager);

        // The map is keyed by device, so each expected class can be looked up by the variable it
        // was built from.
        Map<UsbDevice, Class<?>> found = new HashMap<UsbDevice, Class<?>>();
        for (UsbDriver driver : drivers) {
            found.put(driver.getDevice(), driver.getClass());
            // The first port must hold the very same driver instance the prober returned.
            assertSame(driver, driver.getPorts().get(0).getDriver());
        }
        // Five of the six devices get a driver; the device named mouse gets none.
        assertEquals(5, drivers.size());
        assertEquals(UsbPortDriver.class, found.get(reader));
        assertEquals(UsbSerialDriver.class, found.get(ftdi));
        assertEquals(com.gardazo.xnpos.otg.e.class, found.get(ch340));
        assertEquals(UsbBridgeDriver.class, found.get(cp2102));
        assertEquals(UsbAdapterDriver.class, found.get(pl2303));
    }
}
