/*
 * Keeps one shared Bluetooth connection per process, fills a 10 KB receive buffer from a
 * background channel, and cuts that buffer into length-prefixed packets. A caller sets the address
 * with b(String), then calls c(), which pairs if needed, starts BluetoothConnectThread and polls
 * d.d() until it reports CONNECTED. At that point c() wraps the connected socket in a
 * BluetoothChannel whose ReadCallback appends bytes to buffer. Readers (f(), peekPacket,
 * handleIncomingPacket) spin on buffer and bufferLength while the callback fills them, and m()
 * resets both before each send and after each parsed packet. a(byte[]) hex-encodes outgoing bytes
 * and passes them to the channel in 128-byte pieces.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gardazo.xnpos.bl;
import com.gardazo.xnpos.bluetoothUtil.d;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class VPosBluetooth extends bl {

    /**
     * 缓冲区最大，10K
     */
    private static final int MAX_BUFFER_SIZE = 1024 * 10;

    /**
     * 每个数据块中的字节数
     */
    private static final int BLOCK_SIZE = 128;

    public static final String LOG_TAG = "VPosBluetooth";
    public static final String NOTIFY_UI_ACTION = "NOTIFY_UI";
    public static final String INCOMING_MSG_ACTION = "INCOMING_MSG";
    public static final String OUTGOING_MSG_ACTION = "OUTGOING_MSG";
    public static final String ALERT_MSG_ACTION = "ALERT_MSG";

    public static final String DEVICE_ADDRESS_KEY = "device_address";
    public static final String DISCONNECTED_DEVICE_ADDRESS_KEY = "disconnected_device_address";

    public static final int MSG_NOTIFY_UI = 1000000001;
    public static final int MSG_INCOMING = 1000000002;
    public static final int MSG_OUTGOING = 1000000003;
    public static final int MSG_ALERT = 1000000004;
    public static final String TOAST_KEY = "toast";
    public static final int MSG_TOAST = 1000000005;
    public static final int MSG_DEVICE_CHANGED = 1000000006;

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;


    /**
     * Created on the first getInstance call; resetInstance sets it back to null, so the next
     * getInstance builds a fresh object with empty buffers.
     */
    private static VPosBluetooth instance = null;
    // 蓝牙是否已连接
    private static boolean connected = false;
    // 使用蓝牙通道传输数据信息
    private BluetoothChannel connectedThread;

    /**
     * c() adds each socket it connects to this set, and closeConnection and a_ close every entry
     * and then clear it; n() hands out this same set object.
     */
    private Set<BluetoothSocket> sockets = new HashSet<BluetoothSocket>();
    // 连接的蓝牙设备地址
    private String address = "";
    /**
     * sendString sets this once it has passed on a non-empty string. readFramedPacket returns
     * empty at once unless it is set, and readMessagePacket reads only when it or x() holds.
     */
    private boolean isWrite = false;

    /**
     * Used only in d(), around clearing the connected flag.
     */
    private Object lock = new Object();
    private boolean androidMode = DeviceUtils.isAndroidMode();
    private BluetoothConnectThread connectThread = null;
    private static BluetoothDevice connectedDevice = null;
    // 断开连接标识
    private boolean disconnecting = false;
    // 请求关闭标识
    private boolean closeRequested = false;
    // 蓝牙读取数据回调接口
    private BluetoothChannel.ReceiveListener readCallback = null;
    // 开线程是否连接蓝牙标识
    private boolean connecting = false;
    // 接收到的数据缓冲byte数组
    private byte[] buffer = new byte[MAX_BUFFER_SIZE];
    // 缓冲区大小
    private int bufferLength = 0;
    /**
     * expectedLength, lastLength and lastPacket carry peekPacket's state from one call to the
     * next; handleIncomingPacket clears all three when it accepts a packet of two or more bytes.
     */
    private int expectedLength = 0;
    private int lastLength = 0;
    private byte[] lastPacket = new byte[0];
    // true表示通过协议分块后的单次发送最大不超过128个字节
    private boolean blockWrite = true;

    /**
     * Written only by d(boolean).
     */
    private boolean receiveFlag = false;
    public boolean updateMode = false;

    /**
     * On ACTION_CONNECT_SUCCESS this passes CONNECTED to d.a; ACTION_DATA_TO_GAME is only logged,
     * and any other action is ignored.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_CONNECT_SUCCESS".equals(action)) {
                d.a(d.a_2.CONNECTED);
            } else if ("ACTION_DATA_TO_GAME".equals(action)) {
                Logger2.error("ACTION_DATA_TO_GAME");
            }
        }
    };

    /**
     * The callback is created here so that the channel started in c() writes into this instance's
     * buffer.
     */
    private VPosBluetooth() {
        readCallback = new ReadCallback();
    }

    /**
     * 获取已连接的蓝牙设备
     * @return 已连接的蓝牙设备
     */
    protected static BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    /**
     * 处理接收到的数据包
     */
    private void handleIncomingPacket() {

        // peekPacket returns null when disconnected, an empty array when no full frame exists yet,
        // and a one-byte array when the buffer holds more than the frame header announces. In each
        // of these cases the buffer is reset with m() and nothing is parsed.
        byte[] b = peekPacket();
        if (b == null) {
            Logger2.debug("没有连接");
            m();
            return;
        } else if (b.length == 0) {
            Logger2.debug("b.length == 0");
            m();
            return;
        } else if (b.length == 1) {
            Logger2.debug("b.length ==1");
            m();
            return;
        } else {
            f(false);
            Logger2.printError("doTrade()setReceiver(false);");
            expectedLength = 0;
            lastLength = 0;
            lastPacket = new byte[0];
        }

        // m() runs before the response is checked, so bytes that arrive during parsing begin a new
        // packet at offset 0.
        ResponseParser response = c(b);
        m();
        if (response == null || !response.checkValid()) {
            f(true);
            return;
        }
        int mod;
        String amount;
        String posid;
        try {
            // Payload layout: byte 2 is the mode, byte 3 is the amount length N, bytes 4 to 3+N
            // are the amount text, byte 4+N is the posid length P, and the next P bytes are the
            // posid. For example, N=3 and P=2 need b.length of at least 10.
            mod = ByteUtil.bytesToInt(response.slice(2, 1));
            int amountLen = ByteUtil.bytesToInt(response.slice(3, 1));
            // Bounds the amount so that the posid length byte at index amountLen+4 lies inside b.
            if (amountLen < 0 || amountLen + 4 + 1 > b.length) {
                Logger2.error("invalid amount length: " + amountLen);
                f(true);
                return;
            }
            amount = new String(response.slice(4, amountLen));
            int posidLen = ByteUtil.bytesToInt(response.slice(amountLen + 4, 1));
            if (posidLen < 0 || amountLen + 4 + 1 + posidLen > b.length) {
                Logger2.error("invalid posid length: " + posidLen);
                f(true);
                return;
            }
            posid = ByteUtil.bytesToHex(response.slice(amountLen + 4 + 1, posidLen));
        } catch (RuntimeException e) {
            Logger2.error("invalid packet: " + e.toString());
            f(true);
            return;
        }
        Logger2.debug("mod:" + mod);
        // The parsed values are handed on only when the s field is set; the packet is otherwise
        // dropped after logging.
        if (s != null) {
            s.b(mod, amount, posid);
        }
        Logger2.debug("MESSAGE_READ:" + ByteUtil.bytesToHex(b));
        f(true);
    }

    /**
     * 重置instance
     */
    protected void resetInstance() {
        instance = null;
    }

    /**
     * 返回蓝牙是否已经连接的标识
     * @return 蓝牙是否已经连接的标识
     */
    @Override
    public boolean i() {
        // Reads the state from d.d() instead of the connected field, so the two can differ.
        return d.d() == d.a_2.CONNECTED;
    }

    /**
     * 返回已连接的蓝牙地址
     * @return 已连接的蓝牙地址
     */
    @Override
    public String h() {
        return address;
    }

    /**
     * 关闭蓝牙连接
     */
    private void closeConnection() {
        // Work happens only when an address is set and a channel exists. The method pauses 150 ms
        // before stopping the channel and 200 ms after clearing the address, and disconnecting
        // stays true for the whole run.
        disconnecting = true;
        if (address != null && !"".equals(address) && connectedThread != null) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The channel loop is stopped and its streams closed before the sockets are closed.
            // Setting connectedThread to null makes sendString stop forwarding data.
            connectedThread.running = false;
            connectedThread.closeStreams();
            d.a(d.a_2.DISCONNECTED);
            connectedThread = null;
            for (BluetoothSocket s : sockets) {
                if (s != null) {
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
        }
        disconnecting = false;
    }

    /**
     * 断开当前连接
     * @param address address parameter type is java.lang.String
     */
    @Override
    public void a_(String address) {
        // Acts only when a channel exists: it stops the channel, closes and clears every socket,
        // empties the address and passes DISCONNECTED to d.a.
        if (connectedThread != null) {
            connectedThread.running = false;
            connectedThread.closeStreams();

            for (BluetoothSocket s : sockets) {
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            sockets.clear();
            this.address = "";
            d.a(d.a_2.DISCONNECTED);

            // 判断传入地址是否与连接地址相同
            if (this.address != null && !"".equals(this.address) && this.address.equals(address)) {
                this.address = "";
            }
        }
    }

    /**
     * 设置蓝牙地址，地址为空时断开连接
     */
    @Override
    public void b(String blueToothAddress) {
        Logger2.debug("[VPosBluetooth_2mode--]" + blueToothAddress);
        // Null or empty input closes the link. The address is cleared only after closeConnection,
        // because closeConnection does nothing while the address is empty.
        if (blueToothAddress == null || "".equals(blueToothAddress)) {
            closeRequested = true;
            Logger2.error("[VPosBluetooth-]------address is null");
            d();
            connected = false;
            closeConnection();
            address = "";
            return;
        } else {
            Logger2.error("[VPosBluetooth]------address is" + blueToothAddress);
            address = blueToothAddress;
        }
    }

    public static VPosBluetooth getInstance() {
        if (instance == null) {
            instance = new VPosBluetooth();
        }
        return instance;
    }

    /**
     * Polls the bond state up to 120 times. Each BONDING poll sleeps 500 ms, so waiting can last
     * about a minute. On BOND_NONE, createBond is called once; seeing BOND_NONE again after that
     * returns false.
     */
    private boolean ensurePaired(BluetoothDevice device) {
        int i = 0;
        boolean bonding = false;
        boolean isPaired = false;
        try {
            // Two specific device models skip pairing entirely and are reported as paired.
            if (android.os.Build.MODEL.equals("HUAWEI D2-6070") || android.os.Build.MODEL.equals("Lenovo A798t")) return true;
            Logger2.debug("VPosBluetoothbondtime====" + k_());
            // On one specific model and brand, an existing bond is removed first so the loop below
            // pairs again.
            if (android.os.Build.MODEL.equals("BL-915441") && android.os.Build.BRAND.equals("BL-915441") && device.getBondState() == BluetoothDevice.BOND_BONDED) {
                BondUtil.removeBond(device);
                isPaired = false;
                Logger2.info("+++++BluetoothDevice");
            }
            while (i < 120 && !isPaired) {
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    isPaired = true;
                    bonding = false;
                    Logger2.debug("VPosBluetoothdevice bonded.");
                } else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    try {
                        Logger2.debug("VPosBluetoothbonding ...");
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    try {
                        if (!bonding) {
                            Logger2.debug("VPosBluetoothstart bond device");
                            BondUtil.createBond(device);
                            bonding = true;
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Logger2.debug("VPosBluetoothbond failed");
                            return isPaired;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                i++;
            }
            return isPaired;
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * 蓝牙连接
     * @return 蓝牙连接是否成功的布尔值
     * @see com.gardazo.xnpos.bl#c()
     */
    @Override
    public boolean c() {
        // Returns false when the adapter is off or no address is set. Returns true at once when
        // d.d() already reports CONNECTED, without starting a new thread.
        connecting = true;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            connecting = false;
            return false;
        }

        if (address != null && !"".equals(address)) {
            if (d.d() == d.a_2.CONNECTED) {
                connecting = false;
                connected = true;
                return true;
            }
            sockets.clear();

            h(false);
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            connectedDevice = device;
            // When w() holds, pairing is checked before connecting. With r() above 1 and s()
            // non-zero, an existing bond is first removed and the method waits 2 s. A pairing
            // failure aborts unless r() is 1.
            if (w()) {
                Logger2.debug("isAutoBondBeforeConnect");
                if (r() > 1 && s() != 0) {
                    Logger2.debug("conect bluetooth: " + r() + " ,: " + s());
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        BondUtil.removeBond(device);
                        Logger2.debug("removebond+++++BluetoothDevice");
                    }
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                boolean isPaired = ensurePaired(device);
                if (!isPaired && r() != 1) {
                    Logger2.info("pair fail");
                    return false;
                }
            }
            // CONNECTING is passed to d.a before the connect thread starts, and the loop below
            // then checks d.d() about once per millisecond.
            d.a(d.a_2.CONNECTING);
            connectThread = new BluetoothConnectThread(device);
            connectThread.start();
            int i = 0;
            while (d.d() == d.a_2.NOCONNECT || d.d() != d.a_2.CONNECTED || d.d() != d.a_2.CONNECTED_FAIL
                    || (d.d() != d.a_2.DISCONNECTED)) {

                // After CONNECTED, the method waits 100 ms and then wraps BluetoothConnectThread's
                // static connectedSocket in a channel. running is set before start(), and the
                // socket is recorded in sockets for later closing.
                if (d.d() == d.a_2.CONNECTED) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    connectedThread = new BluetoothChannel(BluetoothConnectThread.connectedSocket,
                            readCallback);
                    connectedThread.running=true;
                    connectedThread.start();
                    connected = true;
                    sockets.add(BluetoothConnectThread.connectedSocket);
                    break;
                } else if (d.d() == d.a_2.CONNECTED_FAIL) {
                    Logger2.debug("open false+++");
                    connected = false;
                    break;
                }
                // A() returning true ends the wait as a failure.
                if (A()) {
                    connected = false;
                    break;
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The counter rises once per 1 ms sleep, so the limit is k_()*10000 iterations. If
                // k_() gives 3, that is 30000 iterations, at least 30 s.
                if (i++ >= k_() * 10 * 1000) {
                    connected = false;
                    Logger2.info("时间超出连接");
                    break;
                }
            }
            // On any failure the half-open connection is torn down and the connect thread
            // reference dropped.
            if (!connected) {
                closeConnection();
                connectThread = null;
            }
            if (!connected) {
                connecting = false;
            }
            return connected;
        }
        connecting = false;
        return false;
    }

    protected boolean isConnected() {
        return d.d() == d.a_2.CONNECTED;
    }

    protected boolean isAndroidMode() {
        return this.androidMode;
    }

    protected void setAndroidMode(boolean isAndroid) {
        this.androidMode = isAndroid;
    }

    @Override
    public void d() {
        Logger2.error("[VPosBluetooth] close()");
        h(true);
        if (connected) {
            synchronized (lock) {
                connected = false;
            }
        }
    }

    @Override
    public void m() {
        // Zeroes the first four bytes, the header bytes the readers inspect, as well as the
        // length.
        bufferLength = 0;
        for (int i = 0; i < 4; i++) {
            buffer[i] = 0x00;
        }
    }

    @Override
    public byte[] f() {
        // Uses the D/P framed reader when e() is true and the M-message reader otherwise. Any
        // exception becomes an empty array.
        try {
            if (e()) {
                Logger2.debug("Read:readUpdateResponse");
                return readFramedPacket();
            } else {
                return readMessagePacket();
            }
        } catch (Exception ex) {
            return new byte[0];
        }
    }

    /**
     * Frame: bytes 0 and 1 are 'D' and 'P', bytes 4 and 5 hold the length L (read with
     * ByteUtil.bytesToInt), the total size is L+12 and byte 11 is the checksum. The method spins
     * on the buffer that ReadCallback fills until the frame is complete, A() holds, the link drops
     * or the header is wrong.
     */
    private byte[] readFramedPacket() {
        byte[] b = new byte[0];
        try {
            if (!isWrite) {
                Logger2.debug("Read:!isWrite");
                return b;
            }
            byte[] lens = new byte[2];
            int i = 0, i1 = 0, i2 = 0;
            int len = 0;
            boolean isNeedQuit = false;
            while (true) {
                if (isConnected()) {
                    isNeedQuit = A();
                    if (isNeedQuit) {
                        return new byte[0];
                    }

                    if (bufferLength >= 6) {
                        i = 0;
                        if (buffer[i++] != 'D') {
                            Logger2.debug("head[0] != 'D'");
                            return new byte[0];
                        }
                        if (buffer[i++] != 'P') {
                            Logger2.debug("head[1] != 'P'");
                            return new byte[0];
                        }
                        // 长度字段位于第4、5字节
                        i = 4;
                        int slen = lens.length;
                        for (i1 = 0; i1 < slen; i1++) {
                            isNeedQuit = A();
                            if (isNeedQuit) {
                                Logger2.debug("超时超时超时超时超时6");
                                return new byte[0];
                            }
                            lens[i1] = buffer[i++];
                        }
                        len = ByteUtil.bytesToInt(lens);
                    }
                    // Stops only when bufferLength equals L+12 exactly. For example, with L=3 it
                    // waits for exactly 15 bytes; if extra bytes overshoot, it keeps spinning
                    // until A() or a disconnect.
                    if ((bufferLength >= 13 || len == 0) && bufferLength == len + 12) {
                        break;
                    }
                } else {
                    Logger2.debug(
                            "[VPosBluetooth_2mode--]read >> is not connected");
                    return b;
                }
            }
            b = new byte[len + 12];
            System.arraycopy(buffer, 0, b, 0, len + 12);
            Logger2.debug("Read: " + ByteUtil.bytesToHex(b));
            // XORs every byte except index 11 and compares the result with byte 11; a mismatch
            // returns an empty array.
            byte crc = 0;
            for (i2 = 0; i2 < b.length; i2++) {
                if (i2 != 11) {
                    crc ^= b[i2];
                }
            }
            Logger2.debug("crc: " + crc + ", check: " + b[11]);
            if (crc != b[11]) {
                b = new byte[0];
                Logger2.debug("-------crc error------------- " + crc);
            }
        } catch (Exception e) {
            b = new byte[0];
            Logger2.printError("Read:" + e.toString());
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Message: byte 0 is 'M', bytes 1 and 2 give the body length, and the total is that length
     * plus 4. For example, buffer[1]=1 and buffer[2]=0x90 (-112 as a signed byte, 144 after adding
     * 256) give 1*256+144+4 = 404 bytes.
     */
    private byte[] readMessagePacket() {
        byte[] b = new byte[0];
        try {
            if (x() || isWrite) {
                byte[] prbuf = new byte[0];
                boolean isNeedQuit = false;
                int old_len = 0;
                while (true) {
                    if (isConnected()) {
                        int len = bufferLength;
                        if (len > 0 && len != old_len) {
                            prbuf = new byte[len];
                            System.arraycopy(buffer, 0, prbuf, 0, len);
                        }
                        old_len = len;

                        // Nothing is judged until at least 4 bytes are present. A first byte other
                        // than 'M', or more bytes than announced, ends the loop with an empty
                        // result.
                        if (len > 3) {
                            if (buffer[0] == 'M') {
                                // 整包长度
                                int need_read_len = (int) buffer[2];
                                if (need_read_len < 0) {
                                    need_read_len += 256;
                                }
                                need_read_len += buffer[1] * 256;
                                need_read_len += 4;

                                if (need_read_len == len) {
                                    b = new byte[len];
                                    System.arraycopy(buffer, 0, b, 0, len);
                                    break;
                                }
                                if (need_read_len < len) {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        isNeedQuit = A();
                        if (isNeedQuit) {
                            Logger2.error("[VPosBluetooth_2mode--]read >> isNeedQuit");
                            return new byte[0];
                        }
                    } else {
                        Logger2.debug("[VPosBluetooth_2mode--]read >> is not connected");
                        b = new byte[0];
                        return b;
                    }
                }
                Logger2.error("Read:" + ByteUtil.bytesToHex(b));
            }
        } catch (Exception e) {
            b = new byte[0];
            e.printStackTrace();
            Logger2.error("Read:" + ByteUtil.bytesToHex(b));
        }

        return b;
    }

    /**
     * A single non-blocking look at the buffer. An exactly complete M frame is copied into
     * lastPacket; an incomplete one returns the previous lastPacket, which starts out empty.
     */
    private byte[] peekPacket() {
        try {
            if (!isConnected()) {
                Logger2.debug("[VPosBluetooth_2mode--]read >> is not connected");
                return null;
            }
            byte[] prbuf = new byte[0];
            boolean isNeedQuit = false;
            int len = bufferLength;

            if (len > 0 && len != lastLength) {
                prbuf = new byte[len];
                System.arraycopy(buffer, 0, prbuf, 0, len);
            }
            lastLength = len;
            if (len > 3) {
                if (buffer[0] == 'M') {
                    expectedLength = (int) buffer[2];
                    if (expectedLength < 0) {
                        expectedLength += 256;
                    }
                    expectedLength += buffer[1] * 256;
                    expectedLength += 4;

                    if (expectedLength == len) {
                        lastPacket = new byte[len];
                        System.arraycopy(buffer, 0, lastPacket, 0, len);
                    } else if (expectedLength < len) {
                        // A one-byte array signals that the buffer holds more bytes than the
                        // header announced.
                        return new byte[1];
                    }
                } else {
                    // A first byte other than 'M' returns whatever lastPacket held from before.
                    return lastPacket;
                }
            }
            // When A() holds, the kept packet is discarded and the method returns empty.
            isNeedQuit = A();
            if (isNeedQuit) {
                lastPacket = new byte[0];
                Logger2.error("[VPosBluetooth_2mode--]read >> isNeedQuit");
            }
        } catch (Exception e) {
            lastPacket = new byte[0];
            e.printStackTrace();
        }

        return lastPacket;
    }

    /**
     * m() clears the receive buffer before sending, so the reply is read from offset 0.
     */
    @Override
    public void a(byte[] msgArr) {
        m();
        f(false);
        b(false);
        boolean isR = false;
        Logger2.printError("Write:" + ByteUtil.bytesToHex(msgArr));
        if (blockWrite) {
            int len = msgArr.length;
            // Empty messages and those over 1024 bytes are dropped without sending.
            if (len == 0 || len > 1024) {
                return;
            }
            byte[] ad;
            int i = len / BLOCK_SIZE;
            int mBytes = 0;
            // For a 300-byte message, i starts at 2: blocks go out from offsets 0 and 128, len
            // falls to 44, and the last 44 bytes go from offset 256. There is a 20 ms gap after
            // each full block.
            for (; i != 0; i--, mBytes = mBytes + BLOCK_SIZE, len -= BLOCK_SIZE) {
                ad = new byte[BLOCK_SIZE];
                System.arraycopy(msgArr, mBytes, ad, 0, BLOCK_SIZE);
                isR = sendString(ByteUtil.bytesToHex(ad));
                // A failed block stops the whole send and reports b(false).
                if (!isR) {
                    b(false);
                    return;
                }

                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (len != 0) {
                ad = new byte[len];
                System.arraycopy(msgArr, mBytes, ad, 0, len);
                isR = sendString(ByteUtil.bytesToHex(ad));
            }
        } else {
            isR = sendString(ByteUtil.bytesToHex(msgArr));
        }
        b(isR);
    }

    /**
     * The result depends only on the string being non-empty; it is true even when connectedThread
     * is null and nothing goes out.
     */
    private boolean sendString(String out) {
        isWrite = false;

        String message = out;

        // 检查是否有真正去发送任何字符
        if (message.length() > 0) {
            // 通过蓝牙通道发送
            if (connectedThread != null) {
                connectedThread.send(message);
            }

            // 标记已写入
            isWrite = true;
        }
        return isWrite;
    }

    protected void onCleared() {
    }

    /**
     * Only stops the channel's loop; its streams and the sockets stay open.
     */
    protected void pauseReceiving() {
        if (connectedThread != null) {
            connectedThread.running = false;
        }
    }

    @Override
    public void j() {
        // d() followed by closeConnection, so both the flags and the sockets are released.
        d();
        closeConnection();
    }

    @Override
    public Set<BluetoothSocket> n() {
        // Returns the live set, not a copy, so changes made by callers affect what closeConnection
        // closes.
        return this.sockets;
    }

    @Override
    public void d(boolean flag) {
        receiveFlag = flag;
    }

    /**
     * Invoked by the BluetoothChannel created in c(); it is the only writer that appends to
     * buffer.
     */
    class ReadCallback implements BluetoothChannel.ReceiveListener {

        private ReadCallback() {
        }

        @Override
        public void onDataReceived(byte[] buf, int len) {
            // A chunk is appended only if it fits. For example, with bufferLength at 10200 a
            // 100-byte chunk would reach 10300, above 10240, and is discarded. When x() holds,
            // h(false) is called and the packet is parsed at once.
            if (bufferLength + len <= MAX_BUFFER_SIZE) {
                System.arraycopy(buf, 0, buffer, bufferLength, len);
                bufferLength += len;
                byte[] temp = new byte[len];
                System.arraycopy(buf, 0, temp, 0, len);
                Logger2.debug("MESSAGE_READ>>" + len + ", " + ByteUtil.bytesToHex(temp));
                if (x()) {
                    h(false);
                    handleIncomingPacket();
                }
            }
        }

        @Override
        public void onConnectionFailed(d.a_2 state) {
            // Only CONNECTED_FAIL is passed on, to s.aO() and t.r(), each when its field is set;
            // other states are ignored.
            if (state == d.a_2.CONNECTED_FAIL) {
                if (s != null) {
                    s.aO();
                }
                if (t != null) {
                    t.r();
                }
            }
        }
    }

}
