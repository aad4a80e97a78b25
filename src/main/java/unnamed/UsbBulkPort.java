package unnamed;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

/**
 * The port of a vendor-specific USB serial chip: the bytes go over the bulk endpoints of the
 * device's first interface, the line is set up with the chip's own control requests.
 */
public abstract class UsbBulkPort implements UsbSerialPort {

    private final UsbDriver driver;
    protected UsbDeviceConnection connection;
    protected UsbInterface dataInterface;
    protected UsbEndpoint readEndpoint;
    protected UsbEndpoint writeEndpoint;

    protected UsbBulkPort(UsbDriver driver) {
        this.driver = driver;
    }

    @Override
    public UsbDriver getDriver() {
        return driver;
    }

    /** The chip's start-up requests, sent once the interface is claimed. */
    protected void init() throws IOException {
    }

    @Override
    public void open(UsbDeviceConnection connection) throws IOException {
        if (this.connection != null) throw new IOException("already open");
        dataInterface = driver.getDevice().getInterface(0);
        if (!connection.claimInterface(dataInterface, true)) throw new IOException("cannot claim the interface");
        for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
            UsbEndpoint ep = dataInterface.getEndpoint(i);
            if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
            if (ep.getDirection() == UsbConstants.USB_DIR_IN) readEndpoint = ep;
            else writeEndpoint = ep;
        }
        if (readEndpoint == null || writeEndpoint == null) throw new IOException("no bulk endpoints");
        this.connection = connection;
        init();
    }

    @Override
    public void close() throws IOException {
        if (connection == null) throw new IOException("not open");
        connection.releaseInterface(dataInterface);
        connection.close();
        connection = null;
    }

    @Override
    public int read(byte[] dest, int timeoutMillis) throws IOException {
        if (connection == null) throw new IOException("not open");
        int n = connection.bulkTransfer(readEndpoint, dest, dest.length, timeoutMillis);
        return Math.max(n, 0);
    }

    @Override
    public int write(byte[] src, int timeoutMillis) throws IOException {
        if (connection == null) throw new IOException("not open");
        return connection.bulkTransfer(writeEndpoint, src, src.length, timeoutMillis);
    }

    /** A vendor control request to the device (host to device). */
    protected void control(int requestType, int request, int value, int index, byte[] data) throws IOException {
        int length = data == null ? 0 : data.length;
        if (connection.controlTransfer(requestType, request, value, index, data, length, 5000) < 0) {
            throw new IOException("control request 0x" + Integer.toHexString(request) + " failed");
        }
    }
}
