package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.gardazo.xnpos.bt2mode.dbridge.BtDevice;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The two-mode Bluetooth bridge: pairs (when asked) and connects a reader's SPP socket on a thread
 * of its own, moving the device's status on as it goes, then hands every chunk read from the socket
 * to the registered links.
 */
public class BtConnector {

    /** A link that takes what a reader sends. */
    public interface BtPosDevice {
        void onDataReceived(BtDevice device, byte[] buffer, int len);
    }

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private final List<BtPosDevice> receivers = new CopyOnWriteArrayList<>();
    private final List<BtDevice> devices = new CopyOnWriteArrayList<>();
    private boolean autoBond = false;
    private volatile BtDevice bonding;

    public BtConnector(Context context) {
        this.context = context;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setAutoBond(boolean autoBond) {
        this.autoBond = autoBond;
    }

    public void registerDataReceiver(BtPosDevice receiver) {
        if (!receivers.contains(receiver)) receivers.add(receiver);
    }

    public void unregisterDataReceiver(BtPosDevice receiver) {
        receivers.remove(receiver);
    }

    /** Starts pairing (if asked) and connecting; false if the device cannot be connected now. */
    public boolean connect(BtDevice device, int timeSeconds) {
        if (device == null || !isBluetoothEnabled()) return false;
        device.setConnectStatus(BtDevice.ConnectStatus.STATUS_CONNECTING);
        if (autoBond) {
            boolean bonded = device.getDevice().getBondState() == BluetoothDevice.BOND_BONDED;
            device.setBondStatus(bonded ? BtDevice.BondStatus.STATE_BONDED : BtDevice.BondStatus.STATE_BONDING);
        }
        new Thread(() -> {
            if (autoBond && !bond(device, timeSeconds)) {
                device.setConnectStatus(BtDevice.ConnectStatus.STATUS_CONNECTFAILED);
                return;
            }
            open(device);
        }, "bt-connect").start();
        return true;
    }

    public void reconnect(BtDevice device) {
        device.setConnectStatus(BtDevice.ConnectStatus.STATUS_CONNECTING);
        new Thread(() -> open(device), "bt-reconnect").start();
    }

    private boolean bond(BtDevice device, int timeSeconds) {
        BluetoothDevice phoneDevice = device.getDevice();
        if (phoneDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            device.setBondStatus(BtDevice.BondStatus.STATE_BONDED);
            return true;
        }
        bonding = device;
        device.setBondStatus(BtDevice.BondStatus.STATE_BONDING);
        if (!BondUtil.createBond(phoneDevice)) {
            device.setBondStatus(BtDevice.BondStatus.STATE_BONDFAILED);
            return false;
        }
        long end = System.currentTimeMillis() + Math.max(timeSeconds, 1) * 1000L;
        while (System.currentTimeMillis() < end && bonding == device) {
            if (phoneDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                device.setBondStatus(BtDevice.BondStatus.STATE_BONDED);
                bonding = null;
                return true;
            }
            sleep(100);
        }
        device.setBondStatus(bonding == device ? BtDevice.BondStatus.STATE_BOND_OVERTIME : BtDevice.BondStatus.STATE_BONDFAILED);
        bonding = null;
        return false;
    }

    /** Stops a pairing that is under way. */
    public void cancelBond() {
        BtDevice device = bonding;
        bonding = null;
        if (device != null) {
            try {
                BluetoothDevice.class.getMethod("cancelBondProcess").invoke(device.getDevice());
            } catch (ReflectiveOperationException e) {
                Logger2.error("cancelBond: " + e);
            }
        }
    }

    private void open(BtDevice device) {
        try {
            BluetoothSocket socket = device.getDevice().createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            device.setSocket(socket);
            devices.add(device);
            device.setConnectStatus(BtDevice.ConnectStatus.STATUS_CONNECTED);
            read(device, socket.getInputStream());
        } catch (IOException e) {
            Logger2.error("bt connect failed: " + e);
            device.setConnectStatus(BtDevice.ConnectStatus.STATUS_CONNECTFAILED);
        }
    }

    /** Hands each chunk the reader sends to the links until the socket closes. */
    private void read(BtDevice device, InputStream in) {
        byte[] buffer = new byte[1024];
        try {
            int n;
            while ((n = in.read(buffer)) >= 0) {
                if (n == 0) continue;
                byte[] chunk = java.util.Arrays.copyOf(buffer, n);
                for (BtPosDevice receiver : receivers) receiver.onDataReceived(device, chunk, n);
            }
        } catch (IOException e) {
            Logger2.debug("bt read ended: " + e);
        }
        if (device.getConnectStatus() == BtDevice.ConnectStatus.STATUS_CONNECTED) {
            device.setConnectStatus(BtDevice.ConnectStatus.STATUS_DISCONNECTED);
        }
    }

    public void send(BtDevice device, byte[] data, int len) {
        try {
            device.getSocket().getOutputStream().write(data, 0, len);
        } catch (IOException | NullPointerException e) {
            Logger2.error("bt send failed: " + e);
        }
    }

    public void disconnect(BtDevice device) {
        devices.remove(device);
        device.setConnectStatus(BtDevice.ConnectStatus.STATUS_DISCONNECTED);
        BluetoothSocket socket = device.getSocket();
        device.setSocket(null);
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void destroy() {
        for (BtDevice device : devices) disconnect(device);
        receivers.clear();
    }

    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
