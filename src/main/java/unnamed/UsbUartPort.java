/*
 * Talks to a POS device over a USB serial node, /dev/ttyACM0 by default, through a single shared
 * instance. It uses the same framed request/response exchange as MtkUartPort, but has no power or
 * UART-switch control. open creates a 115200-baud SerialPort on device_path, and write sends and
 * flushes a request and records whether it succeeded. read then polls the input stream into a
 * 2048-byte buffer until the DP or 'M' parser returns a complete frame or raises the exit flag.
 * release only closes the port.
 */
package unnamed;

import android_serialport_newapi.SerialPort;
import com.gardazo.xnpos.PosDevice;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UsbUartPort extends PosDevice {
    /**
     * Public, filled by openSerialPort and set back to null by close; read and write use the
     * streams without checking for null.
     */
    public SerialPort serialPort = null;
    public InputStream inputStream = null;
    public OutputStream outputStream = null;

    /**
     * Lets open return true at once when already open; close clears it as its last step.
     */
    private boolean is_open = false;
    /**
     * The node opened by openSerialPort; setAddress replaces it for the next open.
     */
    private String device_path = "/dev/ttyACM0";

    /**
     * Response bytes for the current read, with read_buff_len as the fill level; readResponse
     * resets the fill level on each call.
     */
    private byte[] read_buff = new byte[2048];
    private int read_buff_len = 0;
    /**
     * Loop condition of readResponse; only close sets it back to true.
     */
    private boolean read_finished = true;
    private int last_read_len = 0;

    /**
     * Result of the last write; read returns an empty array at once while this is false.
     */
    private boolean write_ok = false;

    private static UsbUartPort instance = null;


    private UsbUartPort() {

    }

    /**
     * Creates the instance on first use and returns the same one afterwards.
     */
    public static UsbUartPort getInstance() {
        if (UsbUartPort.instance == null) {
            UsbUartPort.instance = new UsbUartPort();
        }
        return UsbUartPort.instance;
    }

    /**
     * Always opens device_path at 115200. It returns false when SerialPort throws
     * SecurityException or IOException, and open stores that result in is_open.
     */
    private boolean openSerialPort() {
        try {
            serialPort = new SerialPort(true, "/system/xbin/su",
                    new File(device_path), 115200, 0);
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
     * Has no settle delay after opening, unlike MtkUartPort.open.
     */
    @Override
    public boolean open() {
        if (is_open) {
            return is_open;
        }
        is_open = openSerialPort();

        Logger2.debug("[VPosUsb] open: " + is_open);
        return is_open;
    }

    /**
     * Raises the exit flag first so a pending read stops. Each stream and the port are set to null
     * even if closing them throws, and is_open is cleared only at the end.
     */
    @Override
    public void close() {
        Logger2.debug("[VPosUsb] close");
        setExit(true);

        read_finished = true;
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
        is_open = false;
    }

    /**
     * Resets the fill level and exit flag, then every 10 ms reads any available bytes (up to 1024
     * per pass) into read_buff and reparses the whole buffer. It returns the first non-empty
     * frame, or the current result once needExit is true.
     */
    private byte[] readResponse(InputStream inputStream) throws IOException {
        read_buff_len = 0;
        setExit(false);
        byte[] curr_read_result = {};
        read_finished = false;
        last_read_len = 0;

        while (!read_finished) {
            int len = inputStream.available();
            if (len != 0) {
                byte[] buffer = new byte[1024];
                int count = inputStream.read(buffer, 0, 1024);
                System.arraycopy(buffer, 0, read_buff, read_buff_len, count);
                read_buff_len += count;

                Logger2.debug("len = " + len + ", read_buf_len = " + read_buff_len + ", isUpdate() = " + isUpdate());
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

            // Also checked when nothing arrived, so close, which raises the exit flag, ends a
            // pending wait.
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

    @Override
    public byte[] read() {
        // Returns an empty array when the last write failed or when readResponse throws.
        byte[] result = {};
        Logger2.debug("[VPosUsb] read");
        if (!write_ok) {
            Logger2.debug("[VPosUsb] write error");
            return result;
        }

        try {
            result = readResponse(inputStream);
        } catch (Exception e) {

        }
        return result;
    }


    // "DP" frame: 2-byte length at offset 4, XOR check byte at offset 11, total size length + 12
    private byte[] parseDpFrame() {
        // Returns the frame once exactly len + 12 bytes are buffered and the XOR check byte at
        // offset 11 matches. A wrong 'D' or 'P' header, a mismatch, or more bytes than the frame
        // needs raises the exit flag and gives an empty result.
        byte[] result = {};
        try {
            byte[] head = read_buff;
            byte[] pkgLen = new byte[]{0x0, 0x0};//包长度MSB + 包长度LSB
            int len = 0;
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
                        return new byte[]{};
                    }
                    pkgLen[i++] = head[off++];
                }

                len = ByteUtil.bytesToInt(pkgLen);
            }
            // Example: if the length field converts to 5, the frame needs 17 bytes. At 16 bytes
            // the method returns empty and the loop keeps reading; at 18 it gives up.
            if (read_buff_len >= 13 || len == 0) {
                if (read_buff_len == len + 12) {
                    byte[] resp = new byte[len + 12];
                    System.arraycopy(read_buff, 0, resp, 0, len + 12);
                    Logger2.debug("Read: " + ByteUtil.bytesToHex(resp));
                    byte crc_result = 0;
                    // Every byte except offset 11 is XORed; with only 0x44 and 0x50 non-zero
                    // outside offset 11, byte 11 must be 0x14.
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

                } else if (read_buff_len > len + 12) {
                    // Extra bytes mean the buffer can no longer equal one frame, so the read is
                    // abandoned.
                    setExit(true);
                }
            }
        } catch (Exception e) {
            Logger2.printError("Read:" + e.toString());
            setExit(true);
            result = new byte[]{};
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Wraps parseMFrame: if the exit flag was raised, the result is dropped and an empty array
     * returned. Otherwise an empty result means the frame is not complete yet.
     */
    private byte[] readFrame() {
        byte[] result = parseMFrame();
        if (needExit()) {
            Logger2.debug("[VPosUsb] read need exit");
            return new byte[]{};
        }

        if (result.length > 0) {
            Logger2.info("READ: " + ByteUtil.bytesToHex(result));
        } else {
            Logger2.info("[VPosUsb] UART read frame failed");
        }
        return result;
    }

    // 'M' frame: 2-byte length at offsets 1..2, total size length + 4
    private byte[] parseMFrame() {
        // A frame is complete when the buffer length equals byte1 * 256 + byte2 + 4, with byte 2
        // taken as unsigned; a first byte other than 'M' raises the exit flag.
        byte[] result = {};
        try {
            int len = read_buff_len;
            if (len > 0 && len != last_read_len) {
                byte[] prbuf = new byte[len];
                System.arraycopy(read_buff, 0, prbuf, 0, len);
            }
            last_read_len = len;
            if (len > 3) {
                if (read_buff[0] != 'M') {
                    setExit(true);
                } else {
                    // Example: bytes 1 and 2 of 0x00 and 0xFF give 255 after the +256 correction,
                    // so 255 + 0 + 4 = 259 bytes are expected.
                    int need_read_len = read_buff[2];
                    if (need_read_len < 0) {
                        need_read_len += 256;
                    }
                    need_read_len = need_read_len + read_buff[1] * 256 + 4;
                    if (need_read_len == len) {
                        result = new byte[len];
                        System.arraycopy(read_buff, 0, result, 0, len);
                    } else if (need_read_len < len) {
                        // A buffer longer than the declared frame raises the exit flag; a shorter
                        // one just waits for more bytes.
                        setExit(true);
                    }
                }
            }
        } catch (Exception e) {
            result = new byte[]{};
            setExit(true);
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void write(byte[] data) {
        // Clears write_ok before sending, so a failed write leaves read returning empty. The
        // outcome is also reported through setWriteOk.
        write_ok = false;
        setWriteOk(false);
        try {
            outputStream.write(data);
            outputStream.flush();
            Logger2.info("[VPosUsb] WRITE: " + ByteUtil.bytesToHex(data));
            write_ok = true;
            setWriteOk(true);
        } catch (IOException e) {
            Logger2.debug("write IOException");
        }
    }

    protected void reset() {

    }

    /**
     * @param fullPath /dev/ttyACMx
     */
    @Override
    public void setAddress(String fullPath) {
        // The new path applies on the next open; a port that is already open keeps its current
        // node.
        device_path = fullPath;
    }

    @Override
    public String getAddress() {
        return device_path;
    }

    @Override
    public boolean isUsb() {
        return true;
    }

    @Override
    public void release() {
        // Only closes the port; this class has no power control to undo.
        close();
    }


}
