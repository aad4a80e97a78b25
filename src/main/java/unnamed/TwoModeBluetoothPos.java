/*
 * Drives a dual-mode Bluetooth card reader as one shared PosDevice object. init creates the
 * BtConnector, setAddress picks the peer, and open registers this object for incoming data and
 * connects, waiting for bonding when autoBond is set. write empties the receive buffer and sends;
 * onDataReceived appends reply chunks; read polls the buffer until one complete frame of a single
 * format is present. close sets the quit flag that ends open's waits and a pending read.
 */
package unnamed;

import android.content.Context;

import com.gardazo.xnpos.PosDevice;
import com.gardazo.xnpos.QPOSService;
import com.gardazo.xnpos.bt2mode.dbridge.BtDevice;

/**
 * 双模蓝牙
 */
public class TwoModeBluetoothPos extends PosDevice implements BtConnector.BtPosDevice {

    /**
     * Receive buffer capacity; a chunk that would exceed it is dropped whole.
     */
    private final static int BUFFER_SIZE = 10240;
    private static TwoModeBluetoothPos instance = null;

    private String address = "";
    private Context context;
    private boolean isOpen = false;
    private boolean writing = false;

    private BtDevice selectedDevice = null;
    private BtConnector adapter = null;
    private boolean connecting = false;
    private Object lock = new Object();
    private QPOSService posService;

    private boolean enabled = true;
    private int bandTime = 20;
    /**
     * Passed to adapter.setAutoBond, and decides whether open waits for bonding before its connect
     * wait.
     */
    private boolean autoBond = true;
    private boolean bonded = false;

    private byte[] buffer = new byte[BUFFER_SIZE];
    /**
     * Written by the receive callback and polled by read; volatile, so each read pass sees the
     * latest count.
     */
    private volatile int bufferLength = 0;

    private TwoModeBluetoothPos() {
    }

    protected void setQposService(QPOSService esc) {
        posService = esc;
    }

    @Override
    public void setAutoBond(boolean autoBondFlag) {
        this.autoBond = autoBondFlag;
    }

    protected boolean getAutoBond() {
        return autoBond;
    }

    @Override
    public void setBandTime(int bandTime) {
        this.bandTime = bandTime;
    }

    @Override
    public int getBandTime() {
        return bandTime;
    }

    protected void resetInstance() {
        instance = null;
    }

    @Override
    public String getAddress() {
        return address;
    }

    /**
     * With a device, pauses 150 ms, disconnects, forgets the device and pauses 300 ms more;
     * without an adapter or a device it does nothing.
     */
    private void disconnectBt() {
        Logger2.debug(">>>>>>>>>>>>disconnectbt");
        if (adapter == null) {
            return;
        }

        if (selectedDevice != null) {
            try {
                Thread.sleep(150);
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
        // An empty address unregisters the receiver only if open, then disconnects. The non-empty
        // branch disconnects and stores the address but leaves isOpen and the registration as they
        // are.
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
            disconnectBt();
            address = blueToothAddress;
        }

        selectedDevice = null;
    }

    public static TwoModeBluetoothPos getInstance() {
        if (instance == null) {
            instance = new TwoModeBluetoothPos();
        }
        return instance;
    }

    protected boolean isBonded() {
        return bonded;
    }

    /**
     * Needs a stored address and an adapter from init. It reuses a link that is already connected;
     * otherwise it connects, waits for bonding if autoBond is set, then polls for the connection.
     * Any failure unregisters and disconnects before false is returned.
     */
    @Override
    public boolean open() {
        setNeedQuit(false);

        Logger2.error("VPosBluetooth_2mode: open: " + isOpen);
        if (getAddress() == null || "".equals(getAddress())) {
            Logger2.debug("VPosBluetooth_2mode: bluetooth address is null");
            return false;
        }

        if (adapter == null) {
            Logger2.debug("VPosBluetooth_2mode: mAdapter is null");
            return false;
        }

        if (selectedDevice == null) {
            selectedDevice = BtDevice.fromAddress(address);
        }

        Logger2.debug("VPosBluetooth_2mode: open state isOpen : " + isOpen + " ,mSelectedDevice.isConnected(): "
                + selectedDevice.isConnected());
        if (!isOpen) {
            adapter.registerDataReceiver(this);
        }

        if (selectedDevice.getConnectStatus() == BtDevice.ConnectStatus.STATUS_CONNECTED && selectedDevice.isConnected()) {
            Logger2.debug("VPosBluetooth_2mode: is connet----------------------");
            isOpen = true;
            return true;
        }

        synchronized (lock) {
            isOpen = false;
            connecting = true;
        }

        // If connect returns false or Bluetooth is off, connecting is cleared, the waits are
        // skipped and the cleanup below returns false.
        if (adapter.isBluetoothEnabled()) {
            adapter.setAutoBond(autoBond);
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

            if (autoBond) {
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
                // Anything but bonded, including a cancel, fails at once after unregistering and
                // disconnecting.
                if (selectedDevice.getBondStatus() != BtDevice.BondStatus.STATE_BONDED) {
                    isOpen = false;
                    adapter.unregisterDataReceiver(this);
                    disconnectBt();
                    return false;
                }
            } else {
                bonded = true;
            }

            // Each pass sleeps about 10 ms; bandTime is set to 30 just below, so the limit is 3000
            // passes, about 30 seconds, and the field keeps 30 afterward.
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
                    // The counter restarts so the reconnect, issued after a 1 s pause, gets a full
                    // window.
                    cnt = 0;

                    // only one reconnect attempt
                    if (exit) {
                        ret = false;
                        break;
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        adapter.reconnect(selectedDevice);
                        exit = true;
                    }
                }

                if (selectedDevice.isConnected() && selectedDevice.getConnectStatus() == BtDevice.ConnectStatus.STATUS_CONNECTED) {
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
        }

        // Any open that did not end open leaves no registration and no link.
        if (adapter != null) {
            if (!isOpen) {
                adapter.unregisterDataReceiver(this);
                disconnectBt();
            }
        }

        return isOpen;
    }

    @Override
    public void close() {
        Logger2.error("VPosBluetooth_IVT: close isOpen: " + isOpen);
        // Setting the quit flag first lets waits on other threads end; the link itself is not
        // disconnected here.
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

    @Override
    public void clearBuffer() {
        // The next chunk is stored from index 0; the four header bytes read checks are zeroed too.
        bufferLength = 0;
        for (int i = 0; i < 4; i++) {
            buffer[i] = 0;
        }
    }

    /**
     * Returns an empty array unless a write came first. Otherwise it polls with no pause until the
     * stored bytes equal 4 plus the length in bytes 1..2, and returns an empty array on a wrong
     * first byte, extra bytes, both connection checks failing, or a quit request.
     */
    @Override
    public byte[] read() {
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
                        // Example: bytes 0x4d, 0x00, 0x90. Byte 2 reads as -112 and becomes 144,
                        // so the frame is 0*256 + 144 + 4 = 148 bytes.
                        int need_read_len = buffer[2];
                        if (need_read_len < 0) {
                            need_read_len = 256 + need_read_len;
                        }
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

    @Override
    public void write(byte[] msgArr) {
        Logger2.debug(">>>>>>>>>>>>>>>>.VPosBluetooth_2mode write: " + (selectedDevice != null && selectedDevice.isConnected()));
        // Cleared first so a refused write leaves read returning an empty array; set only after
        // the send is issued on a connected device.
        writing = false;

        if (isOpen == false) {
            return;
        }

        clearBuffer();
        if (selectedDevice != null) {
            if (adapter != null) {
                if (selectedDevice.getConnectStatus() == BtDevice.ConnectStatus.STATUS_CONNECTED) {
                    adapter.send(selectedDevice, msgArr, msgArr.length);
                    writing = true;
                    return;
                }
            }
        }

        Logger2.error("VPosBluetooth_IVT: write error");
    }

    @Override
    public void onDataReceived(BtDevice device, byte[] buffer, int len) {
        // Appends behind the stored bytes. Example: with 10235 stored, a 10-byte chunk would make
        // 10245, so it is discarded.
        if ((bufferLength + len) <= BUFFER_SIZE) {
            System.arraycopy(buffer, 0, this.buffer, bufferLength, len);
            bufferLength += len;
        }
    }

    @Override
    public boolean init(Context context) {
        // The connector is created once. A failure returns false and leaves adapter null, so open
        // fails as well.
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
    public boolean isConnected() {
        // Both the status enum and the device's isConnected must report a connection.
        if (selectedDevice != null) {
            return selectedDevice.getConnectStatus() == BtDevice.ConnectStatus.STATUS_CONNECTED && selectedDevice.isConnected();
        } else {
            return false;
        }
    }

    @Override
    public void release() {
        // Destroys the connector, ignoring errors, and clears adapter so open fails until init
        // runs again; then pauses 500 ms.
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
