package unnamed;

import android.hardware.usb.UsbDevice;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The driver for Prolific PL2303 USB serial adapters: the chip is started with Prolific's vendor
 * writes, the line format is set with the CDC SET_LINE_CODING request.
 */
public class UsbAdapterDriver implements UsbDriver {

    private static final int VENDOR_PROLIFIC = 0x067b;
    private static final int VENDOR_WRITE_TYPE = 0x40, VENDOR_WRITE = 0x01;
    private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;
    private static final int SET_LINE_CODING = 0x20, SET_CONTROL_LINE_STATE = 0x22;
    private static final int DTR_RTS_ON = 0x03;

    private final UsbDevice device;
    private final UsbSerialPort port = new Pl2303Port();

    public UsbAdapterDriver(UsbDevice device) {
        this.device = device;
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new LinkedHashMap<Integer, int[]>();
        devices.put(VENDOR_PROLIFIC, new int[]{0x2303, 0x23a3, 0x23c3, 0x23d3});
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

    private class Pl2303Port extends UsbBulkPort {
        Pl2303Port() {
            super(UsbAdapterDriver.this);
        }

        @Override
        protected void init() throws IOException {
            control(VENDOR_WRITE_TYPE, VENDOR_WRITE, 0x0404, 0, null);
            control(VENDOR_WRITE_TYPE, VENDOR_WRITE, 0x0000, 1, null);
            control(VENDOR_WRITE_TYPE, VENDOR_WRITE, 0x0001, 0, null);
            control(VENDOR_WRITE_TYPE, VENDOR_WRITE, 0x0002, 0x44, null);
            control(REQUEST_TYPE_CLASS_INTERFACE_OUT, SET_CONTROL_LINE_STATE, DTR_RTS_ON, 0, null);
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            byte[] lineCoding = {
                    (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    (byte) (stopBits == 2 ? 2 : 0), (byte) parity, (byte) dataBits};
            control(REQUEST_TYPE_CLASS_INTERFACE_OUT, SET_LINE_CODING, 0, 0, lineCoding);
        }
    }
}
