package garteto;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * Talks to the card reader: connects, frames commands (PacketBuilder) and reads the replies.
 * The reader is the first paired Bluetooth device, or the address in the system property
 * fingpay.reader.address ("host:port").
 */
public final class BlueManager {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int DEFAULT_TIMEOUT = 60;
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd", Locale.US);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss", Locale.US);

    public byte[] sendBytes;
    public int packetSequence;
    public boolean isBle;
    public ConnectDevice connectDevice;
    public BleDevice bleDevice;

    /** Connects to the reader; answers what it connected to, or null. */
    public DeviceDetails connect() {
        try {
            String address = System.getProperty("fingpay.reader.address");
            if (address != null) {
                int colon = address.lastIndexOf(':');
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), 5000);
                connectDevice = new ConnectDevice(new ReaderLink(socket.getInputStream(), socket.getOutputStream(), socket));
                return new DeviceDetails(address, "reader");
            }
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || adapter.getBondedDevices() == null || adapter.getBondedDevices().isEmpty()) {
                return null;
            }
            BluetoothDevice device = adapter.getBondedDevices().iterator().next();
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            socket.connect();
            connectDevice = new ConnectDevice(new ReaderLink(socket.getInputStream(), socket.getOutputStream(), socket));
            return new DeviceDetails(device.getAddress(), device.getName());
        } catch (Exception e) {
            CommonUtil.logE("BlueManager", "connect: " + e);
            return null;
        }
    }

    /** Drops stale reader output before a new command. */
    public void reset() {
        ReaderLink link = isBle ? bleDevice.transport : connectDevice.transport;
        link.drain();
    }

    /**
     * Sends a framed command and answers the reply's content (marker, command id, sequence,
     * two status characters, data); ReaderLink.TIMEOUT when the reader did not answer within
     * timeoutSeconds (0: the default), null when the link failed.
     */
    public byte[] sendAndReceive(byte[] bytes, int timeoutSeconds) {
        int timeout = timeoutSeconds <= 0 ? DEFAULT_TIMEOUT : timeoutSeconds;
        packetSequence = (packetSequence + 1) & 0xFF;
        if (isBle) {
            return bleDevice == null ? null : bleDevice.transport.send(bytes, timeout);
        }
        if (connectDevice == null || !connectDevice.transport.connected) {
            return null;
        }
        return connectDevice.transport.send(bytes, timeout);
    }

    public void close() {
        if (connectDevice != null) {
            connectDevice.transport.close();
        }
        if (bleDevice != null) {
            bleDevice.transport.close();
        }
    }

    /** Tag, BER length and value, all hex. */
    public static String buildTlv(String tag, String value) {
        int length = value.length() / 2;
        String len;
        if (length < 0x80) {
            len = String.format("%02X", length);
        } else if (length < 0x100) {
            len = String.format("81%02X", length);
        } else {
            len = String.format("82%04X", length);
        }
        return tag + len + value;
    }

    /** As buildTlv, but an empty value leaves the tag out of the IC data (field 55). */
    public static String buildIcTlv(String tag, String value) {
        return (value == null || value.isEmpty()) ? "" : buildTlv(tag, value);
    }
}
