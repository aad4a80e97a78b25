package unnamed;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/** One serial port of a USB device: opened on a connection, set to a line format, read and written. */
public interface UsbSerialPort {

    UsbDriver getDriver();

    void open(UsbDeviceConnection connection) throws IOException;

    void close() throws IOException;

    /** Waits for data and reads what came into dest; the count read. */
    int read(byte[] dest, int timeoutMillis) throws IOException;

    /** Writes src; the count written, negative when the transfer failed. */
    int write(byte[] src, int timeoutMillis) throws IOException;

    /** Baud rate, data bits, stop bits (1 or 2) and parity (0 none, 1 odd, 2 even). */
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;
}
