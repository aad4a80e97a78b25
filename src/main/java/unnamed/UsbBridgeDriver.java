package unnamed;

import android.hardware.usb.UsbDevice;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The driver for Silicon Labs CP210x USB to UART bridges: the UART is enabled and set up with the
 * CP210x interface requests.
 */
public class UsbBridgeDriver implements UsbDriver {

    private static final int VENDOR_SILABS = 0x10c4;
    private static final int REQUEST_TYPE_OUT = 0x41;
    private static final int IFC_ENABLE = 0x00, SET_LINE_CTL = 0x03, SET_MHS = 0x07, SET_BAUDRATE = 0x1e;
    private static final int UART_ENABLE = 0x0001;
    private static final int DTR_RTS_ON = 0x0303;

    private final UsbDevice device;
    private final UsbSerialPort port = new Cp210xPort();

    public UsbBridgeDriver(UsbDevice device) {
        this.device = device;
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new LinkedHashMap<Integer, int[]>();
        devices.put(VENDOR_SILABS, new int[]{0xea60, 0xea70, 0xea71});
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

    private class Cp210xPort extends UsbBulkPort {
        Cp210xPort() {
            super(UsbBridgeDriver.this);
        }

        @Override
        protected void init() throws IOException {
            control(REQUEST_TYPE_OUT, IFC_ENABLE, UART_ENABLE, dataInterface.getId(), null);
            control(REQUEST_TYPE_OUT, SET_MHS, DTR_RTS_ON, dataInterface.getId(), null);
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            byte[] baud = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24)};
            control(REQUEST_TYPE_OUT, SET_BAUDRATE, 0, dataInterface.getId(), baud);
            int lineControl = (dataBits << 8) | (parity << 4) | (stopBits == 2 ? 2 : 0);
            control(REQUEST_TYPE_OUT, SET_LINE_CTL, lineControl, dataInterface.getId(), null);
        }
    }
}
