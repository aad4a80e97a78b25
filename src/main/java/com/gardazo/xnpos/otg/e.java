package com.gardazo.xnpos.otg;

import android.hardware.usb.UsbDevice;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.UsbBulkPort;
import unnamed.UsbDriver;
import unnamed.UsbSerialPort;

/**
 * The driver for WCH CH340/CH341 USB serial chips: the chip is started and the baud rate and line
 * format are written into its registers with WCH's vendor requests.
 */
public class e implements UsbDriver {

    private static final int VENDOR_WCH = 0x1a86;
    private static final int REQUEST_TYPE_OUT = 0x40;
    private static final int SERIAL_INIT = 0xa1, WRITE_REGISTERS = 0x9a, MODEM_CONTROL = 0xa4;
    private static final int LCR_ENABLE_RX_TX = 0xc0;

    private final UsbDevice device;
    private final UsbSerialPort port = new Ch34xPort();

    public e(UsbDevice device) {
        this.device = device;
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        Map<Integer, int[]> devices = new LinkedHashMap<Integer, int[]>();
        devices.put(VENDOR_WCH, new int[]{0x7523, 0x5523});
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

    private class Ch34xPort extends UsbBulkPort {
        Ch34xPort() {
            super(e.this);
        }

        @Override
        protected void init() throws IOException {
            control(REQUEST_TYPE_OUT, SERIAL_INIT, 0, 0, null);
            // DTR and RTS on (the bits are active low).
            control(REQUEST_TYPE_OUT, MODEM_CONTROL, ~0x60 & 0xff, 0, null);
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            int factor = 1532620800 / baudRate;
            int divisor = 3;
            while (factor > 0xfff0 && divisor > 0) {
                factor >>= 3;
                divisor--;
            }
            factor = 0x10000 - factor;
            control(REQUEST_TYPE_OUT, WRITE_REGISTERS, 0x1312, (factor & 0xff00) | divisor | 0x80, null);
            control(REQUEST_TYPE_OUT, WRITE_REGISTERS, 0x0f2c, factor & 0xff, null);
            int lcr = LCR_ENABLE_RX_TX | (dataBits - 5);
            if (parity == 1) lcr |= 0x08;
            if (parity == 2) lcr |= 0x18;
            if (stopBits == 2) lcr |= 0x04;
            control(REQUEST_TYPE_OUT, WRITE_REGISTERS, 0x2518, lcr, null);
        }
    }
}
