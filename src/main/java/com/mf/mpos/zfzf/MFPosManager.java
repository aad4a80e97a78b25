/*
 * Bridges an IPosManager client to a Bluetooth card terminal driven through the Controler library
 * and raw MessageComm commands. Most public methods call a matching LongTask helper synchronously
 * on the caller's thread. The helper talks to the terminal, reports any failure through the
 * listener's onError with an operation-specific code, and returns null, false or an empty string;
 * the public method then fires a success callback only when the result shows success. Device
 * discovery runs through the system Bluetooth adapter, with BluetoothReceiver forwarding found
 * devices to the main thread and a posted timeout ending the scan. State shared across calls is
 * the static listener, which sharedInstance replaces on every call; the PAN of the last card read,
 * which getCardNumber hands back; and the pendingDiscovery flag linking scanBlueDevice, stopScan
 * and the receiver.
 */
package com.mf.mpos.zfzf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.IUpdatePosProc;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.GetDeviceParamsResult;
import com.mf.mpos.pub.result.GetTusnInfoResult;
import com.mf.mpos.pub.result.ICAidResult;
import com.mf.mpos.pub.result.ICPublicKeyResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.SetDeviceParamsResult;
import com.mf.mpos.util.Misc;
import com.mf.mpos.yj.ApiExecutorService;
import com.dorvafen.api.IPosManager;
import com.dorvafen.api.PosListener;
import com.dorvafen.comm.MessageComm;
import com.dorvafen.comm.MessageRecv;
import com.dorvafen.comm.MessageSend;
import com.dorvafen.model.CardInfo;
import com.dorvafen.model.DeviceInfo;
import com.dorvafen.model.InputInfoRequest;
import com.dorvafen.model.OnlineResponse;
import com.dorvafen.model.ReadCardRequest;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class MFPosManager implements IPosManager {

    public static final String TAG = "MFPosManager";
    /**
     * Instance handed out by sharedInstance; the constructor is public, so instances created
     * directly are not stored here.
     */
    public static MFPosManager pos = null;
    /**
     * Static, so every instance reports to whichever listener was set last, whether by the
     * constructor or by sharedInstance.
     */
    private static PosListener mlistener;
    private final Context mcontext;
    private final ApiExecutorService apiExecutor;
    /**
     * Performs each device operation; its methods run on the calling thread and return the
     * library's result directly.
     */
    private final LongTask longTask;
    private Handler mainhandler = null;
    /**
     * PAN of the last successful readCard; it is empty until a card is read and is kept across
     * later failed reads.
     */
    private String span = "";
    private BluetoothReceiver receiver;
    /**
     * Set when scanBlueDevice had to switch the adapter on. The receiver starts discovery once the
     * adapter reports STATE_ON, and stopScan clears the flag so a late STATE_ON after a stop
     * starts nothing. Volatile because the receiver and the callers may run on different threads.
     */
    private volatile boolean pendingDiscovery = false;

    public MFPosManager(Context mcontext, PosListener listener) {
        // Controler is set up for Bluetooth before any other member touches it; every later device
        // call goes through this static library state.
        Controler.Init(mcontext, CommEnum.CONNECTMODE.BLUETOOTH, 16);

        this.mcontext = mcontext;
        this.mlistener = listener;
        // Registered on the application context, so the registration is not tied to an activity's
        // lifetime. If registration fails, the exception is printed and found devices are never
        // delivered.
        this.registerReceiver();

        // Main-looper handler: found devices and the scan timeout are posted here, so the listener
        // calls for them run on the main thread.
        mainhandler = new Handler(mcontext.getMainLooper());
        apiExecutor = new ApiExecutorService(new LongTask(), mcontext);
        apiExecutor.handler = mainhandler;

        longTask = new LongTask();

        // Controler keeps one static listener, so each construction replaces the previous
        // instance's one; plug-in events are only logged, and only unplug events reach the client.
        Controler.listener = new Controler.IControlerListener() {

            @Override
            public void device_Plugin(String param) {
                Log.i(TAG, "listener device_Plugin " + param);

            }

            @Override
            public void device_Plugout(String param) {
                Log.i(TAG, "listener device_Plugout " + param);
                // Unplug events go to the current mlistener, which sharedInstance may replace.
                mlistener.onDisconnected();

            }
        };
    }

    /**
     * Builds the instance on the first call only. Later calls keep the first context but swap in
     * the new listener for all reports.
     */
    public static MFPosManager sharedInstance(Context context, PosListener listener) {
        if (pos == null) {
            pos = new MFPosManager(context, listener);
        }
        mlistener = listener;
        return pos;
    }

    private void showmsg(String msg) {
        Log.v(TAG, msg);
    }

    //注册系统广播
    private void registerReceiver() {
        // Listens for found devices, link drops and adapter state changes; the state change is
        // what lets a scan started with Bluetooth off begin once the adapter is on.
        try {
            receiver = new BluetoothReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);//发现了蓝牙设备
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//蓝牙已断开
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mcontext.getApplicationContext().registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //反注册系统广播
    void unregisterReceiver() {
        // Exceptions, such as the IllegalArgumentException thrown for a receiver that is not
        // registered, are printed and ignored.
        try {
            mcontext.getApplicationContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restarts discovery and schedules its end after timeout seconds; found devices arrive later
     * through BluetoothReceiver, not from this call.
     */
    @Override
    public void scanBlueDevice(final int timeout) {
        BluetoothAdapter mBluetoothAdapter;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // enable() is asynchronous, so the discovery started below may fail while the adapter is
        // still off; pendingDiscovery lets the receiver start it again once the adapter reports
        // STATE_ON.
        if (!mBluetoothAdapter.isEnabled()) {
            pendingDiscovery = true;
            mBluetoothAdapter.enable();
        }
        // Any current terminal connection is dropped before scanning.
        Controler.disconnectPos();

        showmsg("Searching for devices.");
        // Cancelling first makes a scan already in progress restart rather than keep running.
        mBluetoothAdapter.cancelDiscovery();
        mBluetoothAdapter.startDiscovery();

        // The timeout is in seconds, and the scan stops after that delay. A timeout left from an
        // earlier scan is removed first, so it cannot stop this one early.
        mainhandler.removeCallbacks(scanTimeout);
        // For example, a timeout of 15 posts the stop 15000 ms later.
        mainhandler.postDelayed(scanTimeout, timeout * 1000);
    }

    /**
     * A single final Runnable, so removeCallbacks in scanBlueDevice can find and drop the one
     * posted by an earlier scan.
     */
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            //在特定的时间停止扫描
            MFPosManager.this.stopScan();
        }
    };

    @Override
    public void stopScan() {
        // Clearing the flag first keeps the receiver from restarting discovery if the adapter
        // finishes turning on after this stop. Used by the scan timeout and by LongTask before
        // connecting.
        pendingDiscovery = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.cancelDiscovery();
    }

    /**
     * Receives the broadcasts registered in registerReceiver; every exception inside onReceive is
     * swallowed, so a failing broadcast drops only that event.
     */
    class BluetoothReceiver extends BroadcastReceiver {

        //接收系统消息
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                //搜索到蓝牙设备
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    final BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (null != btDevice) {
                        showmsg("Find Bluetooth device " + btDevice.getName() + " " + btDevice.getAddress());
                        // The listener is called later from the main-looper handler, after
                        // onReceive has returned.
                        mainhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mlistener.onDeviceFound(btDevice);//搜索到蓝牙设备
                            }
                        });
                    }

                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                    //系统蓝牙服务断开
                } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    // Acts only while a scan is waiting on the adapter, and only for the STATE_ON
                    // transition; the ERROR default means a broadcast without the extra never
                    // matches.
                    if (pendingDiscovery && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                        // Cleared before starting so a repeated STATE_ON broadcast does not start
                        // discovery twice.
                        pendingDiscovery = false;
                        BluetoothAdapter.getDefaultAdapter().startDiscovery();
                    }
                }
            } catch (Exception e) {
                // ignored
            }
        }
    }

    @Override
    public void connectBluetoothDevice(String identifier) {
        this.longTask.connectBluetoothDevice(identifier);
        // Success is judged by Controler.posConnected() right after connectPos returns, not by the
        // connect call itself; a failed connection reports error code 2.
        if (Controler.posConnected()) {
            mlistener.onConnected();//连接成功
        } else {
            mlistener.onError(2, "Connected device error");//连接失败
        }
    }

    @Override
    public boolean isConnected() {
        return Controler.posConnected();
    }

    @Override
    public void disconnectDevice() {
        this.longTask.disconnectDevice();
        // onDisconnected is reported whether or not a connection existed.
        mlistener.onDisconnected();
    }

    @Override
    public void getDeviceInfo() {
        DeviceInfo dInfo = this.longTask.getDeviceInfo();

        // A null result means LongTask has already reported error 5, so nothing more is sent here.
        if (null != dInfo) {
            mlistener.onDeviceInfo(dInfo);
        }
    }

    @Override
    public void getTransportSessionKey(String rsa_module_data) {

        String data = this.longTask.getTransportSessionKey(rsa_module_data);
        // An empty string is the failure value, and LongTask has already reported the error.
        if (data.length() > 0) {//获取密钥成功
            mlistener.onTransportSessionKey(data);
        }
    }

    @Override
    public void updateMasterKey(String key) {
        boolean flag = this.longTask.updateMasterKey(key);

        if (flag) {//密钥更新
            mlistener.onMasterKeyUpdated();
        }
    }

    @Override
    public void updateWorkingKey(String key) {
        boolean flag = this.longTask.updateWorkingKey(key);

        if (flag) {//工作密钥更新成功
            mlistener.onWorkingKeyUpdated();
        }
    }

    @Override
    public void addAid(String aid) {
        boolean flag = this.longTask.addAid(aid);

        if (flag) {
            mlistener.onAidAdded();
        }
    }

    @Override
    public void addRid(String rid) {
        boolean flag = this.longTask.addRid(rid);

        if (flag) {
            mlistener.onRidAdded();
        }
    }

    @Override
    public void getCardNumber(int timeout) {
        // The timeout is ignored and nothing is read from the terminal: this returns the PAN
        // cached by the last successful readCard, or an empty string if there was none.
        mlistener.onCardNumber(this.span);
    }

    @Override
    public void getCurrentBatteryStatus() {
        boolean res = this.longTask.getCurrentBatteryStatus();

        // The status is reported even when reading the terminal info failed, since LongTask does
        // not check the communication result.
        mlistener.onBatteryStatus(res);
    }

    @Override
    public void readCard(ReadCardRequest param) {
        CardInfo data = this.longTask.readCard(param);
        if (null != data) {//读卡成功
            mlistener.onCardRead(data);
        }
    }

    @Override
    public void getInputInfoFromKB(InputInfoRequest param) {
        String res = this.longTask.getInputInfoFromKB(param);

        // Null or empty means failure; a PIN entry with no digits still returns a non-empty filler
        // and is reported.
        if (null != res && res.length() > 0) {//获取输入成功
            mlistener.onInputInfo(res);
        }
    }

    @Override
    public void displayTextOnScreen(int arg1, String arg2) {
        //暂时不支持
    }

    @Override
    public void icCardWriteback(OnlineResponse param) {
        boolean res = this.longTask.icCardWriteback(param);

        // onIcCardWriteback is only ever called with true; failures go through onError code 16.
        if (res) {//IC数据回写成功
            mlistener.onIcCardWriteback(res);
        }
    }

    @Override
    public void cancelTrade() {
        // Aborts any exchange in progress and reports the cancel without checking whether a trade
        // was running.
        Controler.CancelComm();
        mlistener.onTradeCancelled();
    }

    @Override
    public void calculateMac(String data) {
        String res = this.longTask.calculateMac(data);

        if (null != res) {//获取MAC成功
            mlistener.onMacCalculated(res);
        }
    }

    @Override
    public void updateFirmware(String file_path) {
        boolean res = this.longTask.updateFirmware(file_path);

        if (res) {//固件升级成功
            mlistener.onFirmwareUpdated();
        }
    }

    @Override
    public void generateQRCode(int type, String content) {
        boolean res = this.longTask.generateQRCode(type, content);

        if (res) {
            mlistener.onQRCodeGenerated();
        }
    }

    @Override
    public void setTransactionInfo(String transactionInfo) {
        // Unlike most methods, here LongTask fires the listener callback itself, and the returned
        // flag is discarded.
        this.longTask.setTransactionInfo(transactionInfo);
    }

    @Override
    public void getTransactionInfo() {
        // As with setTransactionInfo, the callback and any error come from LongTask; the returned
        // text is not used here.
        this.longTask.getTransactionInfo();
    }

    /**
     * Performs the device exchanges for the public methods. Each helper either returns a success
     * value or reports its own failure with a fixed numeric code and returns null, false or an
     * empty string, so callers must not report the error again.
     */
    private class LongTask {
        /**
         * Calls the listener directly on the current thread rather than posting to the main
         * handler.
         */
        public void postonReceiveErrorCode(final int type, final String code2) {

            mlistener.onError(type, code2);
        }

        public void connectBluetoothDevice(String identifier) {
            // Discovery is stopped first because an active discovery slows down Bluetooth
            // connections.
            MFPosManager.this.stopScan();
            Controler.connectPos(identifier);
        }

        public void disconnectDevice() {
            Controler.disconnectPos();
        }

        public DeviceInfo getDeviceInfo() {
            // Only a NOERROR result builds a DeviceInfo. The type is fixed at 0 and the raw btype
            // becomes the battery level as a float, so a btype of 3 yields 3.0.
            ReadPosInfoResult res = Controler.ReadPosInfo2();
            if (res.commResult == CommEnum.COMMRET.NOERROR) {
                DeviceInfo dInfo = new DeviceInfo();
                dInfo.setType(0);
                dInfo.setSerialNumber(res.sn);
                dInfo.setBatteryLevel((float) res.btype);
                dInfo.setFirmwareVersion(res.posVer);
                return dInfo;
            } else {
                this.postonReceiveErrorCode(5, "Error getting device information");
            }
            return null;
        }

        public byte[] encryptData(byte[] input, PublicKey publicKey) {
            try {
                //使用默认RSA
                Cipher cipher = Cipher.getInstance("RSA");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                return cipher.doFinal(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public PublicKey getPublicKey(String modulus_com1x7)
                throws NoSuchAlgorithmException, InvalidKeySpecException {
            // The public exponent is fixed at 0x010001, which is 65537; only the modulus comes
            // from the caller, parsed as hex text.
            BigInteger e = new BigInteger("010001", 16);
            BigInteger m = new BigInteger(modulus_com1x7, 16);

            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);

            RSAPublicKey pubKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(keySpec);

            return pubKey;
        }

        public String getTransportSessionKey(String rsa_module_data) {
            try {
                // The caller's RSA modulus arrives as hex text and is sent to the terminal as raw
                // bytes in command 0x9014.
                byte[] bmData = Misc.asc2hex(rsa_module_data);
                Misc.traceHex(TAG, "pubkey", bmData);

                MessageSend msgRegistercode = new MessageSend(0x9014);
                msgRegistercode.addPayload(bmData);
                MessageRecv msg = MessageComm.sendAndReceive(msgRegistercode);

                CommEnum.COMMRET ret = msg.getCommRet();
                if (ret == CommEnum.COMMRET.NOERROR) {

                    // The reply holds a 4-byte field followed by a 128-byte field. They are read
                    // in that order but returned swapped: the 128-byte part's text comes first and
                    // the 4-byte part's text is appended.
                    byte[] wkExp = msg.readBytes(4);
                    String exp = Misc.hex2asc(wkExp);
                    byte[] wkkeysn = msg.readBytes(128);
                    String keysn = Misc.hex2asc(wkkeysn);

                    return keysn + exp;
                } else {
                    // Communication errors report code 14 and exceptions report code 6; both fall
                    // through to the empty-string failure value.
                    this.postonReceiveErrorCode(14, ret.toDisplayName());
                }

            } catch (Exception ee) {
                this.postonReceiveErrorCode(6, ee.getMessage());
            }
            return "";
        }


        public CardInfo readCard(ReadCardRequest param) {
            ReadCardParam rcParam = new ReadCardParam();
            rcParam.setPinInput((byte) 0);
            // Trans types 1 and 0 choose the display name; any other value leaves the name unset
            // but is still sent as FUNC_BALANCE below.
            if (param.getTransType() == 1) {
                rcParam.setTransName("Get card number");
            } else if (param.getTransType() == 0) {
                rcParam.setTransName("consumption");
            }

            // The timeout is cast to a byte, keeping only its low 8 bits, so 200 becomes -56. A
            // non-numeric amount makes Long.parseLong throw NumberFormatException, which is not
            // caught here.
            rcParam.setCardTimeout((byte) param.getTimeout());
            rcParam.setAmount(Long.parseLong(param.getAmount()));
            rcParam.setAllowfallback(param.getAllowFallback());

            rcParam.setTransType(param.getTransType() == 0 ? CommEnum.TRANSTYPE.FUNC_SALE : CommEnum.TRANSTYPE.FUNC_BALANCE);

            ReadCardResult res = Controler.ReadCard(rcParam);

            if (res.isSucc()) {//读卡成功
                // Cached for getCardNumber, which returns it without reading again.
                MFPosManager.this.span = res.pan;
                CardInfo cInfo = new CardInfo();
                cInfo.setPan(res.pan);

                // Terminal card types 1, 2 and 3 map to 0, 1 and 2; any other value passes through
                // unchanged.
                if (res.cardType == 1) {
                    cInfo.setCardType(0);
                } else if (res.cardType == 2) {
                    cInfo.setCardType(1);
                } else if (res.cardType == 3) {
                    cInfo.setCardType(2);
                } else {
                    cInfo.setCardType(res.cardType);
                }
                cInfo.setTrack1("");
                //奇数长度的磁道数据补F
                if (res.track2Len % 2 == 1 && res.track2.length() % 2 == 1) {
                    res.track2 += "F";
                }
                if (res.track3Len % 2 == 1 && res.track3.length() % 2 == 1) {
                    res.track3 += "F";
                }

                cInfo.setTrack2(res.track2);

                if (res.track3 == null) {
                    cInfo.setTrack3("");
                } else {
                    cInfo.setTrack3(res.track3);
                }
                cInfo.setExpiryDate(res.expData);
                cInfo.setPinBlock(res.pinblock);
                cInfo.setPanSerialNumber(res.pansn);
                cInfo.setIcData(res.icData);
                // A second terminal call fetches the TUSN, SN data and random value for this PAN;
                // its result is copied in without checking its communication status.
                GetTusnInfoResult tusnInfo = Controler.GetTusnInfo(res.pan);
                cInfo.setTusn(tusnInfo.tusn);

                cInfo.setSnData(tusnInfo.sndata);
                cInfo.setRandom(tusnInfo.random);
                cInfo.setDataType("03");

                return cInfo;
                //刷卡失败或取消刷卡
            } else if (!res.commResult.equals(CommEnum.COMMRET.NOERROR)) {
                this.postonReceiveErrorCode(11, "Swipe error");
            } else {
                switch (res.cardType) {
                    case 0:
                        this.postonReceiveErrorCode(13, "Cancel card reading");
                        break;
                    case 5:
                        this.postonReceiveErrorCode(11, "Card timeout");
                        break;
                    case 6:
                        this.postonReceiveErrorCode(11, "Card reading failed");
                        break;
                }
            }
            return null;
        }

        public Boolean addAid(String aid) {
            // The AID arrives as hex text and is converted to bytes before being added on the
            // terminal; a communication error reports code 9.
            byte[] aidLst = Misc.asc2hex(aid, aid.length(), 0);
            ICAidResult res = Controler.ICAidManage(CommEnum.ICAIDACTION.ADD, aidLst);
            if (res.commResult.equals(CommEnum.COMMRET.NOERROR))
                return true;
            else {
                this.postonReceiveErrorCode(9, res.commResult.toDisplayName());
                return false;
            }
        }

        public Boolean addRid(String rid) {
            // Same flow as addAid, for a CA public key record, with error code 10.
            byte[] ridLst = Misc.asc2hex(rid, rid.length(), 0);
            ICPublicKeyResult res = Controler.ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION.ADD, ridLst);
            if (res.commResult.equals(CommEnum.COMMRET.NOERROR)) {
                return true;
            } else {
                this.postonReceiveErrorCode(10, res.commResult.toDisplayName());
                return false;
            }
        }

        public Boolean updateMasterKey(String key) {
            // The key text is cut into three slices. Characters 0-15 and 16-31 give the two halves
            // of a double-length key, and characters 32-39 go in as the last argument, so a
            // 40-character key is expected.
            byte[] keyL = Misc.asc2hex(key, 0, 16, 0);
            byte[] keyR = Misc.asc2hex(key, 16, 16, 0);
            byte[] keyK = Misc.asc2hex(key, 32, 8, 0);
            // Loaded under the KEK into index 0; both a communication error and a rejected load
            // report code 7.
            LoadMainKeyResult res = Controler.LoadMainKey(CommEnum.MAINKEYENCRYPT.KEK, CommEnum.KEYINDEX.INDEX0,
                    CommEnum.MAINKEYTYPE.DOUBLE, keyL, keyR, keyK);
            if (res.commResult.equals(CommEnum.COMMRET.NOERROR)) {
                if (res.loadResult) {
                    return true;
                } else {
                    this.postonReceiveErrorCode(7, "Update master key error");
                }
            } else {
                this.postonReceiveErrorCode(7, res.commResult.toDisplayName());
            }
            return false;
        }

        public Boolean updateWorkingKey(String key) {
            byte[] keyLst = null;
            byte[] pin = null;
            byte[] mac = null;
            byte[] mag = null;
            int index = 0;

            // Accepts 64, 80, 104 or 120 hex characters, and only these lengths fill pin and mac.
            // Characters 0-39 are the first key block in every case.
            int klen = key.length();
            Log.w(TAG, "updateWorkingKey: klen=" + klen);
            keyLst = Misc.asc2hex(key, index, 40, 0);
            index += 40;
            // Lengths 64 and 104 read pin from characters 40-55 and mac from 56-63.
            if (klen == 64 || klen == 104) {
                pin = Misc.asc2hex(key, index, 16, 0);
                index += 16;
                mac = Misc.asc2hex(key, index, 8, 0);
                index += 8;
            }
            // Lengths 80 and 120 read pin from 40-55 and then jump to 72, so characters 56-71 are
            // ignored and mac comes from 72-79.
            if (klen == 80 || klen == 120) {
                pin = Misc.asc2hex(key, index, 16, 0);
                index += 32;
                mac = Misc.asc2hex(key, index, 8, 0);
                index += 8;
            }
            // Only 104 and 120 carry the trailing 40-character mag block: 104 reads it from 64-103
            // and 120 from 80-119.
            if (klen == 120 || klen == 104) {
                mag = Misc.asc2hex(key, index, 40, 0);
            }

            byte[] wkLst = null;
            CommEnum.WORKKEYTYPE type = CommEnum.WORKKEYTYPE.DOUBLE;
            // Buffer layout: bytes 0-19 come from the first key block, bytes 20-27 and 28-35 are
            // both copied from the same 8 pin bytes, and bytes 36-39 from the first 4 mac bytes.
            // With a mag block the buffer grows to 60 bytes, bytes 40-59 hold it, and the type
            // becomes DOUBLEMAG.
            wkLst = new byte[40];
            if (null != mag) {
                type = CommEnum.WORKKEYTYPE.DOUBLEMAG;
                wkLst = new byte[60];
            }
            Misc.memcpy(wkLst, 0, keyLst, 0, 20);//pik
            Misc.memcpy(wkLst, 20, pin, 0, 8);
            Misc.memcpy(wkLst, 28, pin, 0, 8);
            Misc.memcpy(wkLst, 36, mac, 0, 4);

            if (null != mag) {//mag
                Misc.memcpy(wkLst, 40, mag, 0, 20);
            }

            // The buffer length, 40 or 60, is passed along; both kinds of failure report code 8.
            LoadWorkKeyResult res = Controler.LoadWorkKey(CommEnum.KEYINDEX.INDEX0, type, wkLst, wkLst.length);
            if (res.commResult.equals(CommEnum.COMMRET.NOERROR)) {//密钥更新成功
                if (res.loadResult) {
                    return true;
                } else {
                    this.postonReceiveErrorCode(8, "Update work key error");
                }
            } else {
                this.postonReceiveErrorCode(8, res.commResult.toDisplayName());
            }
            return false;
        }

        public Boolean icCardWriteback(OnlineResponse param) {
            String info = param.getIcData();
            byte[] ics = Misc.asc2hex(info, info.length(), 0);
            // The approval flag is true only for response code "00"; the IC data goes from hex
            // text to bytes.
            EmvDealOnlineRspResult res = Controler.EmvDealOnlineRsp(param.getResponseCode().equals("00"), ics, ics.length);
            if (res.commResult.equals(CommEnum.COMMRET.NOERROR)) {
                // Success needs the terminal's EMV handling to return SUCC; a completed exchange
                // with any other result still reports code 16.
                if (res.authResult.equals(CommEnum.EMVDEALONLINERSP.SUCC)) {
                    return true;
                } else {
                    this.postonReceiveErrorCode(16, "Write back IC card information error");
                }
            } else {
                this.postonReceiveErrorCode(16, res.commResult.toDisplayName());
            }
            return false;
        }

        public String calculateMac(String orderno) {
            byte[] orderNo = Misc.asc2hex(orderno, orderno.length(), 0);
            // The MAC is computed on the terminal with ENCRYPTION_MAC_UPAY over the decoded bytes
            // and returned as text; errors report code 18 and return null.
            CalMacResult res = Controler.CalMac(CommEnum.MACALG.ENCRYPTION_MAC_UPAY, orderNo, orderNo.length);
            if (res.commResult.equals(CommEnum.COMMRET.NOERROR)) {
                return Misc.hex2asc(res.macvalue);
            } else {
                this.postonReceiveErrorCode(18, res.commResult.toDisplayName());
            }
            return null;
        }

        public Boolean generateQRCode(int face, String data) {
            // The same value 56 goes to both the image builder and the display call, face is the
            // caller's type argument, and only the communication result decides success.
            if (Controler.ShowBitMap(56, face, Controler.createQRcodeImage(56, data)).commResult
                    .equals(CommEnum.COMMRET.NOERROR))
                return true;
            else {
                this.postonReceiveErrorCode(20, "Generate QR code failed");
            }
            return false;
        }

        //从流中读取固件并升级
        public Boolean updateFirmware(String file_path) {
            InputStream inputStream = null;
            boolean flag = false;

            try {
                //从文件中打开流
                inputStream = new FileInputStream(file_path);
                // The returned count is discarded; an IOException here is printed, but the stream
                // is already open and the update still proceeds.
                inputStream.available();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only a file that could not be opened reports error 19; an update that does not
            // complete returns false with no error.
            if (inputStream == null) {
                this.postonReceiveErrorCode(19, "File failed to open:" + file_path);
                flag = false;
            } else {
                // UpdatePosProc feeds the stream to the library and forwards progress to the
                // listener.
                if (Controler.UpdatePos(new UpdatePosProc(inputStream)).isComplete()) {
                    flag = true;
                }
            }

            return flag;
        }

        public Boolean getCurrentBatteryStatus() {
            // True when btype exceeds 2, so 3 gives true and 2 gives false; the communication
            // result is not checked.
            return Controler.ReadPosInfo2().btype > 2;
        }

        public String getInputInfoFromKB(InputInfoRequest param) {
            // Input type 1 collects a PIN for the given PAN and type 0 collects an amount; any
            // other type returns an empty string with no error.
            if (param.getInputType() == 1) {
                InputPinResult res = Controler.InputPin((byte) 0x0c, (byte) param.getTimeout(), param.getPan());

                if (res.keyType == CommEnum.POSKEYTYPE.OK) {//输入密码成功
                    if (res.pwdLen == 0) {//没有输入密码，没有按密码键
                        // Sixteen F characters are returned when no digits were entered, so the
                        // caller still sees a non-empty result.
                        return "FFFFFFFFFFFFFFFF";
                    } else {
                        return Misc.hex2asc(res.pinBlock);
                    }
                } else if (res.keyType == CommEnum.POSKEYTYPE.TIMEOUT) {//输入密码超时
                    // Timeout and cancel report code 14; any other key type falls through to the
                    // empty result with no error.
                    this.postonReceiveErrorCode(14, "Enter password timeout");
                } else if (res.keyType == CommEnum.POSKEYTYPE.CANCEL) {//输入密码取消
                    this.postonReceiveErrorCode(14, "Cancel password entry");
                }
            } else if (param.getInputType() == 0) {
                // Amount entry uses raw command 0x800d, carrying the timeout byte and a prompt.
                MessageSend msgRegister = new MessageSend(0x800d);
                msgRegister.writeByte((byte) param.getTimeout());
                msgRegister.writeString("Please enter the amount");
                // The host waits 10 seconds longer than the terminal's own entry timeout, so a
                // timeout of 60 waits 70000 ms and the terminal's timeout reply can still arrive.
                MessageRecv msg = MessageComm.sendAndReceiveWithTimeout(msgRegister,
                        (param.getTimeout() + 10) * 1000);

                CommEnum.COMMRET ret = msg.getCommRet();
                if (ret == CommEnum.COMMRET.NOERROR) {
                    // The first reply byte tells how entry ended. A 0 means confirmed and is
                    // followed by 12 amount bytes decoded with the platform default charset. A 1
                    // means cancel and a 2 means timeout, both reporting code 14; other values
                    // return empty with no error.
                    byte ikey = msg.readByte();
                    if (ikey == 0) {//按了确认键
                        byte[] strAmount = msg.readBytes(12);
                        return new String(strAmount);
                    } else {
                        if (ikey == 1) {//按了取消键
                            this.postonReceiveErrorCode(14, "Cancel entry amount");
                        } else if (ikey == 2) {
                            this.postonReceiveErrorCode(14, "Entering amount timed out");//输入超时
                        }
                    }
                } else {
                    this.postonReceiveErrorCode(14, ret.toDisplayName());
                }
            }
            return "";
        }

        public Boolean setTransactionInfo(String transactionInfo) {
            // Success needs both a clean exchange and bsucc; the listener is told here, and
            // failures report code 21.
            SetDeviceParamsResult res = Controler.SetDeviceParams(transactionInfo);
            if (res.commResult == CommEnum.COMMRET.NOERROR) {
                if (res.bsucc) {
                    mlistener.onTransactionInfoSet();
                    return true;
                } else {
                    this.postonReceiveErrorCode(21, "Error storing transaction data");
                }
            } else {
                this.postonReceiveErrorCode(21, res.commResult.toDisplayName());
            }
            return false;
        }

        public String getTransactionInfo() {
            // Same pattern as setTransactionInfo: the params go straight to the listener, and
            // failures report code 22.
            GetDeviceParamsResult res = Controler.GetDeviceParams();
            if (res.commResult == CommEnum.COMMRET.NOERROR) {
                if (res.bsucc) {
                    mlistener.onTransactionInfo(res.params);
                    return res.params;
                } else {
                    this.postonReceiveErrorCode(22, "Error storing transaction data");
                }
            } else {
                this.postonReceiveErrorCode(22, res.commResult.toDisplayName());
            }
            return null;
        }

        /**
         * Adapts the firmware stream to the library's callback interface; the library pulls bytes
         * through read and reports progress through UpdateProcess.
         */
        public class UpdatePosProc implements IUpdatePosProc {
            InputStream fileStream;

            public UpdatePosProc(InputStream fileStream) {
                this.fileStream = fileStream;
            }

            @Override
            public void UpdateProcess(int totalCount, int progress) {
                // Progress becomes a fraction, so 512 of 2048 gives 0.25. Because the division is
                // in float, a totalCount of 0 yields NaN or Infinity instead of an exception.
                mlistener.onUpdateProgress((float) progress / totalCount);
            }

            @Override
            public int totalsize() throws IOException {
                // available() gives the bytes not yet read, so this matches the file size only
                // while nothing has been consumed.
                return fileStream.available();
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Reads pass straight to the stream, which returns -1 at its end.
                return fileStream.read(b, off, len);
            }
        }
    }


}
