package unnamed;

import android.bluetooth.BluetoothDevice;

/** Pairs and unpairs a reader (removeBond is hidden in the framework, so it is called by name). */
public class BondUtil {

    public static boolean createBond(BluetoothDevice device) {
        return device.createBond();
    }

    public static boolean removeBond(BluetoothDevice device) {
        try {
            return (Boolean) BluetoothDevice.class.getMethod("removeBond").invoke(device);
        } catch (ReflectiveOperationException e) {
            Logger2.error("removeBond: " + e);
            return false;
        }
    }
}
