/*
 * Serial-port transport behind the superclass's short-named methods, using a fixed device path at
 * 115200 baud and kept as a lazily created single instance. c() opens the port once and then waits
 * a second. a(byte[]) writes and flushes, and f() reads one frame. d() and j() close the streams
 * and port and reset the opened flag. A frame starts with the byte 0x4D, then a two-byte length,
 * then length+1 further bytes. Every read loop stops and yields an empty result whenever A()
 * returns true.
 */
package unnamed;

import android.content.Context;

import android_serialport_newapi.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VPosUsbPort extends com.gardazo.xnpos.bl {
    private static VPosUsbPort instance = null;
    public SerialPort serialPort = null;
    public InputStream inputStream = null;
    public OutputStream outputStream = null;
    private boolean opened = false;

    private VPosUsbPort() {
    }

    public static VPosUsbPort getInstance() {
        if (instance == null)
            instance = new VPosUsbPort();

        return instance;
    }

    protected void g() {
        // This drops the static reference so the next getInstance builds a new object. It does not
        // close an open port; that is done by d().
        instance = null;
    }

    @Override
    public boolean a(Context context) {
        return true;
    }

    @Override
    public void b(String address) {
    }

    @Override
    public void d() {
        h(true);
        // Streams are closed before the port itself, and each reference is nulled so a later c()
        // opens fresh ones.
        if (serialPort != null) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
                outputStream = null;
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
                inputStream = null;
            }
            try {
                serialPort.close();
            } catch (Exception e) {
            }
            serialPort = null;
        }
        // The flag is reset even when no port was open, so the next c() always tries openPort
        // again.
        opened = false; // Clear the flag
    }

    private boolean openPort() {
        try {
            // On SecurityException or IOException, false is returned and c() leaves opened false.
            // A later call then retries the open.
            serialPort = new SerialPort(false, "/system/xbin/su",
                    new File("/dev/ttyACM0"), 115200, 0);
            inputStream = serialPort.a();
            outputStream = serialPort.b();
        } catch (SecurityException e) {
            Logger2.verbose("[VPosUsb] SerialPort SecurityException");
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.verbose("[VPosUsb] SerialPort IOException");
            return false;
        }
        return true;
    }

    @Override
    public boolean c() {
        // An already open port returns at once with no delay. Otherwise the one-second sleep runs
        // after every open attempt, including a failed one.
        if (opened)
            return opened;
        else
            opened = openPort();

        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return opened;
    }

    @Override
    public boolean i() {
        return true;
    }

    @Override
    public byte[] f() {
        Logger2.verbose("[VPosUsb] read()");
        // This starts empty, so an IOException and an aborted frame both give a zero-length array,
        // which callers must treat as no data.
        byte[] data = new byte[0];
        try {
            data = readFrame();
            if (data.length > 0)
                Logger2.debug("READ: " + ByteUtil.toHexString(data));
            else
                Logger2.debug("[VPosUsb] read frame failed");
        } catch (IOException e) {
            Logger2.verbose("read IOException");
            e.printStackTrace();
        }
        return data;
    }

    private byte readByte(InputStream serialIn) throws IOException {
        int ret = serialIn.read();
        Logger2.verbose("[VPosUsb] readInputStream ret = " + ret);
        // At end of stream (-1), the loop keeps re-reading until a byte arrives. If A() returns
        // true first, 0 is returned in place of a byte.
        if (ret == -1) {
            for (; ; ) {
                if (A())
                    return 0;

                ret = serialIn.read();
                if (ret != -1)
                    break;
            }
        }
        return (byte) ret;
    }

    private byte[] readFrame() throws IOException {
        byte[] b = new byte[3];
        // Until b[0] holds 0x4D, i stays at 0 and each new byte overwrites b[0], so any leading
        // bytes are discarded. After that, the next two bytes are taken whatever their values.
        for (int i = 0; i < b.length; ) {
            if (A())
                return new byte[0];

            b[i] = readByte(inputStream);
            if (b[0] != 0x4D) { // 'M' FirstByte
                continue;
            } else
                i++;
        }

        // The length is big-endian, with b[2] made unsigned. For example, b[1] = 0x01 and b[2] =
        // 0x05 give 256 + 5 = 261, so 262 more bytes are read into an array of 265.
        int lenth = b[2] < 0 ? b[2] + 256 : b[2];
        lenth += b[1] * 256;
        byte[] data = new byte[(lenth + 1) + 3];

        for (int i = 0; i < (lenth + 1); i++) {
            if (A())
                return new byte[0];

            data[3 + i] = readByte(inputStream);
        }
        // The header is copied in last, so data holds the frame in the order it arrived: marker,
        // two length bytes, then the body.
        System.arraycopy(b, 0, data, 0, 3);

        return data;
    }

    @Override
    public void a(byte[] data) {
        try {
            // A failed write is logged and not reported back to the caller.
            outputStream.write(data);
            outputStream.flush();
            Logger2.debug("WRITE: " + ByteUtil.toHexString(data));
        } catch (IOException e) {
            Logger2.verbose("[VPosUsb] write IOException");
        }
    }

    @Override
    public void j() {
        // j() performs the same shutdown as d().
        d();
    }

    @Override
    public String h() {
        return null;
    }
}
