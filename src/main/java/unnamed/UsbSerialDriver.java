package unnamed;

import android.hardware.usb.UsbDevice;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The driver for FTDI USB serial converters (FT232R, FT2232, FT231X): the line is set with FTDI's
 * vendor requests, and every packet read starts with two modem-status bytes that are dropped.
 */
public class UsbSerialDriver implements UsbDriver {

    private static final int VENDOR_FTDI = 0x0403;
    private static final int REQUEST_TYPE_OUT = 0x40;
    private static final int RESET = 0, SET_BAUD_RATE = 3, SET_DATA = 4;
    private static final int STATUS_BYTES = 2;

    private final UsbDevice device;
    private final UsbSerialPort port = new FtdiPort();

    public UsbSerialDriver(UsbDevice device) {
        this.device = device;
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new LinkedHashMap<Integer, int[]>();
        devices.put(VENDOR_FTDI, new int[]{0x6001, 0x6010, 0x6011, 0x6014, 0x6015});
        return devices;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    private class FtdiPort extends UsbBulkPort {
        FtdiPort() {
            super(UsbSerialDriver.this);
        }

        @Override
        protected void init() throws IOException {
            control(REQUEST_TYPE_OUT, RESET, 0, 0, null);
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            byte[] raw = new byte[dest.length + STATUS_BYTES];
            int n = super.read(raw, timeoutMillis);
            int packetSize = readEndpoint.getMaxPacketSize() > STATUS_BYTES ? readEndpoint.getMaxPacketSize() : 64;
            int count = 0;
            for (int start = 0; start < n; start += packetSize) {
                int end = Math.min(start + packetSize, n);
                for (int i = start + STATUS_BYTES; i < end && count < dest.length; i++) {
                    dest[count++] = raw[i];
                }
            }
            return count;
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // The divisor of the 3 MHz clock in eighths; the eighths are coded in the top bits.
            int eighths = (24000000 + baudRate / 2) / baudRate;
            int fraction = new int[]{0, 3, 2, 4, 1, 5, 6, 7}[eighths & 7];
            int value = (eighths >> 3) | ((fraction & 3) << 14);
            control(REQUEST_TYPE_OUT, SET_BAUD_RATE, value, fraction >> 2, null);
            int data = dataBits | (parity << 8) | ((stopBits == 2 ? 2 : 0) << 11);
            control(REQUEST_TYPE_OUT, SET_DATA, data, 0, null);
        }
    }
}
