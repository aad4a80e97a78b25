/*
 * Drives a serial-line POS device through a single shared instance that powers it through sysfs
 * nodes, opens a 115200-baud SerialPort and exchanges framed messages. Callers are expected to
 * call powerOn, then open, then write followed by read; release closes the port and then cuts
 * power. read proceeds only after a successful write. It polls the input stream into a shared
 * 2048-byte buffer and hands the bytes to a "DP" or 'M' frame parser, chosen by isUpdate(). The
 * parsers and the polling loop coordinate through the base class's exit flag (setExit/needExit).
 */
package unnamed;

import android_serialport_newapi.SerialPort;
import com.gardazo.xnpos.PosDevice;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MtkUartPort extends PosDevice {
    /**
     * Set by openSerialPort and set back to null by close; read and write use the streams
     * directly, so open must have succeeded first.
     */
    private SerialPort serialPort = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;

    /**
     * Makes open idempotent: a second open returns true without reopening, and close clears it.
     */
    private boolean is_open = false;
    /**
     * Used by openSerialPort only when portSelector is 3; the use*Path methods and setAddress
     * overwrite it, and the change takes effect on the next open.
     */
    private String device_path = "/dev/ttyMT3";

    /**
     * Holds the bytes received for one response, with read_buff_len as its fill level;
     * readResponse resets the fill level at the start of each read.
     */
    private byte[] read_buff = new byte[2048];
    private int read_buff_len = 0;
    /**
     * Loop condition of readResponse; only close sets it back to true.
     */
    private boolean read_finished = true;
    /**
     * Fill level seen by the previous parseMFrame call.
     */
    private int last_read_len = 0;

    /**
     * Result of the last write; read returns an empty array at once while this is false.
     */
    private boolean write_ok = false;
    /**
     * Chooses the device node in openSerialPort and the power node in enablePower/disablePower;
     * the value 3 also toggles the UART switch in powerOn/powerOff.
     */
    private static int portSelector = 3;

    private static MtkUartPort instance = null;


    private MtkUartPort() {
    }

    /**
     * Creates the instance on first use; after clearInstance the next call builds a fresh one with
     * default field values.
     */
    public static MtkUartPort getInstance() {
        if (MtkUartPort.instance == null) {
            MtkUartPort.instance = new MtkUartPort();
        }
        return MtkUartPort.instance;
    }

    public void useTtyMt3Path() {
        device_path = "/dev/ttyMT3";
    }

    public void useS3c2410Serial0Path() {
        device_path = "/dev/s3c2410_serial0";
    }

    public void useTtypbPath() {
        device_path = "dev/ttypb";
    }


    /**
     * Writes POS to the UART switch node; powerOn calls this only for selector 3, and
     * disableUartSwitch undoes it. Write errors are printed and ignored.
     */
    private void switchUartToPos() {
        String filename = "/sys/power/uart-switch";
        try {
            FileWriter fw = new FileWriter(filename);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write("POS");
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void disableUartSwitch() {
        String filename = "/sys/power/uart-switch";
        try {
            FileWriter fw = new FileWriter(filename);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write("DISABLE");
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Selectors 0 and 1 write to vbus_acc and every other value writes to pos; the method returns
     * 0 whether or not the write succeeded.
     */
    private int enablePower() {
        String filename = "";
        if (portSelector == 1) {
            filename = "/sys/power/vbus_acc";
        } else if (portSelector == 0) {
            filename = "/sys/power/vbus_acc";
        } else if (portSelector == 2) {
            filename = "/sys/power/pos";
        } else {
            filename = "/sys/power/pos";
        }
        try {
            FileWriter fw = new FileWriter(filename);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write("enable");
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Counterpart of enablePower: writes "disable" to the node that portSelector selects.
     */
    private int disablePower() {
        String filename = "";
        if (portSelector == 1) {
            filename = "/sys/power/vbus_acc";
        } else if (portSelector == 0) {
            filename = "/sys/power/vbus_acc";
        } else if (portSelector == 2) {
            filename = "/sys/power/pos";
        } else {
            filename = "/sys/power/pos";
        }

        try {
            FileWriter fw = new FileWriter(filename);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write("disable");
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();

        }

        return 0;
    }

    /**
     * Opens the port at 115200 on a node chosen by portSelector; only selector 3 uses device_path
     * (through getAddress). It returns false when SerialPort throws SecurityException or
     * IOException, and open stores that result in is_open.
     */
    private boolean openSerialPort() {
        try {
            // selector 1 creates no port here
            if (portSelector != 1) {
                if (portSelector == 0) {
                    serialPort = new SerialPort(true, "/system/bin/su",
                            new File("/dev/s3c2410_serial2"), 115200, 0);
                } else if (portSelector == 2) {
                    serialPort = new SerialPort(true, "/system/bin/su",
                            new File("/dev/s3c2410_serial1"), 115200, 0);
                } else if (portSelector == 3) {
                    serialPort = new SerialPort(false, "/system/bin/su", new File(getAddress()), 115200, 0);
                } else {
                    serialPort = new SerialPort(true, "/system/bin/su",
                            new File("/dev/ttyS2"), 115200, 0);
                }
            }
            inputStream = serialPort.getInputStream();
            outputStream = serialPort.getOutputStream();

            return true;
        } catch (SecurityException e) {
            Logger2.debug("UART SerialPort SecurityException");
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.debug("UART SerialPort IOException");
            return false;
        }
    }

    /**
     * Should run before open: for selector 3 it routes the UART first, then it enables power and
     * blocks the caller for 2 seconds before returning.
     */
    public void powerOn() {
        if (portSelector == 3) {
            switchUartToPos();
        }
        enablePower();
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean open() {
        // Already open: returns true and leaves the existing streams in place.
        if (is_open) {
            return is_open;
        }
        is_open = openSerialPort();
        try {
            // Waits 200 ms after the attempt, whether or not it succeeded, before reporting the
            // result.
            Thread.sleep(200);
        } catch (InterruptedException e) {

            e.printStackTrace();
        }
        return is_open;
    }

    /**
     * Clears is_open and raises the exit flag before releasing anything, so a pending readResponse
     * stops at its next check. Power stays on until powerOff.
     */
    @Override
    public void close() {
        is_open = false;
        setExit(true);

        read_finished = true;
        if (serialPort != null) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                    outputStream = null;
                } catch (IOException e) {

                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                }
            }
            serialPort.close();
            serialPort = null;
        }
    }

    /**
     * Reverses powerOn: it cuts power first and then, for selector 3, disables the UART switch.
     */
    public void powerOff() {
        disablePower();
        if (portSelector == 3) {
            disableUartSwitch();
        }
    }


    /**
     * Returns an empty array when the last write failed; any exception from readResponse also
     * yields an empty array.
     */
    @Override
    public byte[] read() {
        byte[] result = {};

        if (!write_ok) {
            Logger2.debug("[VPosUart_K7] write error");
            return result;
        }

        try {
            result = readResponse(inputStream);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Resets the fill level and the exit flag, then polls every 10 ms. When available() is
     * non-zero it reads up to 1024 bytes, appends them to read_buff and reparses the whole buffer.
     * It returns the first non-empty frame, or whatever the parser produced once needExit is true.
     */
    private byte[] readResponse(InputStream inputStream) throws IOException {
        read_buff_len = 0;
        setExit(false);
        byte[] curr_read_result = {};
        read_finished = false;
        last_read_len = 0;
        read_buff[0] = 0;

        while (!read_finished) {
            int len = inputStream.available();
            if (len != 0) {
                byte[] buffer = new byte[1024];
                int count = inputStream.read(buffer, 0, 1024);
                System.arraycopy(buffer, 0, read_buff, read_buff_len, count);
                read_buff_len += count;
                Logger2.debug("len = " + len + ", read_buf_len = " + read_buff_len + ", isUpdate() = " + isUpdate());

                // isUpdate selects the DP frame format; otherwise the buffer is parsed as an 'M'
                // frame.
                if (isUpdate()) {
                    curr_read_result = parseDpFrame();
                } else {
                    curr_read_result = readFrame();
                }

                if (needExit()) {
                    return curr_read_result;
                }
                if (curr_read_result != null && curr_read_result.length > 0) {
                    return curr_read_result;
                }
            }

            // Checked also when no bytes arrived, so an exit raised elsewhere, for example by
            // close, ends the wait.
            if (needExit()) {
                return curr_read_result;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return curr_read_result;
    }

    // "DP" frame: 2-byte length at offset 4, XOR check byte at offset 11, total size length + 12
    private byte[] parseDpFrame() {
        // Returns the whole frame once read_buff holds exactly len + 12 bytes and the check byte
        // matches; otherwise it returns an empty array. A wrong 'D' or 'P' header or a check
        // mismatch also raises the exit flag.
        byte[] result = {};
        try {
            byte[] head = read_buff;
            byte[] pkgLen = new byte[]{0x0, 0x0};//包长度MSB + 包长度LSB
            int len = 0;
            // The length field sits in bytes 4 and 5, so it is read only once 6 bytes have
            // arrived; before that len stays 0.
            if (read_buff_len >= 6) {
                if (head[0] != (byte) 0x44) {
                    Logger2.debug("head[0] != 'D'");
                    setExit(true);
                    return new byte[]{};
                } else if (head[1] != (byte) 0x50) {
                    Logger2.debug("head[1] != 'P'");
                    setExit(true);
                    return new byte[]{};
                }

                int i = 0;
                int off = 4;
                while (i < pkgLen.length) {
                    if (needExit()) {
                        Logger2.debug("超时超时超时超时超时6");
                        setExit(true);
                        return new byte[]{};
                    }
                    pkgLen[i++] = head[off++];
                }

                len = ByteUtil.bytesToInt(pkgLen);
            }
            // Example: if the length field converts to 5, the frame is complete at 17 bytes, and
            // with fewer bytes the method returns empty so the loop keeps reading. A length of 0
            // lets a 12-byte buffer pass this test.
            if (read_buff_len >= 13 || len == 0) {
                if (read_buff_len == len + 12) {
                    byte[] resp = new byte[len + 12];
                    System.arraycopy(read_buff, 0, resp, 0, len + 12);
                    Logger2.debug("Read: " + ByteUtil.bytesToHex(resp));
                    // Check rule: the XOR of every byte except offset 11 must equal byte 11. For a
                    // frame whose only non-zero bytes outside offset 11 are 0x44 and 0x50, byte 11
                    // must be 0x14.
                    byte crc_result = 0;
                    for (int k = 0; k < resp.length; k++) {
                        if (k != 11) {
                            crc_result ^= resp[k];
                        }
                    }
                    Logger2.debug("crc: " + crc_result + ", check: " + resp[11]);
                    if (crc_result != resp[11]) {
                        Logger2.debug("-------crc error------------- " + crc_result);
                        setExit(true);
                        return new byte[]{};
                    } else {
                        result = resp;
                    }

                }
            }
        } catch (Exception e) {
            // Any exception, such as an index past the buffer, raises the exit flag and yields an
            // empty result.
            Logger2.printError("Read:" + e.toString());
            result = new byte[]{};
            setExit(true);
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Wraps parseMFrame: if the parser raised the exit flag, any result is dropped and an empty
     * array returned; otherwise the result passes through, with empty meaning the frame is not
     * complete yet.
     */
    private byte[] readFrame() {
        byte[] result = parseMFrame();
        if (needExit()) {
            Logger2.debug("[VPosUart] read need exit");
            return new byte[]{};
        }

        if (result.length > 0) {
            Logger2.info("READ: " + ByteUtil.bytesToHex(result));
        } else {
            Logger2.info("[VPosUart] UART read frame failed");
        }
        return result;
    }


    // 'M' frame: 2-byte length at offsets 1..2, total size length + 4
    private byte[] parseMFrame() {
        // A frame is complete when read_buff_len equals byte1 * 256 + byte2 + 4, with byte 2 taken
        // as unsigned.
        byte[] result = {};
        try {
            int len = read_buff_len;
            if (len > 0 && len != last_read_len) {
                byte[] prbuf = new byte[len];
                System.arraycopy(read_buff, 0, prbuf, 0, len);
            }
            last_read_len = len;
            // The header is judged only after at least 4 bytes have arrived; a first byte other
            // than 'M' raises the exit flag.
            if (len > 3) {
                if (read_buff[0] != 'M') {
                    setExit(true);
                } else {
                    // Example: bytes 1 and 2 of 0x01 and 0x80 give 128 after the +256 correction,
                    // so 128 + 256 + 4 = 388 bytes are expected.
                    int need_read_len = read_buff[2];
                    if (need_read_len < 0) {
                        need_read_len += 256;
                    }

                    need_read_len = need_read_len + read_buff[1] * 256 + 4;
                    if (need_read_len == len) {
                        result = new byte[len];
                        System.arraycopy(read_buff, 0, result, 0, len);
                    } else if (need_read_len < len) {
                        setExit(true);
                    }
                }

            }
        } catch (Exception e) {
            result = new byte[]{};
            e.printStackTrace();
            setExit(true);
        }
        return result;
    }


    /**
     * Clears write_ok before sending, so a failed write leaves read returning empty. The outcome
     * is also passed to the base class through setWriteOk.
     */
    @Override
    public void write(byte[] data) {
        write_ok = false;
        setWriteOk(false);
        try {
            outputStream.write(data);
            outputStream.flush();
            Logger2.info("WRITE: " + ByteUtil.bytesToHex(data));
            write_ok = true;
            setWriteOk(true);
        } catch (IOException e) {
            Logger2.debug("write IOException");
        }
    }


    /**
     * Drops the shared instance, so the next getInstance call builds a new one.
     */
    protected void clearInstance() {
        MtkUartPort.instance = null;
    }

    /**
     * The new path applies on the next open and only when portSelector is 3.
     */
    @Override
    public void setAddress(String address) {
        device_path = address;
    }

    @Override
    public String getAddress() {
        return device_path;
    }

    @Override
    public boolean isUsb() {
        return false;
    }

    /**
     * Closes the port before cutting power, the reverse of the powerOn-then-open order.
     */
    @Override
    public void release() {
        close();
        powerOff();
    }


}
