/*
 * Drives a Bluetooth card reader as one shared PosDevice object. init creates the BtConnector and
 * setAddress picks the peer. open registers this object as the data receiver and connects, first
 * waiting for bonding when auto-bond is on. A write followed by a read exchanges one framed
 * message: received chunks arrive through onDataReceived and are appended to a fixed buffer, and
 * read polls that buffer until a whole frame is present. The needQuit flag, which close sets, ends
 * the bond wait, the connect wait and any pending read; read picks one of two frame formats from
 * isDpProtocol.
 */
package unnamed;

import android.content.Context;

import com.gardazo.xnpos.PosDevice;
import com.gardazo.xnpos.QPOSService;
import com.gardazo.xnpos.bt2mode.dbridge.BtDevice;

/**
 * IVT 蓝牙刷卡
 */
public class IvtBluetoothPos extends PosDevice implements BtConnector.BtPosDevice {

    /**
     * Capacity of the receive buffer; onDataReceived drops the whole chunk if appending it would
     * push the stored length past this value.
     */
    private final static int BUFFER_SIZE = 10240;
    /**
     * Created lazily by getInstance and dropped by resetInstance.
     */
    private static IvtBluetoothPos instance = null;

    private String address = "";
    private Context context;
    /**
     * Set only after open has seen the device connected. write sends nothing while it is false,
     * and it decides whether the data receiver must be unregistered.
     */
    private boolean isOpen = false;
    /**
     * Cleared at the start of every write and set only once a send has been issued, so read
     * returns an empty array unless it follows a successful write.
     */
    private boolean writing = false;

    /**
     * Built from address by open, and set back to null by setAddress and disconnectBt so the next
     * open rebuilds it.
     */
    private BtDevice selectedDevice = null;
    private BtConnector adapter = null;
    /**
     * Set before connecting and cleared when connect is refused or Bluetooth is off; open runs its
     * bond and connect waits only while it is true.
     */
    private boolean connecting = false;
    private Object lock = new Object();
    private QPOSService posService;

    private boolean autoBond = true;
    /**
     * Passed to adapter.connect as the timeout, and times 100 it is the poll limit of open's
     * connect wait. open assigns 30 before that wait, and the field keeps that value afterward.
     */
    private int bandTime = 20;
    /**
     * Reset by each open that starts connecting; set only when bonding ends in STATE_BONDED or
     * auto-bond is off.
     */
    private boolean bonded = false;

    /**
     * Bytes received since the last clearBuffer, stored from index 0; bufferLength counts the
     * valid ones.
     */
    private byte[] buffer = new byte[BUFFER_SIZE];
    private int bufferLength = 0;

    private IvtBluetoothPos() {
    }

    protected void setQposService(QPOSService esc) {
        posService = esc;
    }



    /**
     * Creates the connector only once. If construction throws, adapter stays null and false is
     * returned, and open then fails too; the context is stored only on success.
     */
    @Override
    public boolean init(Context context) {
        if (adapter == null) {
            try {
                adapter = new BtConnector(context);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        this.context = context;
        return true;
    }

    @Override
    public void setBandTime(int bandTime) {
        this.bandTime = bandTime;
    }

    @Override
    public int getBandTime() {
        return this.bandTime;
    }

    /**
     * The next getInstance call builds a new object with default field values.
     */
    protected void resetInstance() {
        instance = null;
    }

    /**
     * The status enum and the device's own isConnected must both report a connection; with no
     * device this returns false.
     */
    @Override
    public boolean isConnected() {
        if (selectedDevice != null) {
            return selectedDevice.getConnectStatus() == BtDevice.ConnectStatus.STATUS_CONNECTED && selectedDevice.isConnected();
        } else {
            return false;
        }
    }

    @Override
    public String getAddress() {
        return address;
    }

    /**
     * Does nothing without an adapter or a device. Otherwise it pauses 100 ms, disconnects,
     * forgets the device and pauses another 300 ms, so each call with a device blocks the caller
     * for at least 400 ms.
     */
    private void disconnectBt() {
        Logger2.debug(">>>>>>>>>>>>disconnectbt");
        if (adapter == null) {
            return;
        }
        if (selectedDevice != null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            adapter.disconnect(selectedDevice);
            Logger2.debug("disconnect bt success ");
            selectedDevice = null;
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setAddress(String blueToothAddress) {
        // A null or empty address unregisters the receiver only when the link was open (the only
        // case where open left it registered), then drops the link.
        if (blueToothAddress == null || "".equals(blueToothAddress)) {
            address = "";
            try {
                if (adapter != null) {
                    if (isOpen == true) {
                        adapter.unregisterDataReceiver(this);
                    }
                    isOpen = false;
                    disconnectBt();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Switching to a new address drops the old link before the address is stored, so the
            // new device always starts disconnected.
            isOpen = false;
            disconnectBt();
            address = blueToothAddress;
        }

        // In both branches the device is cleared, so open creates it from the stored address.
        selectedDevice = null;
    }

    public static IvtBluetoothPos getInstance() {
        if (instance == null) {
            instance = new IvtBluetoothPos();
        }
        return instance;
    }



    public boolean isBonded() {
        return bonded;
    }

    @Override
    public boolean open() {
        // Clears a quit flag left by an earlier close; otherwise the waits below would end at
        // once.
        setNeedQuit(false);

        Logger2.error("VPosBluetooth_IVT: open: " + isOpen);
        if (getAddress() == null || "".equals(getAddress())) {
            Logger2.debug("VPosBluetooth_IVT: bluetooth address is null");
            return false;
        }

        // adapter is null when init has not succeeded or after release.
        if (adapter == null) {
            Logger2.debug("VPosBluetooth_IVT: mAdapter is null");
            return false;
        }
        if (selectedDevice == null) {
            selectedDevice = BtDevice.fromAddress(address);
        }

        Logger2.debug("VPosBluetooth_IVT: open state isOpen : " + isOpen + " ,mSelectedDevice.isConnected(): "
                + selectedDevice.isConnected());
        // Registers only while not open, so reopening an open link does not register the same
        // receiver twice.
        if (!isOpen) {
            Logger2.debug("VPosBluetooth_IVT: ___________registerDataReceiver");
            adapter.registerDataReceiver(this);
        }

        // An existing connection is reused without calling connect again.
        if (selectedDevice.getConnectStatus() == BtDevice.ConnectStatus.STATUS_CONNECTED && selectedDevice.isConnected()) {
            Logger2.debug("VPosBluetooth_IVT: is connet----------------------");
            isOpen = true;
            return true;
        }

        synchronized (lock) {
            isOpen = false;
            connecting = true;
        }

        // A connect returning false or Bluetooth being off clears connecting, so both waits are
        // skipped and the cleanup at the end disconnects and returns false.
        if (adapter.isBluetoothEnabled()) {
            adapter.setAutoBond(isAutoBond());
            boolean isValid = adapter.connect(selectedDevice, bandTime);
            if (!isValid) {
                synchronized (lock) {
                    connecting = false;
                }
            }
        } else {
            synchronized (lock) {
                connecting = false;
            }
        }

        if (connecting) {
            boolean isBonding = false;
            boolean waitFlag = true;
            bonded = false;

            // This loop polls the bond status with no pause. onBonding is reported once, each end
            // state is reported once and ends the loop, and a quit request cancels bonding.
            if (isAutoBond()) {
                // wait until bonding finishes, fails or is cancelled
                while (waitFlag) {
                    if (selectedDevice.getBondStatus() == BtDevice.BondStatus.STATE_BONDING) {
                        if (!isBonding) {
                            posService.onBonding();
                            isBonding = true;
                        }
                    } else if (selectedDevice.getBondStatus() == BtDevice.BondStatus.STATE_BONDED) {
                        bonded = true;
                        posService.onBonded();
                        break;
                    } else if (selectedDevice.getBondStatus() == BtDevice.BondStatus.STATE_BONDFAILED) {
                        posService.onBondFailed();
                        break;
                    } else if (selectedDevice.getBondStatus() == BtDevice.BondStatus.STATE_BOND_OVERTIME) {
                        posService.onBondTimeout();
                        break;
                    } else if (selectedDevice.getBondStatus() == BtDevice.BondStatus.STATE_BONDNONE) {
                        posService.onBondFailed();
                        break;
                    }
                    if (isNeedQuit()) {
                        adapter.cancelBond();
                        break;
                    }
                }

                Logger2.debug("mSelectedDevice.getBondStatus(): " + selectedDevice.getBondStatus());
                // Any outcome other than bonded, including a cancel, unregisters, disconnects and
                // fails at once.
                if (selectedDevice.getBondStatus() != BtDevice.BondStatus.STATE_BONDED) {
                    isOpen = false;
                    adapter.unregisterDataReceiver(this);
                    disconnectBt();
                    return false;
                }
            } else {
                bonded = true;
            }

            // Each pass of this wait sleeps about 10 ms and counts once. Because bandTime is set
            // to 30 below, the limit is 3000 passes, roughly 30 seconds plus loop overhead.
            int cnt = 0;
            boolean ret = false;
            boolean exit = false;
            long startTime = System.currentTimeMillis();
            Logger2.info("VPosBluetooth_IVT: mSelectedDevice.getConnectStatus() = " + selectedDevice.getConnectStatus());
            setNeedQuit(false);
            bandTime = 30;
            while (true) {
                if (isNeedQuit()) {
                    ret = false;
                    break;
                }

                if (selectedDevice.getConnectStatus() == BtDevice.ConnectStatus.STATUS_CONNECTFAILED) {
                    Logger2.info("connect status =  " + selectedDevice.getConnectStatus());
                    // The counter restarts, so the reconnect gets a full timeout window. The first
                    // failure waits 1.5 s before reconnecting.
                    cnt = 0;

                    // only one reconnect attempt
                    if (exit) {
                        ret = false;
                        break;
                    } else {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        adapter.reconnect(selectedDevice);
                        exit = true;
                    }
                }

                if (selectedDevice.getConnectStatus() == BtDevice.ConnectStatus.STATUS_CONNECTED && selectedDevice.isConnected()) {
                    Logger2.error(">>>>>>>>>>>>>>>>>connected time: " + (System.currentTimeMillis() - startTime));
                    ret = true;
                    break;
                }

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (cnt >= bandTime * 100) {
                    ret = false;
                    break;
                }
                cnt++;
            }

            // On success the link is marked open and the call pauses 200 ms before returning.
            if (ret) {
                isOpen = true;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                isOpen = false;
            }

            Logger2.info(">>>>>connect end status =  " + selectedDevice.getConnectStatus());
        }

        // Any open that did not end open unregisters and disconnects, so a failed open leaves
        // neither a link nor a registered receiver.
        if (adapter != null) {
            if (!isOpen) {
                Logger2.debug("VPosBluetooth_IVT:  is not open");
                adapter.unregisterDataReceiver(this);
                disconnectBt();
            }
        }

        return isOpen;
    }

    /**
     * Sets the quit flag first, so a read or open waiting on another thread leaves its loop. It
     * unregisters only when open, and it does not disconnect, so a later open can find the link
     * still connected and reuse it.
     */
    @Override
    public void close() {
        Logger2.error("VPosBluetooth_IVT: close isOpen: " + isOpen);
        setNeedQuit(true);

        if (adapter != null) {
            if (isOpen) {
                adapter.unregisterDataReceiver(this);

                synchronized (lock) {
                    isOpen = false;
                }
            }
        }

        synchronized (lock) {
            isOpen = false;
        }
    }

    /**
     * Resetting the length makes the next chunk land at index 0; the first four bytes, which hold
     * the header read checks, are zeroed as well.
     */
    @Override
    public void clearBuffer() {
        bufferLength = 0;
        for (int i = 0; i < 4; i++) {
            buffer[i] = 0;
        }
    }

    /**
     * Polls with no pause until the buffer holds exactly one frame, whose total size is 4 plus a
     * length taken from bytes 1 and 2. It returns an empty array when no write came first, when
     * both connection checks fail, on a wrong first byte, when more bytes than announced have
     * arrived, or when quit is requested.
     */
    private byte[] readMFrame() {
        byte[] result = new byte[0];
        try {
            if (writing) {
                int old_len = 0;
                do {
                    if (adapter == null || this.selectedDevice == null ||
                            (this.selectedDevice.getConnectStatus() != BtDevice.ConnectStatus.STATUS_CONNECTED && !this.selectedDevice.isConnected())) {
                        Logger2.debug("VPosBluetooth_IVT: read >> is not connected");
                        return result;
                    }

                    // The length is read once per pass so the checks and the copy agree while
                    // onDataReceived keeps appending.
                    int len = bufferLength;
                    if (len > 0 && len != old_len) {
                        byte[] prbuf = new byte[len];
                        System.arraycopy(buffer, 0, prbuf, 0, len);
                    }
                    old_len = len;

                    if (len > 3) {
                        if (buffer[0] != 0x4d) {
                            return result;
                        }
                        // Example: bytes 0x4d, 0x01, 0xF0. Byte 2 reads as -16 and is corrected to
                        // 240, so the total is 1*256 + 240 + 4 = 500, and the frame is returned
                        // only when exactly 500 bytes are stored.
                        int need_read_len = buffer[2];
                        if (need_read_len < 0) {
                            need_read_len = 256 + need_read_len;
                        }
                        //不去判读 需要计算出实际的长度
                        need_read_len = buffer[1] * 256 + need_read_len + 4;

                        if (need_read_len == len) {
                            result = new byte[len];
                            System.arraycopy(buffer, 0, result, 0, len);
                            return result;
                        } else if (need_read_len < len) {
                            return result;
                        }
                    }

                    if (isNeedQuit()) {
                        Logger2.error("VPosBluetooth_IVT: read >> " + "isNeedQuit");
                        break;
                    }

                } while (true);
            } else {
                return result;
            }
        } catch (Exception e) {
            result = new byte[0];
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Waits for a frame that starts with the two header bytes named in the logs, carries its
     * payload length in bytes 4..5 (decoded by ByteUtil.bytesToInt) and is payload plus 12 bytes
     * long. Byte 11 must equal the XOR of every other byte. It returns an empty array on a header
     * or check mismatch, a lost connection, a quit request or no prior write.
     */
    private byte[] readDpFrame() {
        byte[] result = new byte[0];
        try {

            if (writing) {
                byte[] lens = new byte[2];
                int len = 0;

                do {
                    if (adapter == null || this.selectedDevice == null ||
                            (this.selectedDevice.getConnectStatus() != BtDevice.ConnectStatus.STATUS_CONNECTED && !this.selectedDevice.isConnected())) {
                        Logger2.debug("VPosBluetooth_IVT: read >> is not connected");
                        return result;
                    }

                    if (isNeedQuit()) {
                        return new byte[0];
                    }

                    // Header and length are re-parsed on every pass once six bytes exist.
                    if (bufferLength >= 6) {
                        if (buffer[0] != 0x44) {
                            Logger2.debug("head[0] != 'D'");
                            return new byte[0];
                        }
                        if (buffer[1] != 0x50) {
                            Logger2.debug("head[1] != 'P'");
                            return new byte[0];
                        }

                        // payload length is stored in bytes 4..5
                        int index = 4;
                        for (int i = 0; i < lens.length; i++) {
                            if (isNeedQuit()) {
                                Logger2.debug("超时超时超时超时超时6");
                                return new byte[0];
                            }
                            lens[i] = buffer[index++];
                        }
                        len = ByteUtil.bytesToInt(lens);
                    }

                    // Example: a length of 3 means a 15-byte frame. Below 13 bytes the loop keeps
                    // waiting; at exactly 15 the bytes are copied and checked; any other count
                    // also keeps polling. With a length of 0, only exactly 12 bytes complete a
                    // frame.
                    if (bufferLength < 13 && len != 0) {
                        continue;
                    } else if (bufferLength == (len + 12)) {
                        result = new byte[len + 12];
                        System.arraycopy(buffer, 0, result, 0, len + 12);
                        Logger2.debug("Read: " + ByteUtil.bytesToHex(result));

                        // XOR of all bytes except the check byte at index 11
                        byte crc = 0;
                        for (int i = 0; i < result.length; i++) {
                            if (i == 11) {
                                continue;
                            }
                            crc = (byte) (result[i] ^ crc);
                        }

                        Logger2.debug("crc: " + crc + ", check: " + result[11]);
                        // A matching check leaves the loop and the frame is returned; a mismatch
                        // returns an empty array.
                        if (crc == result[11]) {
                            break;
                        } else {
                            Logger2.debug("-------crc error------------- " + crc);
                            return new byte[0];
                        }
                    }

                } while (true);

            } else {
                Logger2.debug("Read:!isWrite");
            }

        } catch (Exception e) {
            Logger2.printError("Read:" + e.toString());
            result = new byte[0];
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public byte[] read() {
       // isDpProtocol is inherited and chooses the frame parser for every read.
       if (isDpProtocol()) {
            return readDpFrame();
        } else {
            return readMFrame();
        }
    }

    @Override
    public void write(byte[] msgArr) {
        Logger2.debug(">>>>>>>>>>>>>>>>.VPosBluetooth_VER2 write: " + (selectedDevice != null && selectedDevice.isConnected()));
        // Clearing this first means a write that fails leaves read returning an empty array.
        writing = false;

        if (isOpen == false) {
            Logger2.error("VPosBluetooth_IVT: BluetoothIBridgeDevice connected failed");
            return;
        }

        // The buffer is emptied before sending, so the reply is stored from index 0 where the
        // frame parsers expect its header.
        clearBuffer();
        if (selectedDevice != null) {
            if (adapter != null) {
                if (selectedDevice.getConnectStatus() == BtDevice.ConnectStatus.STATUS_CONNECTED) {
                    adapter.send(selectedDevice, msgArr, msgArr.length);
                    writing = true;
                    Logger2.debug("[write:" + ByteUtil.bytesToHex(msgArr) + "]");
                    return;
                }
            }
        }

        Logger2.error("VPosBluetooth_IVT: write error");
    }

    /**
     * Invoked by the connector for each received chunk, which is appended behind the stored bytes.
     * Example: with 10230 bytes stored, a 20-byte chunk exceeds 10240 and is discarded while
     * bufferLength stays unchanged.
     */
    @Override
    public void onDataReceived(BtDevice device, byte[] buffer, int len) {
        Logger2.info("VPosBluetooth_IVT: onDataReceived>>len = " + len);
        if ((bufferLength + len) <= BUFFER_SIZE) {
            System.arraycopy(buffer, 0, this.buffer, bufferLength, len);
            bufferLength += len;
        }
    }

    /**
     * Destroys the connector, ignoring any exception, and clears adapter so open fails until init
     * runs again; then pauses 500 ms.
     */
    @Override
    public void release() {
        if (adapter != null) {
            try {
                adapter.destroy();
            } catch (Exception e) {
            }
        }
        adapter = null;

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


}
