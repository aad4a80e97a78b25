/*
 * Talks to a payment terminal through a serial device file, opened through a su path at 115200
 * baud. Nothing reads in the background: after a successful write(), read() polls the input stream
 * every 10 ms, appends to a 2048-byte buffer, and checks for a whole frame after each chunk. It
 * uses the same two frame formats as the USB link: 0x4D frames with a four-byte overhead, and 'D'
 * 'P' update frames with twelve bytes and an XOR check. Bad data makes the parsers call
 * setNeedQuit(true), which ends the polling loop with an empty result.
 */
package unnamed;

import android_serialport_newapi.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UartPosConnection extends com.gardazo.xnpos.VPos {

    private static UartPosConnection instance = null;

    public SerialPort serialPort = null;
    public InputStream inputStream = null;
    public OutputStream outputStream = null;

    private boolean opened = false;
    /**
     * Used as the device file in openPort through getBluetoothAddress, and replaced by
     * setBluetoothAddress.
     */
    private String devicePath = "/dev/ttyS1";

    private UartPosConnection() {

    }

    public static UartPosConnection getInstance(){
        if(instance==null)
            instance = new UartPosConnection();
        return instance;
    }

    private final int BUFFER_SIZE = 2048;

    private byte[] readBuffer = new byte[BUFFER_SIZE];
    private int readLength = 0;
    /**
     * True outside readData; close sets it so a running poll loop stops.
     */
    private boolean stopFlag = true;

    private int lastLen = 0;
    private boolean writeOk = false;


    /**
     * On a SecurityException or IOException it returns false, and the streams stay null.
     */
    private boolean openPort(){
        try {
            Logger2.warn("VPosUart uart_s: " + devicePath);

            serialPort = new SerialPort(true, "/system/xbin/su", new File(getBluetoothAddress()), 115200, 0);
            inputStream = serialPort.getInputStream();
            outputStream = serialPort.getOutputStream();
            return true;
        }
        catch (SecurityException e) {
            Logger2.debug("UART SerialPort SecurityException");
            e.printStackTrace();
            return false;
        }
        catch (IOException e) {
            e.printStackTrace();
            Logger2.debug("UART SerialPort IOException");
            return false;
        }
    }


    /**
     * Opens only once; later calls return true until close resets the flag.
     */
    @Override
    public boolean open() {
        if(opened)
            return opened;

        opened = openPort();

        Logger2.debug("[VPosUart] open: " + opened);

        return opened;
    }

    /**
     * Need-quit and stopFlag are raised first so a running readData returns. Close errors are
     * ignored, and opened is reset so the next open reopens the device.
     */
    @Override
    public void close() {
        Logger2.debug("[VPosUart] close");
        setNeedQuit(true);

        stopFlag = true;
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
            }
            catch (Exception e) {
            }
            serialPort = null;
        }
        
        opened = false;
    }

    /**
     * Each call starts with an empty buffer and a cleared need-quit flag, then polls until a frame
     * parses, a parser raises need-quit, or close stops the loop.
     */
    private byte[] readData(InputStream in) throws IOException {
        readLength = 0;
        setNeedQuit(false);
        byte[] res = new byte[0];
        stopFlag = false;
        lastLen = 0;
        while (!stopFlag) {
            int len = in.available();
            if (len != 0) {
                byte[] buffer = new byte[1024];
                // Example: with readLength 1500, room is min(1024, 548) = 548. When the buffer is
                // full, room is 0 and the loop quits with whatever it holds.
                int room = Math.min(1024, BUFFER_SIZE - readLength);
                if (room <= 0) {
                    setNeedQuit(true);
                    return res;
                }
                int bytes = in.read(buffer, 0, room);
                // Each pass copies at most 1024 bytes, limited to the space left in the 2048-byte
                // readBuffer.
                System.arraycopy(buffer, 0, readBuffer, readLength, bytes);
                readLength += bytes;

                Logger2.debug("len = " + len +", read_buf_len = " + readLength + ", isUpdate() = " + isUpdate());
                // An incomplete frame returns empty without quitting, so polling goes on; a bad
                // frame raises need-quit and ends the loop just below.
                if (isUpdate())
                    res = readUpdateFrame();
                else
                    res = readResponse();

                if (isNeedQuit())
                    return res;

                if (res != null && res.length > 0)
                    return res;
            }

            if (isNeedQuit())
                return res;

            // A 10 ms pause between polls; an interrupt is only logged and polling continues.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Reads only if the last write succeeded; any exception gives an empty array.
     */
    @Override
    public byte[] read() {
        Logger2.debug("[VPosUart] read");
        if (!writeOk) {
            Logger2.debug("[VPosUart] write error");
            return new byte[0];
        }

        try {
            return readData(inputStream);
        } catch (Exception e) {

        }

        return new byte[0];
    }

    /**
     * Checks the buffer once without waiting. It returns empty and leaves need-quit clear while
     * the frame is short, and raises need-quit on a wrong head, a failed XOR check at index 11, or
     * an exception.
     */
    private byte[] readUpdateFrame() {
        byte[] result = new byte[0];
        try {
            int len = 0;
            byte[] lens = new byte[2];
            int i = 0;
            //帧头为 'D''P'，第4、5字节为数据长度
            if (readLength >= 6){
                if (readBuffer[0] != 0x44) {
                    Logger2.debug("head[0] != 'D'");
                    setNeedQuit(true);
                    return new byte[0];
                }
                if (readBuffer[1] != 0x50) {
                    Logger2.debug("head[1] != 'P'");
                    setNeedQuit(true);
                    return new byte[0];
                }
                i = 4;
                for (int k = 0; k < lens.length; k++) {
                    if (isNeedQuit()) {
                        Logger2.debug("超时超时超时超时超时66");
                        return new byte[0];
                    }
                    lens[k] = readBuffer[i++];
                }
                len = ByteUtil.toInt(lens);
            }

            // Example: a length field of 20 needs exactly 32 bytes; any other count returns empty
            // without quitting.
            if ((readLength < 13 && len != 0) || readLength != len + 12) {
                return new byte[0];
            }

            byte[] outData = new byte[len + 12];
            System.arraycopy(readBuffer, 0, outData, 0, len + 12);

            Logger2.debug("Read: " + ByteUtil.toHexString(outData));

            //第11字节为其余各字节的异或校验
            byte crc = 0;
            for (i = 0; i < outData.length; i++) {
                if (i == 11) {
                    continue;
                }
                crc ^= outData[i];
            }
            Logger2.debug("crc: " + crc + ", check: " + outData[11]);

            if (crc != outData[11]) {
                Logger2.debug("-------crc error------------- " + crc);
                setNeedQuit(true);
                return new byte[0];
            }
            return outData;
        } catch (Exception e) {
            Logger2.error("Read:" + e.toString());
            setNeedQuit(true);
            result = new byte[0];
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns empty once need-quit is raised, including when readFrame raised it.
     */
    private byte[] readResponse() {
        byte[] b = readFrame();
        if(isNeedQuit()) {
            Logger2.debug("[VPosUart] read need exit");
            return new byte[0];
        }
        if(b.length > 0){
            Logger2.info("READ: " + ByteUtil.toHexString(b));
        } else {
            Logger2.info("[VPosUart] UART read frame failed");
        }
        return b;
    }

    //检查缓冲区中是否已有完整的一帧数据
    private byte[] readFrame() {
        // Returns a whole 0x4D frame when the declared body length plus 4 equals the bytes held.
        // Fewer bytes return empty so polling continues; a wrong head, surplus bytes or an
        // exception raise need-quit.
        byte[] result = new byte[0];
        try {
            int len = readLength;
            if (len > 0 && len != lastLen) {
                byte[] prbuf = new byte[len];
                System.arraycopy(readBuffer, 0, prbuf, 0, len);
            }
            lastLen = len;
            if (len > 3) {//至少需要4个字节才能解析帧头
                if (readBuffer[0] != 0x4D) {
                    setNeedQuit(true);
                    return new byte[0];
                }
                int need_read_len = readBuffer[2];
                if (need_read_len < 0) {
                    need_read_len += 256;
                }
                need_read_len += (readBuffer[1] * 256);
                need_read_len += 4;//协议头尾

                if (need_read_len == len) {//读到一帧数据
                    result = new byte[len];
                    System.arraycopy(readBuffer, 0, result, 0, len);
                    return result;
                } else if (need_read_len < len) {
                    setNeedQuit(true);
                    return new byte[0];
                }
            }

        } catch (Exception e) {
            result = new byte[0];
            setNeedQuit(true);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * writeOk and write-finished become true only after a flushed write; an IOException leaves
     * both false, so read() returns empty.
     */
    @Override
    public void write(byte[] b) {
        writeOk = false;
        setWriteFinished(false);
        try {
            outputStream.write(b);
            outputStream.flush();
            Logger2.info("[VPosUart] WRITE: " + ByteUtil.toHexString(b));
            writeOk = true;
            setWriteFinished(true);
        }
        catch (IOException e) {
            Logger2.debug("write IOException");
        }
    }

    /**
     * Left empty: replies on this link are taken only through read().
     */
    protected void handleResponse() {
        
    }



    @Override
    public void setBluetoothAddress(String address) {
        Logger2.warn("VPosUart setBluetoothAddress +++ " + address);

        devicePath = address ;
    }

    @Override
    public String getBluetoothAddress() {
        Logger2.warn("VPosUart getBluetoothAddress +++");

        return devicePath;
    }


    /**
     * Reports true whether or not the port is open.
     */
    @Override
    public boolean isConnected() {
        return true;
    }

    /**
     * Same as close, including raising need-quit.
     */
    @Override
    public void disconnect() {
        close();
    }

}
