/*
 * Passes reads, writes and input flushes of one port to its SerialPeripheral; while the port is
 * closed, read, write, ioctl, setconfig and close answer -1, as does an unknown ioctl.
 */
package newlanddevice;

import java.util.Arrays;

/**
 * Stand-in support for the terminal's serial-port system services (NLUART3Manager,
 * AnalogSerialManager): one tty with its device at the far end. Calls on a closed port answer -1;
 * read and write take the timeout in seconds; ioctl knows TCFLSH (0x540B, discard input) and
 * TIOCINQ (0x541B: bytes waiting to be read for argument 0, none waiting to be sent for 1).
 */
public class TtyPort {
    private final SerialPeripheral device;
    private final String version;
    private boolean open;

    protected TtyPort(SerialPeripheral device, String version) {
        this.device = device;
        this.version = version;
    }

    public synchronized int open() {
        open = true;
        return 0;
    }

    public synchronized int close() {
        if (!open) {
            return -1;
        }
        open = false;
        return 0;
    }

    protected synchronized boolean isOpen() {
        return open;
    }

    /** Baud rate, options and line attributes such as "8N1": both ends of the cable follow them. */
    public synchronized int setconfig(int baudRate, int options, byte[] attributes) {
        return open ? 0 : -1;
    }

    public int read(byte[] buff, int length, int timeout) {
        if (!isOpen()) {
            return -1;
        }
        try {
            return device.toHost(buff, length, timeout * 1000L);
        } catch (InterruptedException e) {
            return -1;
        }
    }

    public int write(byte[] buff, int length, int timeout) {
        if (!isOpen()) {
            return -1;
        }
        device.fromHost(Arrays.copyOf(buff, length));
        return length;
    }

    public int ioctl(int command, byte[] argument) {
        if (!isOpen()) {
            return -1;
        }
        if (command == 0x540B) {
            device.flush();
            return 0;
        }
        if (command == 0x541B) {
            return argument != null && argument.length > 0 && argument[0] == 0 ? device.pending() : 0;
        }
        return -1;
    }

    public String getVersion() {
        return version;
    }
}
