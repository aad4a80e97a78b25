package android_serialport_newapi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device stand-in for the native serial port library (android_serialport_api: a JNI open() of a
 * /dev/tty* node through su). Here a device node is whatever a stand-in device attached at that
 * path: opening a path with nothing attached fails as a missing node does.
 */
public class SerialPort {

    /** A device on the other end of the line. */
    public interface Device {
        InputStream input();

        OutputStream output();
    }

    private static final Map<String, Device> nodes = new ConcurrentHashMap<>();

    public static void attach(String path, Device device) {
        nodes.put(path, device);
    }

    public static void detach(String path) {
        nodes.remove(path);
    }

    private final Device device;
    private boolean closed;

    public SerialPort(boolean su, String suPath, File device, int baudrate, int flags) throws SecurityException, IOException {
        this.device = nodes.get(device.getPath());
        if (this.device == null) {
            throw new IOException("cannot open " + device.getPath());
        }
    }

    public InputStream getInputStream() {
        return device.input();
    }

    public OutputStream getOutputStream() {
        return device.output();
    }

    /** The obfuscated names of the same two streams. */
    public InputStream a() {
        return getInputStream();
    }

    public OutputStream b() {
        return getOutputStream();
    }

    /**
     * Only marks the port closed and leaves the device's streams open, unlike the native library,
     * whose close() releases the opened file descriptor.
     */
    public void close() {
        closed = true;
    }
}
