/*
 * Keeps one Bluetooth serial link to a remote device. c() bonds and connects to the stored address
 * and starts a BluetoothChannel reader, whose ReadCallback appends incoming bytes to one shared
 * receive buffer. Outgoing commands go through a(byte[]), which rewinds that buffer, hex-encodes
 * the message and sends it in 128-byte pieces through the reader. Replies are taken from the
 * buffer either by f(), which waits for a complete 'M' or 'D''P' frame, or, when x() holds on
 * arrival, by doTrade2(), which decodes a mode, an amount and an id and passes them to s. Link
 * status is read through d.d() and set through d.a(...), and receivedLength is shared by the
 * receiving callback and every parser.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class BluetoothPosChannel extends com.gardazo.xnpos.bl {
    public static final String LOG_TAG = "VPosBluetooth";
    //弹窗信息
    public static final String KEY_NOTIFY_UI = "NOTIFY_UI";
    public static final String KEY_INCOMING_MSG = "INCOMING_MSG";
    public static final String KEY_OUTGOING_MSG = "OUTGOING_MSG";
    public static final String KEY_ALERT_MSG = "ALERT_MSG";
    // 设备地址
    public static final String KEY_DEVICE_ADDRESS = "device_address";
    // 断开设备地址
    public static final String KEY_DISCONNECTED_ADDRESS = "disconnected_device_address";
    // 信息常量
    public static final int MSG_STATE = 1000000001;
    public static final int MSG_READ = 1000000002;
    public static final int MSG_WRITE = 1000000003;
    public static final int MSG_CONNECTION_LOST = 1000000004;
    // Toast
    public static final String KEY_TOAST = "toast";
    public static final int MSG_TOAST = 1000000005;
    // 重连
    public static final int MSG_RECONNECT = 1000000006;
    // 状态
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    /**
     * Capacity of receiveBuffer, 10240 bytes; ReadCallback drops any incoming chunk that would
     * push receivedLength past it rather than store part of it.
     */
    private static final int BUFFER_SIZE = 1024 * 10;
    /**
     * Upper bound on each piece sent by a(byte[]) when chunkedWrite is on; a 300-byte message goes
     * out as 128 + 128 + 44 bytes.
     */
    private static final int MAX_WRITE_CHUNK = 128;
    /**
     * Lazily built by getInstance() and dropped by clearInstance().
     */
    private static BluetoothPosChannel instance = null;
    /**
     * Static, so it outlives clearInstance(); c() sets it on success, while d(), b(String) with an
     * empty address and every failed connect clear it.
     */
    private static boolean connectedFlag = false;
    private BluetoothChannel readThread;
    /**
     * Sockets opened by successful c() calls; closeConnection() and a_(String) close each one and
     * empty the set, and n() hands out this same set.
     */
    private Set<BluetoothSocket> sockets = new HashSet<>();
    /**
     * On ACTION_CONNECT_SUCCESS it passes CONNECTED to d.a, the value c() polls d.d() for;
     * ACTION_DATA_TO_GAME is only logged.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("ACTION_CONNECT_SUCCESS".equals(action)) {
                com.gardazo.xnpos.bluetoothUtil.d.a(com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTED);
            } else if ("ACTION_DATA_TO_GAME".equals(action)) {
                Logger2.error("ACTION_DATA_TO_GAME");
            }

        }
    };
    /**
     * Target of c(); b(String) sets it, closeConnection() and a_(String) reset it to empty, and
     * c() fails at once while it is empty.
     */
    private String address = "";
    /**
     * True after writeChunk accepted a non-empty message; readUpdateResponse returns at once while
     * it is false, and readNormalResponse does so unless x() is also true.
     */
    private boolean writing = false;
    private Object lock = new Object();
    private boolean isAndroid = DeviceUtils.isAndroid();
    private BluetoothConnectThread connectThread = null;
    private boolean disconnecting = false;
    private boolean closeRequested = false;
    private BluetoothChannel.ReceiveListener dataListener = null;
    private boolean connecting = false;
    /**
     * Filled from index 0 by ReadCallback and read in place by the parsers; only the first
     * receivedLength bytes are meaningful.
     */
    private byte[] receiveBuffer = new byte[BUFFER_SIZE];
    private int receivedLength = 0;
    // 为 true 时按 128 字节分包发送
    private boolean chunkedWrite = true;
    private boolean busy = false;
    public boolean statusFlag = false;

    private BluetoothPosChannel() {
        dataListener = new ReadCallback();
    }

    /**
     * Takes one complete 'M' frame from readFrame() and decodes it: byte 2 is the mode, byte 3 the
     * amount length n, bytes 4 to 3+n the amount text, byte 4+n the id length k, and the next k
     * bytes the id, forwarded as hex. For n = 3 and k = 2 the frame needs at least 10 bytes (4 + 3
     * + 1 + 2). A null, empty or one-byte result means no link, no complete frame yet, or more
     * bytes than announced, and only rewinds the buffer.
     */
    private void doTrade2() {
        byte[] b = readFrame();
        if (b == null) {
            Logger2.debug("没有连接");
            m();
            return;
        } else if(b.length == 0) {
            Logger2.debug("b.length == 0");
            m();
            return;
        }else if(b.length == 1) {
            Logger2.debug("b.length ==1");
            m();
            return;
        }
        // f(false) is called only once a frame is in hand, and every later exit, the
        // malformed-packet path included, calls f(true) again.
        f(false);
        Logger2.printError("doTrade()setReceiver(false);");

        // Clearing the frame state makes the next readFrame() call return an empty array until a
        // new full frame arrives, instead of replaying this one.
        expectedLength = 0;
        lastLength = 0;
        lastPacket = new byte[0];
        ResponseParser parser = c(b);


        if (parser != null) {
            if(parser.checkValid()) {
                int mod;
                String amount;
                String posid;
                try {
                    mod = ByteUtil.bytesToInt(parser.slice(2, 1));
                    int amountLen = ByteUtil.bytesToInt(parser.slice(3, 1));
                    // Both lengths come from the frame itself, so each is checked against b.length
                    // before slicing; a value that runs past the end is raised as
                    // IndexOutOfBoundsException and handled by the catch below like any other
                    // malformed packet.
                    if (amountLen < 0 || 4 + amountLen + 1 > b.length) {
                        throw new IndexOutOfBoundsException("amountLen: " + amountLen);
                    }
                    amount = new String(parser.slice(4, amountLen));
                    int posidLen = ByteUtil.bytesToInt(parser.slice(4 + amountLen, 1));
                    if (posidLen < 0 || 4 + amountLen + 1 + posidLen > b.length) {
                        throw new IndexOutOfBoundsException("posidLen: " + posidLen);
                    }
                    posid = ByteUtil.bytesToHex(parser.slice(4 + amountLen + 1, posidLen));
                } catch (IndexOutOfBoundsException | NegativeArraySizeException e) {
                    Logger2.debug("malformed packet: " + ByteUtil.bytesToHex(b));
                    m();
                    f(true);
                    return;
                }
                Logger2.debug("mod:" + mod);
                // With s unset the decoded values are dropped, but the buffer is still rewound
                // below.
                if (s != null) {
                    s.b(mod, amount, posid);
                }
                Logger2.debug("MESSAGE_READ:" + ByteUtil.bytesToHex(b));
            }
        }
        m();
        f(true);
    }

    /**
     * The next getInstance() then builds a fresh object with an empty buffer and a new
     * ReadCallback; the static connectedFlag keeps its value.
     */
    protected void clearInstance() {
        instance = null;
    }

    @Override
    public boolean i() {
        return com.gardazo.xnpos.bluetoothUtil.d.d() == com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTED;
    }

    @Override
    public String h() {
        return address;
    }

    // 关闭连接
    private void closeConnection() {
        // disconnecting stays true for the whole teardown. With no stored address or no reader it
        // returns at once. Otherwise it waits 150 ms, stops and closes the reader, passes
        // DISCONNECTED to d.a, closes every socket, clears the address and waits 200 ms more, so
        // the caller is held for at least 350 ms.
        disconnecting = true;
        if (address == null || "".equals(address) || null == readThread) {
            disconnecting = false;
            return;
        }

        // 延迟150再断开
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        readThread.running = false;
        readThread.closeStreams();
        // 改变连接状态
        com.gardazo.xnpos.bluetoothUtil.d.a(com.gardazo.xnpos.bluetoothUtil.d.a_2.DISCONNECTED);
        readThread = null;

        for (BluetoothSocket s: sockets) {
            if (null != s) {
                try {
                    s.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        sockets.clear();
        address = "";

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        disconnecting = false;
    }

    // 停止蓝牙连接
    @Override
    public void a_(String address) {
        // Acts only when a reader exists: stops it, closes every socket, clears the address and
        // reports DISCONNECTED. Unlike closeConnection() it neither sleeps nor sets disconnecting.
        if (readThread != null) {
            readThread.running = false;
            readThread.closeStreams();
            for (BluetoothSocket s: sockets) {
                if (null != s) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            sockets.clear();
            this.address = "";
            com.gardazo.xnpos.bluetoothUtil.d.a(com.gardazo.xnpos.bluetoothUtil.d.a_2.DISCONNECTED);

            if (this.address == null || "".equals(this.address))
                return;

            if (this.address.equals(address))
                this.address = "";
            return;
        }
    }

    /**
     * A null or empty address is the close request: it sets closeRequested, runs d(), clears
     * connectedFlag and tears the link down. Any other value is only stored and is used by the
     * next c().
     */
    @Override
    public void b(String blueToothAddress) {
        Logger2.debug("[" + LOG_TAG + "_2mode--]" + blueToothAddress);
        if (blueToothAddress == null || "".equals(blueToothAddress)) {
            closeRequested = true;
            Logger2.error("[" + LOG_TAG + "_2mode--]" + "------address is null");
            d();
            connectedFlag = false;
            closeConnection();
            address = "";
        } else {
            Logger2.error("[" + LOG_TAG + "_2mode--]" + "------address is" + blueToothAddress);
            address = blueToothAddress;
        }
    }

    /**
     * Lazily creates the shared instance; its constructor installs the ReadCallback that every
     * reader built by c() reports to.
     */
    public static BluetoothPosChannel getInstance() {
        if (instance == null)
            instance = new BluetoothPosChannel();
        return instance;
    }

    /**
     * Polls the bond state up to 120 times using Android's values 12 (bonded), 11 (bonding) and 10
     * (none). The first 'none' triggers one createBond request; 'none' seen again after that
     * counts as failure. Each bonding or request step sleeps 500 ms, so the wait stays near 60 s
     * at most. Two device models skip the check, and any exception is reported as success.
     */
    private boolean bondDevice(BluetoothDevice device) {
        try {
            boolean hasrequested = false;
            boolean connected = false;
            if (Build.MODEL.equals("HUAWEI D2-6070") || Build.MODEL.equals("Lenovo A798t"))
                return true;

            int timeout = 120;
            int i = 0;
            Logger2.debug(LOG_TAG + "bondtime====" + k_());
            while (i < timeout && !connected) {
                if (device.getBondState() == 12) {
                    connected = true;
                    hasrequested = false;
                    Logger2.debug(LOG_TAG + "device bonded.");
                } else if (device.getBondState() == 11) {
                    try {
                        Logger2.debug(LOG_TAG + "bonding ...");
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (device.getBondState() == 10) {
                    try {
                        if (hasrequested) {
                            Logger2.debug(LOG_TAG + "bond failed");
                            break;
                        }

                        Logger2.debug(LOG_TAG + "start bond device");
                        BondUtil.createBond(device);
                        hasrequested = true;

                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                i++;
            }
            if (connected) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Connects to the stored address and blocks until the outcome is known. It fails at once when
     * the adapter is off or no address is stored, and succeeds at once when d.d() already reports
     * CONNECTED. Otherwise it reports CONNECTING, starts a BluetoothConnectThread and polls every
     * millisecond for CONNECTED or CONNECTED_FAIL, giving up when A() is true or after 20000 polls
     * (at least 20 s). connecting is left true after a success.
     */
    @Override
    public boolean c() {
        connecting = true;
        boolean connected;
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            connected = false;
            connecting = false;
            return connected;
        } else if (address == null || "".equals(address)) {
            connected = false;
            connecting = false;
            return connected;
        } else if (com.gardazo.xnpos.bluetoothUtil.d.d() == com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTED) {
            connected = true;
            connecting = false;
            connectedFlag = true;
            return connected;
        } else {
            sockets.clear();
            h(false);

            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            // The result of bondDevice is not checked, so the connect attempt goes ahead either
            // way.
            if (w()) {
                bondDevice(device);
            }

            com.gardazo.xnpos.bluetoothUtil.d.a(com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTING);
            connectThread = new BluetoothConnectThread(device);
            connectThread.start();
            int i = 0;

            while (true) {

                if (com.gardazo.xnpos.bluetoothUtil.d.d() != com.gardazo.xnpos.bluetoothUtil.d.a_2.NOCONNECT) {
                    Logger2.error("!!!!!!!!" + "BluetoothConnectState.NOCONNECT");

                    if (com.gardazo.xnpos.bluetoothUtil.d.d() == com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTED) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // The reader is built on the static socket the connect thread published,
                        // and that socket joins sockets so later teardown closes it.
                        readThread = new BluetoothChannel(BluetoothConnectThread.connectedSocket, dataListener);
                        readThread.running = true;
                        readThread.start();

                        connectedFlag = true;
                        sockets.add(BluetoothConnectThread.connectedSocket);
                        break;
                    } else if (com.gardazo.xnpos.bluetoothUtil.d.d() == com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTED_FAIL) {
                        Logger2.debug("open false");
                        connectedFlag = false;
                        break;
                    }
                }

                if (A()) {
                    connectedFlag = false;
                    break;
                }

                try {
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ++i;
                if (i > 20 * 1000) {
                    connectedFlag = false;
                    break;
                }
            }

            // Timeout, A() and CONNECTED_FAIL all end here, and closeConnection() releases
            // whatever was opened.
            if (!connectedFlag) {
                closeConnection();
                connectThread = null;
            }

            if (!connectedFlag) {
                connecting = false;
            }
            return connectedFlag;
        }
    }

    protected boolean isLinkConnected() {
        return com.gardazo.xnpos.bluetoothUtil.d.d() == com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTED;
    }

    protected boolean isAndroid() {
        return isAndroid;
    }

    public void setAndroid(boolean isAndroid) {
        this.isAndroid = isAndroid;
    }

    @Override
    public void d() {

        // Runs h(true) and clears connectedFlag under lock; the reader and sockets stay open,
        // which is why j() follows it with closeConnection().
        Logger2.error("[" + LOG_TAG + "_2mode] " + "close()");
        h(true);
        if (connectedFlag) {
            synchronized (lock) {
                connectedFlag = false;
            }
        }
    }

    @Override
    public void m() {
        // Rewinds the count so the next chunk lands at index 0 and zeroes the header bytes; older
        // bytes past index 3 remain but lie beyond receivedLength, which bounds every parser.
        receivedLength = 0;
        for (int i = 0; i < 4; ++i) {
            receiveBuffer[i] = 0;
        }
    }

    @Override
    public byte[] f() {
        // Uses the update-frame reader when e() is true and the 'M'-frame reader otherwise; any
        // exception becomes an empty array, the same value both readers give on timeout and error.
        try {
            if (e()) {
                Logger2.debug("Read:readUpdateResponse");
                return readUpdateResponse();
            }
            return readNormalResponse();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    private byte[] readUpdateResponse() {
        byte[] result = new byte[0];

        try {
            // Waits for a 'D''P' frame of 12 + L bytes, where L comes from bytes 4 and 5 once six
            // bytes are in, and byte 11 holds the XOR of all other bytes. For L = 0 the frame is
            // 12 bytes. A buffer already longer than 12 + L never matches, so the loop then runs
            // until A() or the link drops.
            if (!writing) {
                Logger2.debug("Read:" + "!isWrite");
                return result;
            }

            byte[] len_tmp = new byte[2];
            byte[] prbuf;
            int need_read_len = 0;

            String des;
            while (isLinkConnected()) {
                // 接收超时返回
                if (A()) return new byte[0];

                if (receivedLength >= 6) {
                    if (receiveBuffer[0] != 'D') {
                        Logger2.debug("" + "head[0] != 'D'");
                        return new byte[0];
                    }
                    if (receiveBuffer[1] != 'P') {
                        Logger2.debug("" + "head[1] != 'P'");
                        return new byte[0];
                    }

                    int need_read_len2 = 4;
                    for (int used_len = 0; used_len < len_tmp.length; ) {
                        // 接收超时返回
                        if (A()) {
                            Logger2.debug("超时超时超时超时超时6");
                            return new byte[0];
                        }
                        len_tmp[used_len] = receiveBuffer[need_read_len2];
                        ++used_len;
                        ++need_read_len2;
                    }
                    int packetLen = ByteUtil.bytesToInt(len_tmp);
                    need_read_len = packetLen;
                }

                if (receivedLength >= 13 || need_read_len == 0) {
                    if (receivedLength == 12 + need_read_len) {
                        prbuf = new byte[12 + need_read_len];
                        System.arraycopy(receiveBuffer, 0, prbuf, 0, 12 + need_read_len);

                        des = "Read: " + ByteUtil.bytesToHex(prbuf);
                        Logger2.debug(des);
                        // Index 11 is skipped, so for a valid frame the XOR of the other bytes
                        // equals that byte; a mismatch returns an empty array and is not retried.
                        byte crc = 0;
                        for (int i = 0; i < prbuf.length; ++i) {
                            if (i != 11) {
                                crc = (byte) (crc ^ prbuf[i]);
                            }
                        }
                        Logger2.debug("crc: " + crc + ", " + "check: " + prbuf[11]);
                        if (crc == prbuf[11]) {
                            return prbuf;
                        } else {
                            Logger2.debug("-------crc error------------- " + crc);
                            return new byte[0];
                        }
                    }
                }
            }

            Logger2.debug("[" + LOG_TAG + "_2mode--]" + "read >> is not connected");
            return result;
        } catch (Exception e) {
            Logger2.printError("Read:" + e.toString());
            result = new byte[0];
            e.printStackTrace();
        }
        return result;
    }

    private byte[] readNormalResponse() {
        byte[] data = new byte[0];

        try {
            // Waits until the buffer holds exactly one 'M' frame, sized 4 plus the count in bytes
            // 1 and 2. Example: 'M', 0x01, 0x2C gives 256 + 44 + 4 = 304 bytes. A first byte other
            // than 'M' or more bytes than announced ends the wait with an empty result, as do A()
            // and a lost link.
            if (!x() && !writing) {
                return data;
            }

            int old_len = 0;
            while (true) {
                if (!isLinkConnected()) {
                    Logger2.debug("[" + LOG_TAG + "_2mode--]" + "read >> is not connected");
                    return new byte[0];
                }

                int len = receivedLength;
                if (len > 0) {
                    if (len != old_len) {
                        byte[] prbuf = new byte[len];
                        System.arraycopy(receiveBuffer, 0, prbuf, 0, len);
                    }
                }
                old_len = len;
                if (len > 3) {
                    if (receiveBuffer[0] != 'M') {
                        break;
                    }

                    // Only byte 2 is lifted into 0..255; byte 1 is multiplied by 256 as a signed
                    // value.
                    int need_length = receiveBuffer[2] >= 0 ? receiveBuffer[2] : receiveBuffer[2] + 256;
                    need_length += 256 * receiveBuffer[1];
                    need_length += 4;
                    if (need_length == len) {
                        data = new byte[len];
                        System.arraycopy(receiveBuffer, 0, data, 0, len);
                        break;
                    }
                    if(need_length < len) {
                        break;
                    }
                }

                if (A()) {
                    Logger2.error("[" + LOG_TAG + "_2mode--]" + "read >> isNeedQuit");
                    return new byte[0];
                }
            }

        } catch (Exception e) {
            data = new byte[0];
            e.printStackTrace();
        }
        Logger2.error("Read:" + ByteUtil.bytesToHex(data));
        return data;
    }

    /**
     * Frame state kept between readFrame() calls; doTrade2 resets all three after taking a frame.
     */
    private int expectedLength = 0;
    private int lastLength = 0;
    private byte[] lastPacket = new byte[0];
    /**
     * Single non-blocking pass of the 'M' frame test, called by doTrade2 for each received chunk.
     * It returns null without a link, a one-byte array when more bytes are buffered than
     * announced, and otherwise lastPacket: a copy of the frame once exactly the announced count is
     * in, else the previous value, empty after doTrade2 cleared it. A true A() empties lastPacket.
     */
    private byte[] readFrame() {
        try {

            if (!isLinkConnected()) {
                Logger2.debug("[" + LOG_TAG + "_2mode--]" + "read >> is not connected");
                return null;
            }

            int len = receivedLength;
            if (len > 0) {
                if (len != lastLength) {
                    byte[] prbuf = new byte[len];
                    System.arraycopy(receiveBuffer, 0, prbuf, 0, len);
                }
            }
            lastLength = len;
            if (len > 3) {
                if (receiveBuffer[0] != 'M') {
                    return lastPacket;
                }

                expectedLength = (receiveBuffer[2] >= 0 ? receiveBuffer[2] : receiveBuffer[2] + 256);
                expectedLength += 256 * receiveBuffer[1];
                expectedLength += 4;
                if (expectedLength == len) {
                    lastPacket = new byte[len];
                    System.arraycopy(receiveBuffer, 0, lastPacket, 0, len);
                } else if(expectedLength < len) {
                    return new byte[1]; // failure
                }
            }

            if (A()) {
                Logger2.error("[" + LOG_TAG + "_2mode--]" + "read >> isNeedQuit");
              lastPacket = new byte[0];
            }
        } catch (Exception e) {
            lastPacket = new byte[0];
            e.printStackTrace();
        }
        return lastPacket;
    }

    @Override
    public void a(byte[] msgArr) {
         // Rewinds the buffer before sending so the reply starts at index 0. b(false) is called
         // first and b again with the send outcome on every path except the length check.
         m();
         f(false);
         b(false);

         Logger2.printError("Write:" + ByteUtil.bytesToHex(msgArr));

        int len;
        if(chunkedWrite) {
        // Empty messages and ones over 1024 bytes are dropped without a send or a second b call.
        // For 300 bytes, i is 2 full chunks, then 44 bytes remain; a failed chunk stops the send
        // with b(false), and each full chunk is followed by a 20 ms pause.
        if((len = msgArr.length) == 0 || len > 1024) {
            return;
        }
        int i = len / MAX_WRITE_CHUNK;
        boolean success = false;
        int mBytes = 0;
        while(i-- != 0) {
            byte[] ad = new byte[MAX_WRITE_CHUNK];
            System.arraycopy(msgArr, mBytes, ad, 0, MAX_WRITE_CHUNK);
            success = writeChunk(ByteUtil.bytesToHex(ad));
            if(!success) {
                b(false);
                return;
            }
            len -= MAX_WRITE_CHUNK;
            mBytes += MAX_WRITE_CHUNK;
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if(len != 0) {
            byte[] ad = new byte[len];
            System.arraycopy(msgArr, mBytes, ad, 0, len);
            success = writeChunk(ByteUtil.bytesToHex(ad));
        }
        b(success);
    } else {
        b(writeChunk(ByteUtil.bytesToHex(msgArr)));
    }
}


    /*
     * 写蓝牙
     * @param strMsg 命令
     */
    private boolean writeChunk(String strMsg) {
        // Returns true for any non-empty string, and the send happens only when a reader exists;
        // writing keeps that outcome for the read methods, which use it to decide whether to wait
        // for a reply.
        writing = false;
        String message = strMsg;

        if (message.length() > 0) {
            if (readThread != null) {
                readThread.send(message);
            }
            writing = true;
        }
        return writing;
    }

    @Override
    public void j() {
        // d() marks the channel closed first, then closeConnection() releases the reader and
        // sockets.
        d();
        closeConnection();
    }

    @Override
    public Set<BluetoothSocket> n() {
        return sockets;
    }

    @Override
    public void d(boolean flag) {
        busy = flag;
    }

    protected void onReset() {

    }

    /**
     * Clears the reader's running flag only; streams and sockets stay open until closeConnection()
     * or a_(String).
     */
    protected void stopReading() {
        if(readThread != null) {
            readThread.running = false;
        }
    }

    /**
     * Listener given to each reader c() creates; it writes straight into the enclosing instance's
     * receiveBuffer and receivedLength, which the parsers read.
     */
    class ReadCallback implements BluetoothChannel.ReceiveListener{
        private ReadCallback() {
        }

        @Override
        public void onDataReceived(byte[] data, int size) {
            // Appends each chunk at receivedLength; a chunk that would pass 10240 bytes is
            // discarded whole and neither logged nor parsed. When x() is true, h(false) runs and
            // doTrade2() parses the buffer on this callback's thread.
            if(receivedLength + size <= BUFFER_SIZE) {
                System.arraycopy(data, 0, receiveBuffer, receivedLength, size);
                receivedLength += size;
            }else {
                return;
            }
            byte[] received = new byte[size];
            System.arraycopy(data, 0, received, 0, size);
            Logger2.debug("MESSAGE_READ>>" + size + ", " + ByteUtil.bytesToHex(received));
            if (x()) {
                h(false);
                doTrade2();
            }
        }

        @Override
        public void onConnectionFailed(com.gardazo.xnpos.bluetoothUtil.d.a_2 state) {
            // Only CONNECTED_FAIL is forwarded, through s.aO(), and only when s is set.
            if (state == com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTED_FAIL && null != s) {
                s.aO();
            }
        }
    }

}
