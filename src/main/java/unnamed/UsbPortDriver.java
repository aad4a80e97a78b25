package unnamed;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The driver for readers that are USB CDC-ACM serial devices: the data interface's bulk endpoints
 * carry the bytes, the line format is set on the communication interface with SET_LINE_CODING.
 */
public class UsbPortDriver implements UsbDriver {

    private static final int SET_LINE_CODING = 0x20;
    private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;

    private final UsbDevice device;
    private final UsbSerialPort port = new AcmPort();

    public UsbPortDriver(UsbDevice device) {
        this.device = device;
    }

    /** The readers' vendors that UsbDeviceFinder looks for (2965, 1003), every product of theirs. */
    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new LinkedHashMap<Integer, int[]>();
        devices.put(2965, new int[0]);
        devices.put(1003, new int[0]);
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

    private class AcmPort implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbInterface controlInterface;
        private UsbInterface dataInterface;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;
        private UsbRequest readRequest;
        private ByteBuffer readBuffer;

        @Override
        public UsbDriver getDriver() {
            return UsbPortDriver.this;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) throw new IOException("already open");
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface intf = device.getInterface(i);
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_COMM && controlInterface == null) controlInterface = intf;
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA && dataInterface == null) dataInterface = intf;
            }
            if (dataInterface == null) throw new IOException("no CDC data interface");
            if (controlInterface == null) controlInterface = dataInterface;
            if (!connection.claimInterface(dataInterface, true)) throw new IOException("cannot claim the data interface");
            for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
                UsbEndpoint ep = dataInterface.getEndpoint(i);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) readEndpoint = ep;
                else writeEndpoint = ep;
            }
            if (readEndpoint == null || writeEndpoint == null) throw new IOException("no bulk endpoints");
            this.connection = connection;
        }

        @Override
        public void close() throws IOException {
            if (connection == null) throw new IOException("not open");
            if (readRequest != null) readRequest.close();
            readRequest = null;
            readBuffer = null;
            connection.releaseInterface(dataInterface);
            connection.close();
            connection = null;
            controlInterface = null;
            dataInterface = null;
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            if (connection == null) throw new IOException("not open");
            if (readRequest == null) {
                readRequest = new UsbRequest();
                readRequest.initialize(connection, readEndpoint);
            }
            if (readBuffer == null) {
                ByteBuffer buffer = ByteBuffer.wrap(new byte[dest.length]);
                if (!readRequest.queue(buffer, dest.length)) throw new IOException("read request failed");
                readBuffer = buffer;
            }
            try {
                if (connection.requestWait(timeoutMillis) == null) throw new IOException("read wait failed");
            } catch (java.util.concurrent.TimeoutException e) {
                return 0; // the request stays queued for the next read
            }
            int n = readBuffer.position();
            System.arraycopy(readBuffer.array(), 0, dest, 0, n);
            readBuffer = null;
            return n;
        }

        @Override
        public int write(byte[] src, int timeoutMillis) throws IOException {
            if (connection == null) throw new IOException("not open");
            return connection.bulkTransfer(writeEndpoint, src, src.length, timeoutMillis);
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            byte[] lineCoding = {
                    (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    (byte) (stopBits == 2 ? 2 : 0), (byte) parity, (byte) dataBits};
            int result = connection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, SET_LINE_CODING, 0,
                    controlInterface.getId(), lineCoding, lineCoding.length, 5000);
            if (result < 0) throw new IOException("SET_LINE_CODING failed");
        }
    }
}
