/*
 * Connects to a payment terminal over a USB serial port and cuts its replies into frames. A
 * SerialIoManager, run on a single-thread executor, hands each incoming chunk through the listener
 * to onDataReceived, which appends it to a shared 10 KB buffer that read(), readFrame and
 * handleResponse then scan. Normal frames start with 0x4D, hold a two-byte body length at offsets
 * 1 and 2, and add four bytes of overhead. Update frames start with 'D' 'P', hold their length at
 * offsets 4 and 5, add twelve bytes, and carry an XOR check at index 11. setUsbDevice must come
 * before open(), and write() empties the buffer before sending so the next read sees only the
 * reply.
 */
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.gardazo.xnpos.VPos;
import com.gardazo.xnpos.otg.SerialIoManager;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OtgPosConnection extends VPos {

    /**
     * 10240 bytes; onDataReceived drops whole any chunk that would push readLength past this.
     */
    private final static int BUFFER_SIZE = 1024 * 10;

    /**
     * Static, like the connected flag and the instance, so it outlives any one call; open builds a
     * port only while this is null.
     */
    private static UsbSerialPort serialPort = null;
    private static boolean isConnected = false;
    private static OtgPosConnection instance = null;
    private UsbDevice usbDevice;
    private UsbPortDriver driver;
    private Object lock = new Object();

    private SerialIoManager ioManager = null;

    private byte[] readBuffer = new byte[BUFFER_SIZE];
    /**
     * Count of valid bytes at the start of readBuffer; written on the IO manager thread in
     * onDataReceived and polled by the read loops on the caller's thread, hence volatile.
     */
    private volatile int readLength = 0;
    /**
     * Set by writeData; readResponse returns empty unless receiving is on or this is true, and
     * readUpdateFrame requires it.
     */
    private boolean writeSuccess = false;

    /**
     * Run errors are ignored; data goes to the static instance, so getInstance must have run
     * before the IO manager starts.
     */
    private final SerialIoManager.Listener ioListener = new SerialIoManager.Listener() {

        @Override
        public void onRunError(Exception e) {
        }

        @Override
        public void onNewData(byte[] data) {
            instance.onDataReceived(data);
        }
    };


    private OtgPosConnection() {

    }

    /**
     * Creates the one instance on the first call and returns that same object afterwards; the
     * listener reaches it through the static field.
     */
    public static OtgPosConnection getInstance() {

        if (instance == null) {
            instance = new OtgPosConnection();
        }
        return instance;
    }

    /**
     * Runs on the IO manager thread for each chunk. Example: with readLength 10230, a 20-byte
     * chunk gives 10250 > 10240, so it is dropped and the buffer is unchanged. When receiving is
     * on, unsolicited requests are parsed right away; need-quit is cleared first so readFrame does
     * not discard the frame.
     */
    private void onDataReceived(byte[] data) {
        if (data == null || data.length <= 0) {
            return;
        }

        int dataLen = data.length;

        if ((readLength + dataLen) > BUFFER_SIZE) {
            return;
        }

        System.arraycopy(data, 0, readBuffer, readLength, dataLen);

        readLength += dataLen;
        // A copy of just this chunk, used only for the log line.
        byte[] temp = new byte[dataLen];
        System.arraycopy(data, 0, temp, 0, dataLen);
        Logger2.debug("MESSAGE_READ>>" + dataLen + ", " + ByteUtil.toHexString(temp));
        if (isReceiver()) {
            setNeedQuit(false);
            handleResponse();
        }

    }

    //检查缓冲区中是否已有完整的一帧数据
    private int lastLen = 0;
    /**
     * Result of the latest readFrame call; it is reset to empty at the start of each call.
     */
    private byte[] frameData = new byte[0];

    /**
     * This returns null if there is no port. It returns a one-byte array if the buffer holds more
     * bytes than the header declares. Otherwise it returns frameData, which is the whole frame in
     * the buffer, or empty if no whole frame is present.
     */
    private byte[] readFrame() {
        try {
            if (serialPort == null) {
                Logger2.debug("mConnService is null");
                return null;
            }
            int len = readLength;
            frameData = new byte[0];
            if (len > 0 && len != lastLen) {
                byte[] prbuf = new byte[len];
                System.arraycopy(readBuffer, 0, prbuf, 0, len);
            }
            lastLen = len;
            if (len > 3) {//至少需要4个字节才能解析帧头
                // If the first byte does not match, an empty frameData is returned.
                if (readBuffer[0] != 0x4D) {
                    return frameData;
                }
                // Byte 2 is taken as unsigned and byte 1 as the high byte, then four overhead
                // bytes are added. Example: 4D 00 05 gives 5 + 0 + 4 = 9, so the frame is whole
                // when readLength is 9.
                expectedLen = readBuffer[2];
                if (expectedLen < 0) {
                    expectedLen += 256;
                }
                expectedLen += readBuffer[1] * 256;
                expectedLen += 4;//协议头尾

                // Equal means one whole frame; fewer than the declared length leaves frameData
                // empty, meaning partial.
                if (expectedLen == len) {//读到一帧数据
                    frameData = new byte[len];
                    System.arraycopy(readBuffer, 0, frameData, 0, len);
                } else if (expectedLen < len) {
                    return new byte[1];
                }
            }
            // A quit request overrides even a whole frame with an empty result.
            if (isNeedQuit()) {
                Logger2.warn("[VPosBluetooth_2mode--]read >> isNeedQuit");
                frameData = new byte[0];
            }

        } catch (Exception e) {
            frameData = new byte[0];
            e.printStackTrace();
        }
        return frameData;
    }

    /**
     * This parses an incoming trade request and passes mod, amount and posid to the callback. A
     * partial frame waits for more bytes; any other frame that is not whole clears the buffer.
     * Receiving stays on.
     */
    public void handleResponse() {
        byte[] frame = readFrame();
        if (frame == null) {
            Logger2.debug("没有连接");
            clearReadBuffer();
            return;
        }
        if (frame.length == 0) {
            Logger2.debug("b.length == 0");
            // An empty result with a valid 0x4D head and no quit means a partial frame, so the
            // bytes are kept for the next chunk; a wrong head or a quit clears them.
            if (readLength > 0 && readBuffer[0] == 0x4D && !isNeedQuit()) {
                return;
            }
            clearReadBuffer();
            return;
        }
        if (frame.length == 1)
        {
            Logger2.debug("b.length ==1");
            clearReadBuffer();
            return;
        }
        // Receiving is switched off while the frame is handled, so chunks that arrive meanwhile
        // are buffered but not parsed. It is switched back on once the frame is handled.
        setReceiver(false);
        Logger2.error("doTrade()setReceiver(false);");
        // Resets the scan state so the next request is measured from scratch.
        expectedLen = 0;
        lastLen = 0;
        ResponseParser uc = parseResponse(frame);
        // The buffer is emptied after parsing so the next request starts at offset 0.
        clearReadBuffer();
        if (uc == null || uc.isError()) {
            setReceiver(true);
            return;
        }

        // Offsets into the parser: 2 is mod, 3 is the amount length n, then n amount bytes, then
        // the posid length and the posid. Example: n = 3 puts the amount at 4..6, the posid length
        // at 7 and the posid from 8.
        int mod = ByteUtil.toInt(uc.getBytes(2, 1));
        int amountLen = ByteUtil.toInt(uc.getBytes(3, 1));

        // Decoded with the platform default charset.
        String amount = new String(uc.getBytes(4, amountLen));
        int posidLen = ByteUtil.toInt(uc.getBytes(4 + amountLen, 1));
        // The posid is passed on as a hex string, not as text.
        String posid = ByteUtil.toHexString(uc.getBytes(4 + amountLen + 1, posidLen));
        Logger2.debug("mod:" + mod);
        if (callback != null) {
            callback.onTradeRequest(mod, amount, posid);
        }

        Logger2.debug("MESSAGE_READ:" + ByteUtil.toHexString(frame));

        setReceiver(true);
        return;
    }

    private int expectedLen = 0;

    /**
     * Spins on readLength, which the IO thread advances, until a whole 0x4D frame is buffered. A
     * wrong head, more bytes than declared, a quit or a missing port ends it with an empty array.
     */
    private byte[] readResponse() {
        byte[] result = new byte[0];
        try {
            if (!isReceiver() && !writeSuccess) {
                return result;
            }

            int old_len = 0;
            while (true) {
                if (serialPort == null) {
                    Logger2.debug("[VPosBluetooth_2mode--]read >> is not connected");
                    return new byte[0];
                }

                int len = readLength;

                if (len > 0 && len != old_len) {
                    byte[] prbuf = new byte[len];
                    System.arraycopy(readBuffer, 0, prbuf, 0, len);
                }
                old_len = len;

                //Head (1 Byte) + Length (2 Byte) Data Checksum (1Byte)
                if (len > 3) {//至少需要4个字节才能解析帧头
                    if (readBuffer[0] != 0x4D) {
                        // A wrong head leaves result empty.
                        break;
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
                        break;
                    } else if (need_read_len < len) {
                        // More bytes than the header declares also ends with an empty result.
                        break;
                    }
                }

                if (isNeedQuit()) {
                    Logger2.warn("[VPosBluetooth_2mode--]read >> isNeedQuit");
                    return new byte[0];
                }
            }
        } catch (Exception e) {
            result = new byte[0];
            e.printStackTrace();
        }
        Logger2.warn("Read:" + ByteUtil.toHexString(result));

        return result;
    }

    /**
     * Spins until the buffer holds exactly len + 12 bytes of a 'D' 'P' frame. Example: a length
     * field of 20 means waiting for 32 bytes. The frame is returned only if the XOR of every byte
     * except index 11 equals byte 11; a wrong head, a bad check, a quit or a missing port gives
     * empty.
     */
    private byte[] readUpdateFrame() {
        byte[] result = new byte[0];
        try {
            if (!writeSuccess) {
                Logger2.debug("Read:" + "!isWrite");
                return result;
            }
            int len = 0;
            byte[] lens = new byte[2];
            int i = 0;
            while (true) {
                if (serialPort == null) {
                    Logger2.debug("[VPosBluetooth_2mode--]read >> is not connected");
                    return result;
                }
                if (isNeedQuit()) {
                    return new byte[0];
                }
                //帧头为 'D''P'，第4、5字节为数据长度
                if (readLength >= 6) {
                    if (readBuffer[0] != 0x44) {
                        Logger2.debug("head[0] != 'D'");
                        return new byte[0];
                    }
                    if (readBuffer[1] != 0x50) {
                        Logger2.debug("head[1] != 'P'");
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

                // While fewer than 6 bytes are buffered, len stays 0, so this keeps looping unless
                // exactly 12 bytes are present.
                if ((readLength < 13 && len != 0) || readLength != len + 12) {
                    continue;
                }

                byte[] outData = new byte[len + 12];
                System.arraycopy(readBuffer, 0, outData, 0, len + 12);

                Logger2.debug("Read: " + ByteUtil.toHexString(outData));

                //第11字节为其余各字节的异或校验
                byte crc = 0;
                // A match means the XOR over all bytes, check byte included, is zero.
                for (i = 0; i < outData.length; i++) {
                    if (i == 11) {
                        continue;
                    }
                    crc ^= outData[i];
                }
                Logger2.debug("crc: " + crc + ", check: " + outData[11]);

                if (crc != outData[11]) {
                    Logger2.debug("-------crc error------------- " + crc);
                    return new byte[0];
                }
                return outData;
            }
        } catch (Exception e) {
            Logger2.error("Read:" + e.toString());
            result = new byte[0];
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns at once if already connected. Otherwise it needs the device from setUsbDevice and
     * builds the driver and its first port only when no port exists, then opens at 115200 baud, 8
     * data bits, 1 stop bit, parity 0. On success the IO manager is restarted so exactly the new
     * port feeds the buffer.
     */
    @Override
    public boolean open() {
        Logger2.info("dsp open+++");
        setActive(true);
        if (isConnected) {
            return isConnected;
        }
        opening = true;
        if (usbDevice == null) {
            Logger2.debug("usbdevice======" + usbDevice);

            opening = false;
            isConnected = false;
            return false;
        }
        Logger2.debug("usbdevice 22======" + usbDevice);
        if (serialPort == null) {
            driver = new UsbPortDriver(usbDevice);
            serialPort = (UsbSerialPort) driver.getPorts().get(0);
            Logger2.info("sPort" + serialPort);
        }

        UsbManager usbManager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
        Logger2.debug("=====device:" + serialPort.getDriver().getDevice());
        UsbDeviceConnection connection = usbManager.openDevice(serialPort.getDriver().getDevice());
        if (connection == null) {
            Logger2.info("Opening device failed===");
            // The port object is kept and the connected flag stays false.
            return false;
        }
        try {
            serialPort.open(connection);
            serialPort.setParameters(115200, 8, 1, 0);
        } catch (IOException e) {
            Logger2.warn("OTG USB OPEN EXC e: " + e.getMessage());
            if (serialPort != null) {
                try {
                    serialPort.close();
                } catch (IOException e2) {

                }
                // Dropping the port makes the next open build a fresh driver and port.
                serialPort = null;
            }
            return false;
        }
        restartIoManager();
        isConnected = true;
        return isConnected;
    }

    /**
     * Need-quit is raised before taking the lock so read loops polling it can end while the port
     * is closed.
     */
    @Override
    public void close() {
        Logger2.warn("[VPosOTG] close()");
        closing = true;
        setNeedQuit(true);

        synchronized (lock) {
            closePort();
            isConnected = false;
        }
    }

    /**
     * Runs the IO manager; restartIoManager stops the previous manager before submitting a new
     * one.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Chooses the update or normal frame reader; any exception yields an empty array.
     */
    @Override
    public byte[] read() {
        try {
            if (isUpdate()) {
                Logger2.debug("Read:" + "readUpdateResponse");
                return readUpdateFrame();
            } else {
                return readResponse();
            }
        } catch (Exception e) {
        }
        return new byte[0];
    }

    /**
     * Receiving is switched off first so the reply is left in the buffer for read() instead of
     * being parsed by handleResponse. The bytes go to writeData as hex and are turned back into
     * bytes there.
     */
    @Override
    public void write(byte[] msgArr) {
        setReceiver(false);
        setWriteFinished(false);
        Logger2.error("Write:" + ByteUtil.toHexString(msgArr));
        this.writeData(ByteUtil.toHexString(msgArr));
        setWriteFinished(true);
    }

    private boolean opening = false;
    private boolean closing = false;

    @Override
    public void setBluetoothAddress(String address) {

    }

    @Override
    public String getBluetoothAddress() {
        return null;
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Closes the port without raising need-quit, unlike close.
     */
    @Override
    public void disconnect() {
        closePort();
    }

    /**
     * Stops the IO manager first so no callback writes into the buffer while the port closes. An
     * IOException on close is ignored, and the port and flag are reset either way.
     */
    private void closePort() {
        closeIoManager();
        try {
            if (serialPort == null) {
                isConnected = false;
                return;
            }
            serialPort.close();
        } catch (IOException e2) {

        }
        serialPort = null;
        isConnected = false;

    }

    private void closeIoManager() {
        if (ioManager != null) {
            try {
                ioManager.stop();
            } catch (Exception e) {
            }
            ioManager = null;
        }
    }


    private void startIoManager() {
        if (serialPort != null) {
            Logger2.warn("Starting io manager ..");
            ioManager = new SerialIoManager(serialPort, ioListener);
            executor.submit(ioManager);
        }
    }

    private void restartIoManager() {
        closeIoManager();
        startIoManager();
    }

    /**
     * A non-null device closes the current connection so the next open uses it; null is stored
     * without closing.
     */
    public void setUsbDevice(UsbDevice usbDevice) {
        if (usbDevice != null) {
            close();
            Logger2.info("close+++");
        }
        this.usbDevice = usbDevice;
    }

    /**
     * Setting readLength to 0 invalidates the contents; zeroing the first four bytes also removes
     * a stale 0x4D head.
     */
    @Override
    public void clearReadBuffer() {
        readLength = 0;
        for (int i = 0; i < 4; ++i) {
            readBuffer[i] = 0;
        }
    }

    /**
     * Clears the buffer first so leftover bytes cannot prefix the reply. The write has a 5000 ms
     * timeout; a negative result, an exception or a null port leaves writeSuccess false.
     */
    private void writeData(String out) {
        clearReadBuffer();

        writeSuccess = false;
        try {
            if (serialPort != null) {
                int res = serialPort.write(ByteUtil.hexToBytes(out), 5000);
                if (res < 0) {
                    writeSuccess = false;
                } else {
                    writeSuccess = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeSuccess = false;
        }
    }
}
