package unnamed;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Which driver class serves which USB vendor/product id. A driver class names its ids in a static
 * getSupportedDevices() (vendor id to product ids; no product ids: every product of the vendor).
 */
public class ProbeTable {

    private final Map<Long, Class<? extends UsbDriver>> drivers = new LinkedHashMap<Long, Class<? extends UsbDriver>>();

    private static long key(int vendorId, int productId) {
        return ((long) vendorId << 32) | (productId & 0xffffffffL);
    }

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbDriver> driverClass) {
        drivers.put(key(vendorId, productId), driverClass);
        return this;
    }

    @SuppressWarnings("unchecked")
    public ProbeTable addDriver(Class<? extends UsbDriver> driverClass) {
        Map<Integer, int[]> devices;
        try {
            Method method = driverClass.getMethod("getSupportedDevices");
            devices = (Map<Integer, int[]>) method.invoke(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        for (Map.Entry<Integer, int[]> entry : devices.entrySet()) {
            if (entry.getValue().length == 0) {
                addProduct(entry.getKey(), -1, driverClass);
            }
            for (int productId : entry.getValue()) {
                addProduct(entry.getKey(), productId, driverClass);
            }
        }
        return this;
    }

    public Class<? extends UsbDriver> findDriverClass(int vendorId, int productId) {
        Class<? extends UsbDriver> driverClass = drivers.get(key(vendorId, productId));
        return driverClass != null ? driverClass : drivers.get(key(vendorId, -1));
    }
}
