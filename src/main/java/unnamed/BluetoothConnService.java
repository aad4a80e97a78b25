package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.gardazo.xnpos.bluetooth2mode.BluetoothStatus.ConnState;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The two-mode link's connection service: connects an SPP socket to the reader on a thread of its
 * own (the shared state tells how it went), reads from it on another and hands each chunk to the
 * link, and writes the link's hex strings to it.
 */
public class BluetoothConnService {

    /** Takes what the reader sends. */
    public interface ConnDataListener {
        void onDataReceived(byte[] data, int size);
    }

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static volatile ConnState connectedState = ConnState.NOCONNECT;

    private Context context;
    private final ConnDataListener listener;
    private final Set<BluetoothSocket> sockets = Collections.synchronizedSet(new HashSet<>());
    private volatile BluetoothSocket socket;
    private boolean androidMode = true;
    private int connectTimeout = 30;

    public BluetoothConnService(Context context, ConnDataListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static ConnState getConnectedState() {
        return connectedState;
    }

    public static void setConnectedState(ConnState state) {
        connectedState = state;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAndroidMode(boolean androidMode) {
        this.androidMode = androidMode;
    }

    /** Seconds a connect may take before it counts as failed. */
    public void setConnectTimeout(int seconds) {
        connectTimeout = seconds;
    }

    /** Whether the phone's Bluetooth is there and on. */
    public boolean isAvailable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void connect(BluetoothDevice device) {
        setConnectedState(ConnState.CONNECTING);
        new Thread(() -> {
            BluetoothSocket s = null;
            try {
                s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                s.connect();
                socket = s;
                sockets.add(s);
                setConnectedState(ConnState.CONNECTED);
                try {
                    read(s.getInputStream());
                } finally {
                    if (getConnectedState() == ConnState.CONNECTED && (socket == s || socket == null)) {
                        setConnectedState(ConnState.DISCONNECTED);
                    }
                }
            } catch (IOException e) {
                Logger2.error("2mode connect failed: " + e);
                if (s != null && socket != s) {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                }
                if (getConnectedState() == ConnState.CONNECTING) setConnectedState(ConnState.CONNECTED_FAIL);
            }
        }, "bt2mode-connect").start();
    }

    private void read(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            if (n > 0) listener.onDataReceived(java.util.Arrays.copyOf(buffer, n), n);
        }
    }

    public boolean isConnected() {
        BluetoothSocket s = socket;
        return s != null && s.isConnected() && getConnectedState() == ConnState.CONNECTED;
    }

    /** Writes a hex string as bytes; false if it did not go out. */
    public boolean write(String hex) {
        try {
            socket.getOutputStream().write(ByteUtil.hexToBytes(hex));
            return true;
        } catch (IOException | NullPointerException e) {
            Logger2.error("2mode write failed: " + e);
            return false;
        }
    }

    /** Stops the connection: the socket is closed. */
    public void stop() {
        BluetoothSocket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Drops the reader at this address. */
    public void disconnect(String address) {
        synchronized (sockets) {
            for (BluetoothSocket s : sockets) {
                if (s.getRemoteDevice() == null || address.equals(s.getRemoteDevice().getAddress())) {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            sockets.clear();
        }
        setConnectedState(ConnState.DISCONNECTED);
    }

    public Set<BluetoothSocket> getSockets() {
        return sockets;
    }
}
