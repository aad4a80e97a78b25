package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.gardazo.xnpos.bluetoothUtil.d;

import java.io.IOException;
import java.util.UUID;

/**
 * Connects an SPP socket to the reader on its own thread. The link waits on the shared state:
 * CONNECTED once the socket is up (it is then in connectedSocket), CONNECTED_FAIL if it is not.
 */
public class BluetoothConnectThread extends Thread {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static volatile BluetoothSocket connectedSocket;

    private final BluetoothDevice device;

    public BluetoothConnectThread(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        BluetoothSocket socket = null;
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            connectedSocket = socket;
            d.a(d.a_2.CONNECTED);
        } catch (IOException e) {
            Logger2.error("bluetooth connect failed: " + e);
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            d.a(d.a_2.CONNECTED_FAIL);
        }
    }
}
