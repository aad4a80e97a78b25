/*
 * Runs one Bluetooth link to a payment device: it opens the connection, sends bytes and pulls
 * response frames out of a shared receive buffer. A single instance comes from getInstance, and a
 * target address must be set before connect() can start the connection service and poll its static
 * state until it succeeds, fails or times out. The DataReceiver callback appends each incoming
 * chunk to receiveBuffer; read() busy-waits on that buffer for an update frame ('D','P' header) or
 * a normal frame ('M' header). While receive mode is on, each chunk instead goes through
 * handleIncomingPacket, which passes a trade request to the listener. DeviceStateReceiver reacts
 * to adapter on/off and ACL connect/disconnect broadcasts, and close4's quit flag is what stops
 * every wait loop.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.gardazo.xnpos.PosDevice;
import com.gardazo.xnpos.bluetooth2mode.BluetoothStatus.ConnState;

import java.util.Set;

/**
 * Instances exist only through getInstance, because the constructor is private; resetInstance
 * drops the stored one so the next call builds a fresh object.
 */
public class BluetoothTwoModeComm extends PosDevice {
    public static final String MODE_NAME = "VPosBluetooth_2mode";

    /**
     * The receive buffer holds 10240 bytes; onDataReceived discards any whole chunk that would
     * overflow it rather than storing part of it.
     */
    private static final int BUFFER_SIZE = 1024*10;
    public static final String NOTIFY_UI_ACTION = "NOTIFY_UI";
    public static final String INCOMING_MSG_ACTION = "INCOMING_MSG";
    public static final String OUTGOING_MSG_ACTION = "OUTGOING_MSG";
    public static final String ALERT_MSG_ACTION = "ALERT_MSG";
    public static final String DEVICE_ADDRESS_KEY = "device_address";
    public static final String DISCONNECTED_ADDRESS_KEY = "disconnected_device_address";

    public static final int MSG_STATE_CHANGE = 1000000001;
    public static final int MSG_DEVICE_NAME  = 1000000002;
    public static final int MSG_WRITE_DONE   = 1000000003;
    public static final int MSG_RECONNECT = 1000000004;

    public static final String TOAST_KEY     = "toast";
    public static final int    MSG_READ_DONE = 1000000005;
    public static final int MSG_ERROR = 1000000006;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED  = 2;


    /**
     * Lazily created singleton; cleared by resetInstance.
     */
    private static BluetoothTwoModeComm instance = null;
    /**
     * Static, so it is shared by every instance; connect sets it from the poll result, and close4
     * and an empty setBluetoothAddress clear it.
     */
    private static boolean connected = false;
    private DeviceStateReceiver receiver;
    /**
     * An empty string means no target; connect returns false on an empty address unless the
     * service already reports CONNECTED.
     */
    private String bluetoothAddress = "";
    /**
     * Result of the last sendHexString; readUpdateResponse returns nothing unless it is true, and
     * readNormalResponse needs either it or receive mode.
     */
    private boolean writeSuccess = false;
    /**
     * Only the clearing of connected in close4 takes this lock.
     */
    private Object stateLock = new Object();
    private boolean isAndroid = DeviceUtils.isAndroidPlatform();
    private BluetoothConnService connService = null;
    /**
     * Reentry guard for disconnectBt, set for the whole teardown including its two sleeps.
     */
    private boolean isDisconnecting = false;

    /**
     * Set when the address is cleared on purpose, so the ACL disconnect that follows is consumed
     * here once and is not reported to the listener.
     */
    private boolean manualDisconnect = false;
    private BluetoothConnService.ConnDataListener connCallback = null;
    /**
     * True from the start of connect until a failure, an early return or an ACL connected event
     * that finds the service CONNECTED; ACL disconnects reach the listener only while it is true.
     */
    private boolean connecting = false;

    /**
     * Bytes from onDataReceived are appended at receiveLength; every reader parses from index 0,
     * so the buffer must be cleared before a new frame is expected.
     */
    private byte[] receiveBuffer = new byte[BUFFER_SIZE];
    private int receiveLength = 0;
    /**
     * State readFrame keeps between calls: the declared length of the current frame, the buffer
     * length last seen, and the last complete frame. handleIncomingPacket resets all three after
     * taking a frame.
     */
    private int frameLength = 0, lastLength = 0;
    private byte[] lastFrame = new byte[]{};

    /**
     * write splits a message into pieces of this many bytes.
     */
    private static final int CHUNK_SIZE = 128;
    /**
     * Starts true and nothing in this class changes it, so write takes the chunked path.
     */
    private boolean chunkedWrite = true;
    /**
     * Set only by setReceiverEnabled; it decides whether initService registers DeviceStateReceiver
     * and whether destroy unregisters it.
     */
    private boolean receiverRegistered = false;

    /**
     * The callback is built here so that initService can hand it to each new BluetoothConnService.
     */
    private BluetoothTwoModeComm() {
        connCallback = new DataReceiver();
    }

    /**
     * Called from onDataReceived on every chunk that arrives while receive mode is on. readFrame
     * gives null with no live connection, an empty array when no complete frame is ready, or a
     * one-byte array when the buffer is longer than the declared frame. In each of those cases the
     * buffer is cleared and nothing goes to the listener.
     */
    private void handleIncomingPacket()
    {
        byte[] b = readFrame();
        if (b == null) {
            Logger2.debug("没有连接");
            clearReceiveBuffer();
            return;
        }
        if (b.length == 0) {
            Logger2.debug("b.length == 0");
            clearReceiveBuffer();
            return;
        }
        if (b.length == 1) {
            Logger2.debug("b.length ==1");
            clearReceiveBuffer();
            return;
        }
        // Receive mode is switched off before parsing, and it is switched back on once the frame
        // is handled.
        setReceiver(false);
        Logger2.printError("doTrade()setReceiver(false);");
        // Resets readFrame's state so that the next frame is measured from scratch and is not
        // mistaken for this one.
        frameLength = 0;
        lastLength = 0;
        lastFrame = new byte[]{};
        // Only a parse result that passes checkValid is read as a trade request; an invalid frame
        // is still dropped from the buffer below.
        ResponseParser resp = parseResponse(b);
        if (resp != null && resp.checkValid())
        {
            // A valid frame is read as a trade request: byte 2 is the mode, byte 3 the length
            // of the text that starts at byte 4, then one length byte and that many id bytes. With
            // a text length of 5, the text is bytes 4 to 8, the id length is byte 9 and the id
            // starts at byte 10.
            int mod = ByteUtil.bytesToInt(resp.slice(2, 1));
            int ms_len = ByteUtil.bytesToInt(resp.slice(3, 1));
            String ms = new String(resp.slice(4, ms_len));
            int posid_len = ByteUtil.bytesToInt(resp.slice(4 + ms_len, 1));
            // The text part is decoded with the platform default charset, while the id is passed
            // to the listener as hex text.
            String posid_ms = ByteUtil.bytesToHex(resp.slice(4 + ms_len + 1, posid_len));
            Logger2.debug("mod:" + mod);
            if (listener != null) {
                listener.onReceiveTradeRequest(mod, ms, posid_ms);
            }
            Logger2.debug("MESSAGE_READ:" + ByteUtil.bytesToHex(b));
        }
        // The buffer is cleared whether or not the frame was valid, and only then is receive mode
        // turned back on, so the next chunk starts a new frame at index 0.
        clearReceiveBuffer();
        setReceiver(true);
    }
    /**
     * Only the static reference is cleared; the connection and receiver of the old object are not
     * touched.
     */
    protected void resetInstance() {instance = null;}
    @Override
    public boolean isConnected() {
        if (connService == null)
            return false;
        else
            return (BluetoothConnService.getConnectedState() == ConnState.CONNECTED);
    }
    @Override
    public String getBluetoothAddress(){
        return bluetoothAddress;
    }

    /**
     * Tears the link down only when both an address and a service exist: it waits 150 ms, stops
     * the service, disconnects the trimmed address, drops the service, waits 200 ms and clears the
     * address. With an empty address the service is kept. A call made while another is running
     * returns at once.
     */
    private void disconnectBt() {
        Logger2.debug( "[VPosBluetooth_2mode--]disconnectbt>>>>>>>>>>>>"
                + "blueToothAddress+ " + bluetoothAddress +
                "isDisconnectFlag: " + isDisconnecting);

        if (isDisconnecting) {
            return;
        }

        Logger2.debug( "[VPosBluetooth_2mode--]disconnectbt>>>>>>>>>>>>"
                + "blueToothAddress+ " + bluetoothAddress);
        isDisconnecting = true;
        if (bluetoothAddress != null &&
                !"".equals(bluetoothAddress)) {
            Logger2.debug( "[VPosBluetooth_2mode--]disconnectbt>>>>>>>>>>>>"
                    + "mConnService+ " + connService);

            if (connService != null) {

                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                connService.stop();
                connService.disconnect(bluetoothAddress.trim());
                connService = null;

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bluetoothAddress = "";

            }
        }

        isDisconnecting = false;
    }
    @Override
    public void disconnectAddress(String address) {
        if (connService != null) {
            connService.stop();
            connService.disconnect(address.trim());
            if (bluetoothAddress != null && !"".equals(bluetoothAddress)) {
                if(bluetoothAddress.equals(address)){
                    bluetoothAddress = "";
                }
            }
        }
    }
    @Override
    public void setBluetoothAddress(String blueToothAddress) {
        Logger2.debug("[VPosBluetooth_2mode--]blueToothAddress： " + blueToothAddress);
        if (blueToothAddress == null || "".equals(blueToothAddress)) {
            manualDisconnect = true;
            Logger2.error(
                    "[VPosBluetooth_2mode--]------address is null");
            BluetoothTwoModeComm.connected = false;
            close4();
            disconnectBt();
            bluetoothAddress = "";
        } else {
            Logger2.error("[VPosBluetooth_2mode--]------address is"
                    + blueToothAddress);
            bluetoothAddress = blueToothAddress;
        }
    }
    /**
     * Creates the instance on first call and returns the same object after that.
     */
    public static BluetoothTwoModeComm getInstance() {
        if (instance == null)
            instance = new BluetoothTwoModeComm();
        return instance;
    }

    /**
     * Polls the bond state for up to 120 rounds and sleeps 500 ms in the bonding and unbonded
     * rounds, so the wait is about 60 s at most. The first unbonded round starts createBond; a
     * second unbonded round means the bond failed, and the result is false. For example, NONE,
     * BONDING, BONDING, BONDED gives true after about 1.5 s. The two listed models, and any
     * exception outside the inner handlers, give true.
     */
    private boolean ensureBonded(BluetoothDevice remoteDevice) {
        try {
            if (Build.MODEL.equals("HUAWEI D2-6070") || Build.MODEL.equals("Lenovo A798t")) {
                return true;
            }
            boolean isPaired = false;
            boolean bondFlag = false;
            // The connect timeout is only logged; the loop count alone limits the bond wait.
            Logger2.debug("VPosBluetooth_2modebondtime===="+getConnectTimeout());
            for (int i = 0; i < 120; ++i) {
                if (!isPaired) {
                    if (remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                        isPaired = true;
                        bondFlag = false;
                        Logger2.debug("VPosBluetooth_2modedevice bonded.");
                    } else if (remoteDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
                        try {
                            Logger2.debug( "VPosBluetooth_2modebonding ...");
                            Thread.sleep(500);// timeout setting
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else if (remoteDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                        try {
                            if (!bondFlag) {
                                Logger2.debug(
                                        "VPosBluetooth_2modestart bond device");
                                BondUtil.createBond(remoteDevice);
                                bondFlag = true;
                            } else {
                                Logger2.debug( "VPosBluetooth_2modebond failed");
                                break;
                            }
                            try {
                                Thread.sleep(500);// timeout setting
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    break;
                }
            }
            return isPaired;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns false if the service cannot start or is unavailable, or if no address is set.
     * Returns true at once if the service already reports CONNECTED. Otherwise it starts a
     * connection to bluetoothAddress and blocks the caller until the static state becomes
     * CONNECTED or CONNECTED_FAIL, close4 sets the quit flag, or the poll count runs out.
     */
    @Override
    public boolean connect() {

        connecting = true;
        int index = 0;

        Logger2.debug(
                "[VPosBluetooth_2mode] start getConnected_state(): " + BluetoothConnService.getConnectedState());

        if (connService == null) {
            boolean b = initService(isAndroid);
            if (!b) {
                return b;
            }
        }
        connService.setContext(context);
        if(!connService.isAvailable())
        {
            connecting = false;
            return false;
        }

        if (BluetoothConnService.getConnectedState() == ConnState.CONNECTED) {
            connecting = false;
            connected = true;
            return true;
        } else {
            if ((bluetoothAddress == null || "".equals(bluetoothAddress))) {
                connecting = false;
                return false;
            }
        }

        // The quit flag is cleared before waiting, so only a close4 made during this connect can
        // cancel it.
        setNeedQuit(false);

        // connection timeout interval
        connService.setConnectTimeout(getConnectTimeout());
        // Any address format check is left to getRemoteDevice, which throws on a malformed
        // address; connect does not catch it.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bluetoothAddress);

        // Pairing is attempted only when bonding is required and the device is not yet bonded; its
        // result is only logged, and the connection is tried in every branch.
        if (isNeedBond()) {
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                // need to do bond
                boolean isPaired = ensureBonded(device);
                Logger2.error( "++++++++isPaired: " + isPaired);
                if (isPaired) {
                    connService.connect(device);
                } else {
                    connService.connect(device);
                }
            } else { // bonded, create new socket
                connService.connect(device);
            }
        } else { // create new socket directly
            connService.connect(device);
        }
        // wait until the connection is established or has failed,
        // or the wait times out

        while (true) {
            if ((BluetoothConnService.getConnectedState() != ConnState.NOCONNECT)) {
                if (BluetoothConnService
                        .getConnectedState() == ConnState.CONNECTED) {
                    try {
                        // A 100 ms pause after CONNECTED comes before success is reported.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    connected = true;
                    break;
                } else if (BluetoothConnService.getConnectedState() == ConnState.CONNECTED_FAIL) {
                    Logger2.debug( "open false");
                    connected = false;
                    break;
                }
            }
            if (isNeedQuit()) {
                connected = false;
                break;
            }

            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (index++ >= 20000) {
                connected = false;
                break;
            }
        }

        Logger2.error( "[VPosBluetooth_2mode] BluetoothConnModel.getConnected_state() end : "
                        + BluetoothConnService.getConnectedState()
        );

        // A failed attempt tears down the service and clears the address, so a retry needs
        // setBluetoothAddress first.
        if (!connected) {
            disconnectBt();
        }

        // After a success, connecting stays true until DeviceStateReceiver sees the ACL connected
        // event with the service in CONNECTED.
        if (!connected) {
            connecting = false;
        }

        return connected;
    }
    protected boolean isAndroidMode() {
        return isAndroid;
    }
    protected void setAndroidMode(boolean isAndroid) {
        this.isAndroid = isAndroid;
    }
    @Override
    public void close4() {
        Logger2.error( "[VPosBluetooth_2mode] close()");
        setNeedQuit(true);
        if (connected) {
            synchronized (stateLock) {
                connected = false;
            }
        }
    }
    @Override
    public void clearReceiveBuffer() {
        receiveLength = 0;
        for (int i = 0; i < 4; i++) {
            receiveBuffer[i] = 0;
        }
    }
    @Override
    public byte[] read()
    {
        try {
            if (isUpdating())
            {
                Logger2.debug("Read:readUpdateResponse");
                return readUpdateResponse();
            }
            else
            {
                return readNormalResponse();
            }
        } catch (Exception e) {
            return new byte[]{};
        }
    }

    /**
     * An update frame starts with 'D','P'. Bytes 4 and 5 give the payload length len, the whole
     * frame is len + 12 bytes, and byte 11 holds the XOR of every other byte. With len 3, the
     * method waits for 15 bytes and XORs bytes 0 to 10 and 12 to 14. It spins with no sleep until
     * the lengths match exactly or the quit flag or connection loss ends it.
     */
    private byte[] readUpdateResponse(){
        byte[] outData = new byte[]{};
        try {
            if(!writeSuccess){
                Logger2.debug("Read:!isWrite");
                return outData;
            }
            int len = 0;
            byte[] lens = new byte[2];
            while (true) {
                if(!connService.isConnected()){
                    Logger2.debug(
                            "[VPosBluetooth_2mode--]read >> is not connected");
                    return outData;
                }

                if (isNeedQuit()) {
                    return new byte[]{};
                }
                // The header is read only once six bytes are present, because the length field
                // ends at byte 5.
                if (receiveLength >= 6) {
                    if (receiveBuffer[0] != 'D') {
                        Logger2.debug( "head[0] != 'D'");
                        return new byte[]{};
                    }

                    if (receiveBuffer[1] != 'P') {
                        Logger2.debug( "head[1] != 'P'");
                        return new byte[]{};
                    }
                    // data len
                    int data_len_start = 2 + 2;

                    for (int i = 0; i < lens.length; i++) {
                        if(isNeedQuit()){
                            Logger2.debug( "超时超时超时超时超时6");
                            return new byte[]{};
                        }
                        lens[i] = receiveBuffer[data_len_start++];
                    }
                    len = ByteUtil.bytesToInt(lens);
                }
                // Until at least 13 bytes have arrived, a nonzero length keeps the loop waiting; a
                // zero length goes on to the check for a 12-byte frame.
                if (receiveLength < 13 && len != 0) {
                    continue;
                }
                // received data.
                if (receiveLength == (len + 12)) {
                    outData = new byte[len + 12];
                    System.arraycopy(receiveBuffer, 0, outData, 0, len + 12);
                    Logger2.debug(
                            "Read: " + ByteUtil.bytesToHex(outData));
                    byte crc = 0;
                    for (int i = 0; i < outData.length; i++) {
                        if (i != 11) {
                            crc ^= outData[i];
                        }
                    }
                    Logger2.debug( "crc: "+ crc+ ", check: "+ outData[11]);
                    if (crc != outData[11]) {
                        Logger2.debug( "-------crc error------------- " + crc);
                        return new byte[]{};
                    }
                    break;
                }
            }

        } catch (Exception e) {
            Logger2.printError("Read:" + e.toString());
            outData = new byte[]{};
            e.printStackTrace();
        }
        return outData;
    }
    /**
     * A normal frame starts with 'M'; byte 1 times 256 plus the unsigned byte 2 gives the body
     * length, and the frame is that plus 4 bytes. Bytes 'M', 0x01, 0x02 mean 1*256 + 2 + 4 = 262
     * bytes. It spins without sleeping until that many bytes are present. A different first byte
     * or a longer buffer ends it with an empty array.
     */
    private byte[] readNormalResponse() {
        byte [] outData = new byte [] { };
        int	old_len = 0;
        try {
            // It waits only if receive mode is on or the last write succeeded; otherwise no
            // response is expected.
            if(!isReceiver() && !writeSuccess) {
                Logger2.printError("readNormalResponse--isReceiver--isWrite" + isReceiver() + " " + writeSuccess);
                return outData;
            }
            while(true)
            {
                if (!connService.isConnected()) {
                    Logger2.debug(
                            "[VPosBluetooth_2mode--]read >> is not connected");
                    return new byte[]{};
                }
                int len = receiveLength;
                if (len > 0) {
                    if(len != old_len){
                        byte [] prbuf = new byte [len];
                        System.arraycopy(receiveBuffer, 0, prbuf, 0, len);
                    }
                }
                old_len = len;
                if (len > 3) {
                    if (receiveBuffer[0] != 'M') {
                        break;
                    }
                    int need_read_len = receiveBuffer[2];
                    // Java bytes are signed, so 256 is added to turn a low length byte such as
                    // 0xC8 (-56) back into 200.
                    if(need_read_len < 0){
                        need_read_len += 256;
                    }
                    need_read_len += receiveBuffer[1] * 256;
                    need_read_len += 4;
                    if (need_read_len == len) {
                        outData = new byte[len];
                        System.arraycopy(receiveBuffer, 0, outData, 0, len);
                        break;
                    } else if (need_read_len < len) {
                        break;
                    }
                }
                if(isNeedQuit()) {
                    Logger2.error("[VPosBluetooth_2mode--]read >> isNeedQuit");
                    return new byte[]{};
                }
            }
        }
        catch(Exception e) {
            outData = new byte [] { };
            e.printStackTrace();
        }
        Logger2.error("Read:" + ByteUtil.bytesToHex(outData));
        return outData;
    }
    /**
     * This is the non-blocking form of the normal-frame check: one pass over the buffer with no
     * loop. When the buffer holds exactly the declared length, it stores and returns a copy. If
     * data is still incomplete, or the buffer does not start with 'M', it returns the previous
     * lastFrame, which is empty after handleIncomingPacket resets it.
     */
    private byte[] readFrame()
    {
        try {
            if (connService == null)
            {
                Logger2.debug("mConnService is null");
                return null;
            }
            if(!connService.isConnected()){
                Logger2.debug("[VPosBluetooth_2mode--]read >> is not connected");
                return null;
            }
            int len = receiveLength;
            if (len > 0) {
                if (len != lastLength) {
                    byte[] prbuf = new byte[len];
                    System.arraycopy(receiveBuffer, 0, prbuf, 0, len);
                }
            }
            lastLength = len;
            if (len > 3) {
                if (receiveBuffer[0] != 'M') {
                    return lastFrame;
                }
                frameLength = receiveBuffer[2];

                if (frameLength < 0) {
                    frameLength += 256;
                }
                frameLength += receiveBuffer[1] * 256;
                frameLength += 4;
                if (frameLength == len) {
                    lastFrame = new byte[len];
                    System.arraycopy(receiveBuffer, 0, lastFrame, 0, len);

                } else if (frameLength < len) {

                    // A new one-byte array signals that more bytes arrived than the declared
                    // frame; handleIncomingPacket treats it as a discard.
                    return new byte[1];
                }
            }

            // When the quit flag is set, even a frame just completed is replaced by an empty
            // array.
            if (isNeedQuit()) {
                Logger2.error(
                        "[VPosBluetooth_2mode--]read >> isNeedQuit");
                lastFrame = new byte[0];
            }

        } catch (Exception e) {
            lastFrame = new byte[0];
            e.printStackTrace();
        }
        return lastFrame;
    }

    @Override
    public void write(byte[] msgArr) {

        int position = 0;
        setReceiver(false);
        setWriteResult(false);
        Logger2.printError("Write:" + ByteUtil.bytesToHex(msgArr));
        if (chunkedWrite)
        {
            int len = msgArr.length;
            if(len == 0 || len > 1024)
            {
                return;
            }
            int i = len / CHUNK_SIZE;
            boolean isWriteSuccess = false;
            while (true) {
                if (i != 0) {
                    byte[] chunk = new byte[CHUNK_SIZE];
                    System.arraycopy(msgArr, position, chunk, 0, CHUNK_SIZE);
                    isWriteSuccess = sendHexString(ByteUtil.bytesToHex(chunk));
                    if (!isWriteSuccess) {
                        break;
                    }
                    len -= CHUNK_SIZE;
                    position += CHUNK_SIZE;

                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    --i;
                    continue;
                }
                if (len != 0) {
                    byte[] lastChunk = new byte[len];
                    System.arraycopy(msgArr, position, lastChunk, 0, len);
                    isWriteSuccess = sendHexString(ByteUtil.bytesToHex(lastChunk));
                }
                setWriteResult(isWriteSuccess);
                return;
            }

            setWriteResult(false);
            return;
        }
        // The whole message is sent at once, with no size limit.
        boolean b = sendHexString(ByteUtil.bytesToHex(msgArr));
        setWriteResult(b);
    }

    /**
     * Clears the receive buffer before each send, so any bytes received before the final chunk are
     * dropped and the response is parsed from index 0. Returns false with no service, no
     * connection, or an exception from the write.
     */
    private boolean sendHexString(String s)
    {
        boolean isSuccess = false;
        clearReceiveBuffer();
        writeSuccess = false;
        try
        {
            if (connService != null && connService.isConnected())
            {
                isSuccess = connService.write(s);
                writeSuccess = isSuccess;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            writeSuccess = false;
        }
        return writeSuccess;
    }

    @Override
    public void destroy() {
        Logger2.printError("vpos 2mode destroy");
        close4();
        disconnectBt();
        if (getContext() != null) {
            if (receiver != null) {
                if (receiverRegistered) {
                    getContext().unregisterReceiver(receiver);
                }
                receiver = null;
            }
        }
    }
    @Override
    public void setReceiverEnabled(boolean flag) {
        receiverRegistered = flag;
    }
    /**
     * Returns false when the adapter is off, when registration is enabled but no context exists,
     * or on any exception; the exception case also drops connService, and on a device without
     * Bluetooth the default adapter call leads there. Discovery is cancelled first because it
     * slows connection attempts. An existing service is kept.
     */
    private boolean initService(boolean isAndroid) {
        try {

            this.isAndroid = isAndroid;
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                return false;
            }
            // create service
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            if (connService == null) {
                connService = new BluetoothConnService(getContext(), connCallback);
                connService.setAndroidMode(isAndroid);
            }
            // register the Bluetooth device state receiver
            if (receiverRegistered){
                if (getContext() == null) {
                    return false;
                }
                // The previous receiver is unregistered before a new one is made, so broadcasts
                // are delivered to only one receiver.
                if (receiver != null) {
                    getContext().unregisterReceiver(receiver);
                    receiver = null;
                }
                receiver = new DeviceStateReceiver();
                getContext().registerReceiver(receiver, new IntentFilter(
                        BluetoothDevice.ACTION_ACL_DISCONNECTED)); // device has disconnected

                getContext().registerReceiver(receiver, new IntentFilter(
                        BluetoothAdapter.ACTION_STATE_CHANGED)); // The Bluetooth device
                // state has changed

                getContext().registerReceiver(receiver, new IntentFilter(
                        BluetoothDevice.ACTION_ACL_CONNECTED)); // device has connected
            }


        } catch (Exception e) {
            connService = null;
            return false;
        }
        return true;
    }

    @Override
    public Set<BluetoothSocket> getSockets() {
        return connService.getSockets();
    }

    /**
     * Handles the three broadcasts that initService registers for; any exception in a handler
     * drops connService.
     */
    class DeviceStateReceiver extends BroadcastReceiver {

        private DeviceStateReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                Logger2.printError("VPosBluetooth_2mode** ON RECEIVE **"
                        + action);

                if (action
                        .equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    Logger2.info("VPosBluetooth_2mode[onReceive] ACTION_STATE_CHANGED");
                    int currentState = intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR);

                    switch (currentState) {
                        case BluetoothAdapter.STATE_OFF:
                            Logger2.info(
                                    "VPosBluetooth_2mode[onReceive] current state = OFF");

                            // When the adapter turns off, the service is stopped and dropped, so
                            // the next connect builds a new one.
                            if(connService != null) {
                                connService.stop();
                            }
                            connService = null;
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Logger2.info(
                                    "VPosBluetooth_2mode[onReceive] current state = TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Logger2.info(
                                    "VPosBluetooth_2mode[onReceive] current state = ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logger2.info(
                                    "VPosBluetooth_2mode[onReceive] current state = TURNING_ON");
                            break;
                    }

                } else if (action
                        .equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {

                    BluetoothDevice device = intent.getExtras().getParcelable(
                            BluetoothDevice.EXTRA_DEVICE);

                    // An unexpected drop while connecting marks the service state DISCONNECTED,
                    // disconnects that device and tells the listener. Without a listener it
                    // returns before the quit flag is set. In any other case the manualDisconnect
                    // flag is simply cleared.
                    if(!manualDisconnect && connecting) {
                        BluetoothConnService.setConnectedState(ConnState.DISCONNECTED);
                        if (connService != null) {
                            connService.disconnect(device.getAddress());
                        }
                        if (listener == null) {
                            return;
                        } else {
                            Logger2.printError("onRequestQposDisconnected=======================================");
                            listener.onRequestQposDisconnected();
                        }
                    }else{
                        manualDisconnect = false;
                    }

                    // Setting the quit flag ends any read or connect loop that is waiting on the
                    // lost link.
                    setNeedQuit(true);

                    Logger2.info("VPosBluetooth_2modeBT connection was disconnected!" + device.getAddress());

                } else if (action
                        .equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    BluetoothDevice device = intent.getExtras().getParcelable(
                            BluetoothDevice.EXTRA_DEVICE);
                    // A connection this class did not start is dropped, with the quit flag set,
                    // when no listener is set. With a listener, its address becomes the target and
                    // the listener is told after a 500 ms pause.
                    if (!connecting) {
                        if(listener==null){
                            if(connService!=null){
                                connService.disconnect(device.getAddress());
                            }
                            setNeedQuit(true);
                            return;
                        }
                        setBluetoothAddress(device.getAddress());
                        Thread.sleep(500);
                        listener.onRequestQposConnected();
                    }
                    // This ends the connecting phase begun by connect(), once the service confirms
                    // CONNECTED.
                    if(BluetoothConnService.getConnectedState()==ConnState.CONNECTED){
                        connecting = false;
                    }
                    Logger2.info("VPosBluetooth_2modeBT connection was connected!" + device.getAddress());
                }  // end of ACTION_ACL_CONNECTED
                else { // unsubscribed events
                    Logger2.printError("VPosBluetooth_2modeanother action: " + action);
                }

            }
            catch (Exception e) {
                connService = null;
            }

        }

    }

    /**
     * Receives raw chunks from the connection service and is the only code that appends to
     * receiveBuffer.
     */
    class DataReceiver implements BluetoothConnService.ConnDataListener {

        private DataReceiver() {}

        @Override
        public void onDataReceived(byte[] data, int size) {
            // print all received response
            if(receiveLength + size > BUFFER_SIZE){
                return;
            }
            System.arraycopy(data, 0, receiveBuffer, receiveLength, size);
            receiveLength += size;
            byte[] temp = new byte[size];
            System.arraycopy(data, 0, temp, 0, size);
            Logger2.debug("MESSAGE_READ>>"+ size + ", " + ByteUtil.bytesToHex(temp));
            if (isReceiver())
            {
                // The quit flag is cleared first because readFrame blanks its result while the
                // flag is set, and an earlier close4 or disconnect event could have left it on.
                setNeedQuit(false);
                handleIncomingPacket();
            }
        }
    }
}
