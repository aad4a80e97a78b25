/*
 * Drives a Bluetooth card reader through the static Controler API and reports each outcome to one
 * PosManagerListener. Most public calls do their device work on a new worker thread, while
 * startSwiper and getPinBlock block the caller's thread. Results go into shared fields such as
 * mErrorCode, mapCardInfo or mPinBlock. A matching Runnable is then posted to the Handler, which
 * reads those fields when it runs and calls the listener. A payment needs a set order:
 * connectDevice, then startSwiper, whose stored card number is what getPinBlock and
 * getEncryptionData later require. Most device calls first post error 111 when no reader is
 * connected, and many also stop on error 100 through lowBattery.
 */
package com.mf.mpos.ybzf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.createQRcode;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.GetTusnInfoResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.util.Misc;
import com.yeepay.mpos.money.manager.PosManager;
import com.yeepay.mpos.money.manager.PosManagerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton whose one instance holds the Handler, the listener and every result field, so all
 * operations, including ones running on different threads, share the same state.
 */
public class YeepayPosManager implements PosManager {
    private static final String TAG = "YeepayPosManager";
    // 终端序列号前缀
    private final String tusnHead = "00003103";

    /**
     * Created by the first getInstance call and reused from then on.
     */
    private static YeepayPosManager yeepayPosManager;

    /**
     * Context of the first getInstance call; it is only handed to Controler.Init.
     */
    private Context context;

    /**
     * Result of the last main-key load, read by onUpdateMasterKey when the Handler runs it.
     */
    private boolean updateMasterKeyFlag;
    /**
     * Result of the last working-key load, read by onUpdateWorkingKey when the Handler runs it.
     */
    private boolean updateWorkKeyFalg;
    /**
     * True when the last QR request produced an image and sent it to the reader; read by
     * onDevQrcode.
     */
    private boolean onDevQrcodeFlag;
    /**
     * Filled by the search callback installed in startScan and handed to the listener when that
     * scan's timer fires.
     */
    private List<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();

    //mpos接口需要传递参数
    private String mTerminalType;
    /**
     * Together with mTerminalType, the next two fields and mAppVersion, filled by
     * getEncryptionData and passed in one call by onEncryptionData.
     */
    private String mSnNumber;
    private String mRandomFactor;
    private String mResult;
    private String mAppVersion;
    /**
     * Every failure path stores its code here before posting onError, which reads it only when it
     * runs. The codes set in this class are 111 (not connected or link lost), 100 (battery check
     * failed), 102 (card read failed or threw), 106 (no card number for PIN entry), 107 (key input
     * rejected), 108 (no card number for encryption data) and 999 (other device failures).
     */
    private int mErrorCode;
    private String mBattery;
    /**
     * Holds CARDTYPE, CARDNUMBER, EXPIRED, CRDSQN, TRACK2, TRACK3 and ICDATA for the last
     * successful read.
     */
    private Map<String, String> mapCardInfo;
    private Map<String, String> mapDeviceInfo;
    /**
     * Card number of the last successful read. startSwiper clears it before each read, and
     * getPinBlock and getEncryptionData refuse to run while it is empty.
     */
    private String mPan;
    /**
     * Set by calcMac and passed together with mMacRandom to onPinMac.
     */
    private String mMac;
    private String mMacRandom;
    /**
     * An empty string means no PIN: either cardMode 0 or a zero-length entry on the keypad.
     */
    private String mPinBlock;

    //swipcardresult
    private int mCardType;

    //pbocsecondresult
    private String mPbocSecondResult;

    /**
     * Each posted Runnable checks this for null, so events raised before a listener is set are
     * dropped; startScan's timer calls it without that check.
     */
    private PosManagerListener posManagerListener;

    /**
     * May be called at any time, since each Runnable reads the field only when it runs.
     */
    public void setDQSwiperControllerListener(PosManagerListener posManagerListener) {
        this.posManagerListener = posManagerListener;
    }

    /**
     * A no-argument Handler binds to the Looper of the creating thread, so listener callbacks run
     * on the thread that first called getInstance.
     */
    private Handler handler;

    /**
     * Because the Handler is made here, the first getInstance call must come from a thread that
     * has a Looper, such as the main thread.
     */
    private YeepayPosManager(Context context) {
        this.context = context;
        handler = new Handler();

        init();
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static YeepayPosManager getInstance(Context context) {
        if (yeepayPosManager == null) {
            yeepayPosManager = new YeepayPosManager(context);
        }
        return yeepayPosManager;
    }

    /**
     * Runs once, from the constructor, and selects Bluetooth as the connection mode.
     */
    private void init() {
        // 初始化参数
        Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH, 41);
    }

    /**
     * filters are not used. Bluetooth discovery is started and each reader found ("MP-" names) is
     * added to the device list. After time milliseconds the search is stopped and the device list
     * is passed to the listener, which must already be set.
     */
    @Override
    public void startScan(String[] filters, long time) {
        Log.d(TAG, "startScan");
        // Each scan starts a fresh list, so devices found by earlier scans appear only if found
        // again.
        bluetoothDevices = new ArrayList<BluetoothDevice>();
        Controler.searchDev = new Controler.ISearchDev() {
            @Override
            public void onSearchDev(BluetoothDevice device) {
                // BluetoothDevice equality compares hardware addresses, so a reader reported
                // several times is listed once.
                if (!bluetoothDevices.contains(device)) {
                    bluetoothDevices.add(device);
                }
            }
        };
        BluetoothAdapter.getDefaultAdapter().startDiscovery();
        // This Handler uses the caller's Looper. The timer still fires after stopScan, so the
        // listener gets the list at the end of the period in every case.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Controler.stopSearchDev();
                posManagerListener.onDeviceListRefresh(bluetoothDevices);
                Log.d(TAG, "onDeviceListRefresh");
            }
        }, time);
    }

    @Override
    public void stopScan() {
        // Ends only the search; the timer set in startScan still delivers the device list later.
        Log.d(TAG, "stopScan");
        // 关闭蓝牙查找
        Controler.stopSearchDev();
    }

    @Override
    public void connectDevice(final String devAddress, final long timeout) {
        Log.d(TAG, "connectDevice devAddress:" + devAddress + "timeout:" + timeout);
        // Connecting blocks, so it runs on a worker thread and the outcome is posted back through
        // the Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An open link is closed first, so connecting to a new address replaces the
                // current reader.
                if (Controler.posConnected()) {
                    Controler.disconnectPos();
                }
                if (Controler.connectPos(devAddress).bConnected) {
                    Log.d(TAG, "onDeviceConnected 1");
                    handler.post(onDeviceConnected);
                } else {
                    handler.post(onDeviceConnectedFailed);
                }
            }
        }).start();
    }

    @Override
    public void disconnectDevice() {
        Log.d(TAG, "disconnectDevice");
        // The disconnected event is posted whatever disconnectPos does.
        Controler.disconnectPos();
        handler.post(onDeviceDisconnected);
    }

    @Override
    public boolean isConnected() {
        Log.d(TAG, "isConnected");
        return Controler.posConnected();
    }

    @Override
    public synchronized void getDeviceInfo() {
        // The synchronized lock is held only while the thread is started; the device read in run()
        // happens outside it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }
                mapDeviceInfo = new HashMap<>();
                ReadPosInfoResult readPosInfoResult = Controler.ReadPosInfo2();
                // If the device read fails, error 999 is posted.
                if (readPosInfoResult.commResult == CommEnum.COMMRET.NOERROR) {
                    Log.d(TAG, "getBatteryState:" + Constants.convertBattery(readPosInfoResult.btype));
                    // The battery check reuses this read instead of calling lowBattery, which
                    // would read again; a btype of 1 or lower ends here with error 100 and no
                    // device info.
                    if (readPosInfoResult.btype <= 1) {
                        mErrorCode = 100;
                        handler.post(onError);
                        return;
                    }
                    // tusnHead is prepended unchanged: a reader serial "X" becomes "00003103X".
                    // KSN and TERMINALSN get the same value, and the three version keys all get
                    // posVer.
                    mapDeviceInfo.put("KSN", tusnHead + readPosInfoResult.sn);
                    mapDeviceInfo.put("APPVERSION", readPosInfoResult.posVer);
                    mapDeviceInfo.put("FWVERSION", readPosInfoResult.posVer);
                    mapDeviceInfo.put("TERMINALSN", tusnHead + readPosInfoResult.sn);
                    mapDeviceInfo.put("HARDWAREVERSION", readPosInfoResult.posVer);
                    // ISTMK/ISTWK report which keys are loaded. A loaded working key implies a
                    // loaded main key, and any status other than the two key states reports "00"
                    // for both.
                    if (readPosInfoResult.initStatus == CommEnum.POSSTATUS.WORKKEYLOAD) {
                        mapDeviceInfo.put("ISTMK", "01");
                        mapDeviceInfo.put("ISTWK", "01");
                    } else if (readPosInfoResult.initStatus == CommEnum.POSSTATUS.MAINKEYLOAD) {
                        mapDeviceInfo.put("ISTMK", "01");
                        mapDeviceInfo.put("ISTWK", "00");
                    } else if (readPosInfoResult.initStatus == CommEnum.POSSTATUS.DEFAULT) {
                        mapDeviceInfo.put("ISTMK", "00");
                        mapDeviceInfo.put("ISTWK", "00");
                    } else {
                        mapDeviceInfo.put("ISTMK", "00");
                        mapDeviceInfo.put("ISTWK", "00");
                    }

                    Log.d(TAG, "getDeviceInfo:" + Misc.mapToString(mapDeviceInfo));
                    handler.post(onReturnDeviceInfo);
                } else {
                    mErrorCode = 999;
                    handler.post(onError);
                }
            }
        }).start();
    }

    @Override
    public synchronized void getBatteryState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }
                ReadPosInfoResult readPosInfoResult = Controler.ReadPosInfo2();
                Log.d(TAG, "getBatteryState:" + Constants.convertBattery(readPosInfoResult.btype));
                // Stored for onBatteryElectricity, which reads mBattery when it runs.
                mBattery = Constants.convertBattery(readPosInfoResult.btype);
                handler.post(onBatteryElectricity);
            }
        }).start();
    }

    @Override
    public synchronized void startSwiper(int cardMode, String amount, int time, String transLogNo) {
        // Runs on the caller's thread and blocks until ReadCard returns. Callbacks posted
        // meanwhile are delivered by the Handler's Looper, so they run only after this method
        // returns if that Looper is this same thread.
        if (!isConnected()) {
            mErrorCode = 111;
            handler.post(onError);
            return;
        }
        if (lowBattery()) {
            return;
        }

        Controler.ResetPos();
        Log.d(TAG, "startSwiper transType:" + cardMode);
        Log.d(TAG, "startSwiper amt:" + amount);
        Log.d(TAG, "startSwiper time:" + time);
        Log.d(TAG, "startSwiper tranLogNo:" + transLogNo);
        // Cleared first, so a failed or cancelled read leaves no card number and later getPinBlock
        // and getEncryptionData calls end with errors 106 and 108.
        setPan("");
        handler.post(onWaitingForCardSwipe);
        ReadCardParam readCardParam = new ReadCardParam();
        readCardParam.setAllowfallback(true);
        // Parsed outside the try, so a null or non-numeric amount throws NumberFormatException to
        // the caller instead of posting error 102.
        readCardParam.setAmount(Long.parseLong(amount));
        readCardParam.setPinInput((byte) 0);
        readCardParam.setPinMaxLen((byte) 6);
        // The byte cast keeps only the low 8 bits: 60 stays 60, but 300 becomes 44.
        readCardParam.setCardTimeout((byte) time);
        // cardMode 0, 1 and 2 select sale, balance and void sale. Any other value sets no
        // transaction type here, only an empty transaction name.
        switch (cardMode) {
            case 0:
                readCardParam.setTransType(CommEnum.TRANSTYPE.FUNC_SALE);
                break;
            case 1:
                readCardParam.setTransType(CommEnum.TRANSTYPE.FUNC_BALANCE);
                break;
            case 2:
                readCardParam.setTransType(CommEnum.TRANSTYPE.FUNC_VOID_SALE);
                break;
            case 3:
                readCardParam.setTransName("");
                break;
            default:
                readCardParam.setTransName("");
                break;
        }

        // Step events arrive while ReadCard is running. Steps 5, 6 and 7 store 2, 0 or 1 in
        // mCardType and post onDetectedCard; other steps are ignored.
        readCardParam.setOnSteplistener(new ReadCardParam.onStepListener() {
            @Override
            public void onStep(byte step) {
                switch (step) {
                    case 5:
                        // 检测到磁条卡
                        mCardType = Integer.parseInt("2");
                        handler.post(onDetectedCard);
                        break;
                    case 6:
                        // 检测到IC卡
                        mCardType = Integer.parseInt("0");
                        handler.post(onDetectedCard);
                        break;
                    case 7:
                        // 检测到射频卡
                        mCardType = Integer.parseInt("1");
                        handler.post(onDetectedCard);
                        break;
                }
            }
        });
        readCardParam.setLsh(transLogNo);
        try {
            ReadCardResult readCardResult = Controler.ReadCard(readCardParam);
            Log.d(TAG, "ReadCard result:" + readCardResult.commResult);
            if (readCardResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
                // 读卡成功
                Log.d(TAG, "StartEmv cardType:" + readCardResult.cardType);
                Log.d(TAG, "StartEmv pansn:" + readCardResult.pansn);
                // Result codes 1, 2 and 3 become "2", "0" and "1", the same code set the step
                // listener uses for mCardType, so CARDTYPE and onDetectedCard use one scheme.
                switch (readCardResult.cardType) {
                    case 1:
                    case 2:
                    case 3:
                        // IC卡或者射频卡或者磁条卡
                        String cardType = "1";
                        if (readCardResult.cardType == 1) {
                            cardType = "2";
                        } else if (readCardResult.cardType == 2) {
                            cardType = "0";
                        } else {
                            cardType = "1";
                        }
                        // Kept for the PIN and encryption-data calls that follow the read.
                        setPan(readCardResult.pan);
                        setCardInfo(cardType, readCardResult.pan, readCardResult.expData,
                                readCardResult.pansn, readCardResult.track2, readCardResult.track3,
                                readCardResult.icData);
                        handler.post(onReturnCardInfo);
                        break;
                    // Code 4 asks for the card to be inserted; no card data or card number is
                    // stored.
                    case 4:
                        // 插卡
                        handler.post(onNeedInsertICCard);
                        break;
                    case 6:
                        // 刷卡错误
                        mErrorCode = 102;
                        handler.post(onError);
                        break;
                    case 0:
                        // 取消
                        Log.d(TAG, "startSwiper onPressCancelKey");
                        handler.post(onPressCancelKey);
                        break;
                    case 5:
                        // 超时
                        Log.d(TAG, "startSwiper timeOUt");
                        handler.post(onTimeout);
                        break;
                    default:
                        // 未知结果
                        mErrorCode = 999;
                        handler.post(onError);
                        break;
                }

            } else if (readCardResult.commResult == CommEnum.COMMRET.TIMEOUT) {
                // 超时
                Log.d(TAG, "ReadCard timeOUt 2");
                handler.post(onTimeout);
            } else if (readCardResult.commResult == CommEnum.COMMRET.CONNDISCONNECT) {// 设备未连接
                // A link lost during the read is reported as error 111, the same as a missing
                // connection.
                mErrorCode = 111;
                handler.post(onError);
            } else if (readCardResult.commResult == CommEnum.COMMRET.CANCEL) {
                // A cancelled read is reported the same way as a cancel key press on the reader.
                handler.post(onPressCancelKey);
            } else {
                Log.d(TAG, "Constants.ERROR_READ_ERROR");
                mErrorCode = 102;
                handler.post(onError);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Both handlers post error 102, so any exception from ReadCard or from handling its
            // result ends as a read error.
            e.printStackTrace();
            // 读卡错误
            mErrorCode = 102;
            handler.post(onError);
        } catch (Exception e) {
            e.printStackTrace();
            // 读卡错误
            mErrorCode = 102;
            handler.post(onError);
        }

    }

    @Override
    public void cancelSwiper() {
        // Not synchronized, so it does not wait for the lock held by a blocking startSwiper or
        // getPinBlock.
        if (!isConnected()) {
            mErrorCode = 111;
            handler.post(onError);
            return;
        }
        Log.d(TAG, "cancelSwiper");
        Controler.CancelComm();
    }

    @Override
    public synchronized void updateMainKey(final int type, final String key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }
                if (lowBattery()) {
                    return;
                }
                // Only types 0, 1 and 2 with a non-empty key go on; anything else is error 107.
                if (type >= 0 && type <= 2 && key != null && !key.isEmpty()) {
                    byte[] keyData1;
                    byte[] keyData2;
                    byte[] checkValue;
                    // 0 - 单倍长密钥(24位)  1 - 双倍长密钥(40位)
                    if (type == 0) {
                        if (key.length() != 24) {
                            mErrorCode = 107;
                            handler.post(onError);
                            return;
                        }
                        // From a 24-character key, characters 0–15 become both halves and 16–23
                        // the check value, so a single-length key is loaded as a double-length key
                        // with equal halves.
                        keyData1 = Misc.asc2hex(key, 0, 16, 0);
                        keyData2 = Misc.asc2hex(key, 0, 16, 0);
                        checkValue = Misc.asc2hex(key, 16, 8, 0);
                    } else if (type == 1) {
                        if (key.length() != 40) {
                            mErrorCode = 107;
                            handler.post(onError);
                            return;
                        }
                        // From a 40-character key, characters 0–15 form the first half, 16–31 the
                        // second and 32–39 the check value.
                        keyData1 = Misc.asc2hex(key, 0, 16, 0);
                        keyData2 = Misc.asc2hex(key, 16, 16, 0);
                        checkValue = Misc.asc2hex(key, 32, 8, 0);
                    } else {
                        // Type 2 takes the same three slices as type 1.
                        keyData1 = Misc.asc2hex(key, 0, 16, 0);
                        keyData2 = Misc.asc2hex(key, 16, 16, 0);
                        checkValue = Misc.asc2hex(key, 32, 8, 0);
                    }
                    Log.d(TAG, "updateMainKey type:" + type);
                    // The key is loaded KEK-encrypted at index 0 as a double-length key; the
                    // listener gets only the boolean load result.
                    LoadMainKeyResult loadMainKeyResult = Controler.LoadMainKey(CommEnum.MAINKEYENCRYPT.KEK, CommEnum.KEYINDEX.INDEX0, CommEnum.MAINKEYTYPE.DOUBLE, keyData1, keyData2, checkValue);
                    updateMasterKeyFlag = loadMainKeyResult.loadResult;
                    handler.post(onUpdateMasterKey);
                } else {
                    mErrorCode = 107;
                    handler.post(onError);
                }
            }
        }).start();
    }

    @Override
    public synchronized void updateWorkingKey(final String macKey, final String desKey, final String pinKey) {
        // 拼装方式: pinKey + macKey + macKey，24位的密钥先补齐为双倍长
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }
                if (lowBattery()) {
                    return;
                }
                // 工作密钥索引
                CommEnum.KEYINDEX keyIndex = CommEnum.KEYINDEX.INDEX0;
                // Both keys must be present and have the same length; lengths such as 24 and 40
                // are rejected with 107.
                if (macKey == null || pinKey == null) {
                    mErrorCode = 107;
                    handler.post(onError);
                    return;
                }
                if (macKey.length() != pinKey.length()) {
                    mErrorCode = 107;
                    handler.post(onError);
                    return;
                }
                String date = "";
                // Example: pinKey = P + C, with P 16 characters and C the 8-character check value,
                // becomes P + P + C, 40 characters. macKey is expanded the same way and appended
                // twice, so the string reaches 120 characters.
                if (pinKey.length() == 24) {
                    // 对上位机下载下来的密钥对需做处理
                    date = pinKey.substring(0, pinKey.length() - 8) + pinKey
                            + macKey.substring(0, macKey.length() - 8) + macKey
                            + macKey.substring(0, macKey.length() - 8) + macKey;
                } else {
                    // Keys of any other equal length are joined unchanged; three 40-character
                    // parts also give 120 characters.
                    date = pinKey + macKey + macKey;
                }

                // The hex text is converted and loaded as one block of type DOUBLEMAG at index 0,
                // with its byte length passed explicitly.
                byte[] key = Misc.asc2hex(date);
                LoadWorkKeyResult workKeyResult = Controler.LoadWorkKey(keyIndex, CommEnum.WORKKEYTYPE.DOUBLEMAG,
                        key, key.length);
                updateWorkKeyFalg = (workKeyResult.loadResult);
                handler.post(onUpdateWorkingKey);

            }
        }).start();
    }

    @Override
    public synchronized void getPinBlock(int cardMode, int keyMode) {
        // Runs on the caller's thread and blocks while the cardholder enters the PIN on the
        // reader.
        if (!isConnected()) {
            mErrorCode = 111;
            handler.post(onError);
            return;
        }
        if (lowBattery()) {
            return;
        }
        Log.d(TAG, "getPinBlock type:" + cardMode);
        // cardMode 0 skips PIN entry and reports an empty PIN block at once.
        if (cardMode == 0) {
            mPinBlock = "";
            handler.post(onEncryptPin);
            return;
        }
        // InputPin gets the card number stored by startSwiper, a maximum length of 6 and keyMode
        // cast to a byte; without a card number the call ends with error 106.
        if (mPan != null && !mPan.isEmpty()) {
            String inputStr = mPan;
            InputPinResult inputPinResult = Controler.InputPin((byte) 6, (byte) keyMode, inputStr);
            Log.d(TAG, "InputPin result:" + inputPinResult.commResult);
            if (inputPinResult.commResult == CommEnum.COMMRET.NOERROR) {
                // 输出状态 OK - 持卡人确认  CANCEL - 持卡人未确认  TIMEOUT - 操作超时
                if (inputPinResult.keyType.equals(CommEnum.POSKEYTYPE.OK)) {
                    // 持卡人确认
                    Log.d(TAG, "getPinBlock ok");
                    if (inputPinResult.pwdLen == 0) {
                        // 密码长度为0时，表示无密码
                        mPinBlock = "";
                    } else {
                        // The PIN block bytes reach the listener as hex text.
                        mPinBlock = Misc.hex2asc(inputPinResult.pinBlock);
                    }
                    handler.post(onEncryptPin);
                } else if (inputPinResult.keyType.equals(CommEnum.POSKEYTYPE.CANCEL)) {
                    // 持卡人未确认
                    handler.post(onPressCancelKey);
                } else if (inputPinResult.keyType.equals(CommEnum.POSKEYTYPE.TIMEOUT)) {
                    // 操作超时
                    Log.d(TAG, "Inputpin timeOUt 1");
                    handler.post(onTimeout);
                }
            } else if (inputPinResult.commResult == CommEnum.COMMRET.TIMEOUT) {// 超时
                Log.d(TAG, "Inputpin timeOUt 2");
                handler.post(onTimeout);
            } else if (inputPinResult.commResult == CommEnum.COMMRET.CONNDISCONNECT) {
                mErrorCode = 111;
                handler.post(onError);
            } else if (inputPinResult.commResult == CommEnum.COMMRET.CANCEL) {
                handler.post(onPressCancelKey);
            } else {
                mErrorCode = 999;
                handler.post(onError);
            }
        } else {
            mErrorCode = 106;
            handler.post(onError);
        }
    }

    @Override
    public synchronized void calcMac(final String data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }
                if (lowBattery()) {
                    return;
                }
                Log.d(TAG, "calcMac data:" + data);
                Log.d(TAG, "calcMac data len:" + data.length());
                byte[] mData = Misc.asc2hex(data, data.length(), 0);
                // Computes the MAC with ENCRYPTION_MAC_UPAY over the converted bytes; any result
                // other than NOERROR is error 999.
                CalMacResult calMacResult = Controler.CalMac(CommEnum.MACALG.ENCRYPTION_MAC_UPAY, mData, mData.length);
                if (calMacResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
                    // The MAC bytes are decoded as text with the platform charset, while the
                    // random value is turned into hex text; onPinMac passes both.
                    mMac = new String(calMacResult.macvalue);
                    mMacRandom = Misc.hex2asc(calMacResult.macrandom);
                    Log.d(TAG, "calcMac mac:" + Misc.BytesToStr(calMacResult.macvalue));
                    Log.d(TAG, "calcMac mMacRandom:" + Misc.BytesToStr(calMacResult.macrandom));
                    Log.d(TAG, "calcMac mac1:" + Misc.hex2asc(calMacResult.macvalue));
                    Log.d(TAG, "calcMac mMacRandom1:" + Misc.hex2asc(calMacResult.macrandom));
                    handler.post(onPinMac);
                } else {
                    mErrorCode = 999;
                    handler.post(onError);
                }
            }
        }).start();

    }

    @Override
    public synchronized void getEncryptionData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }
                if (lowBattery()) {
                    return;
                }
                // Needs the card number from a successful startSwiper; without it the call ends
                // with error 108.
                if (mPan == null || mPan.isEmpty()) {
                    mErrorCode = 108;
                    handler.post(onError);
                } else {
                    // 获取终端信息
                    ReadPosInfoResult readPosInfoResult = Controler.ReadPosInfo2();

                    // The reader builds the TUSN data from the card number. The terminal type is
                    // fixed at "03", and the app version comes from the info read just before.
                    GetTusnInfoResult getTusnInfoResult = Controler.GetTusnInfo(mPan);

                    mTerminalType = "03";
                    mSnNumber = getTusnInfoResult.tusn;
                    mRandomFactor = getTusnInfoResult.random;
                    mResult = getTusnInfoResult.sndata;
                    mAppVersion = readPosInfoResult.posVer;
                    Log.d(TAG, "getEncryptionData terminalType:" + mTerminalType);
                    Log.d(TAG, "getEncryptionData SnNumber:" + mSnNumber);
                    Log.d(TAG, "getEncryptionData randomFactor:" + mRandomFactor);
                    Log.d(TAG, "getEncryptionData result:" + mResult);
                    Log.d(TAG, "getEncryptionData appVersion:" + mAppVersion);
                    handler.post(onEncryptionData);
                }

            }
        }).start();
    }

    @Override
    public synchronized void getShowQRCode(final String QROrderId, final int index) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }
                if (lowBattery()) {
                    return;
                }
                Log.d(TAG, "getShowQRCode:" + QROrderId);
                // A width of 0 or less means no QR image was made; the reader is then not touched
                // and false is reported.
                createQRcode.QrData qrData = createQRcode.createQR(QROrderId);

                if (qrData.width > 0) {
                    Controler.ShowBitMap(qrData.width, index, qrData.buffer);
                    onDevQrcodeFlag = true;
                    handler.post(onDevQrcode);
                } else {
                    onDevQrcodeFlag = false;
                    handler.post(onDevQrcode);
                }
            }
        }).start();

    }

    @Override
    public void getBackHome() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }
                if (lowBattery()) {
                    return;
                }
                // The listener is told true after the reset, whatever ResetPos does.
                Controler.ResetPos();
                handler.post(onBackMposHome);
            }
        }).start();
    }

    /**
     * Builds a new map on each call, so a map already given to the listener is not changed by a
     * later read.
     */
    private void setCardInfo(String cardType, String pan, String expData, String pansn, String track2, String track3, String icData) {
        mapCardInfo = new HashMap<String, String>();
        mapCardInfo.put("CARDTYPE", cardType);
        mapCardInfo.put("CARDNUMBER", pan);
        mapCardInfo.put("EXPIRED", expData);
        mapCardInfo.put("CRDSQN", pansn);
        mapCardInfo.put("TRACK2", track2);
        mapCardInfo.put("TRACK3", track3);
        mapCardInfo.put("ICDATA", icData);
    }

    private void setPan(String pan) {
        mPan = pan;
    }

    /**
     * Returns true, after posting error 100, only when the reader is connected, the info read
     * succeeds and btype is 1 or lower. A failed read returns false, so the caller carries on.
     * Each guarded operation pays one extra ReadPosInfo2 exchange for this check.
     */
    private synchronized boolean lowBattery() {
        if (isConnected()) {
            ReadPosInfoResult readPosInfoResult = Controler.ReadPosInfo2();
            if (readPosInfoResult.commResult == CommEnum.COMMRET.NOERROR) {
                Log.d(TAG, "getBatteryState:" + Constants.convertBattery(readPosInfoResult.btype));

                if (readPosInfoResult.btype <= 1) {
                    mErrorCode = 100;
                    handler.post(onError);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each Runnable below reads its field only when the Handler runs it, and does nothing while no
     * listener is set.
     */
    private Runnable onDeviceConnected = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onDeviceConnected>>>");
                posManagerListener.onDeviceConnected();
            }
        }
    };

    private Runnable onDeviceConnectedFailed = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onDeviceConnectedFailed>>>");
                posManagerListener.onDeviceConnectedFailed();
            }
        }
    };

    private Runnable onDeviceDisconnected = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onDeviceDisconnected>>>");
                posManagerListener.onDeviceDisconnected();
            }
        }
    };


    /**
     * Delivers the map that setCardInfo built during startSwiper.
     */
    private Runnable onReturnCardInfo = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onReturnCardInfo>>>");
                posManagerListener.onReturnCardInfo(mapCardInfo);
            }
        }
    };

    private Runnable onDetectedCard = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onDetectedCard>>>");
                posManagerListener.onDetectedCard(mCardType);
            }
        }
    };

    /**
     * Delivers the map built in getDeviceInfo's worker thread.
     */
    private Runnable onReturnDeviceInfo = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onReturnDeviceInfo>>>");
                posManagerListener.onReturnDeviceInfo(mapDeviceInfo);
            }
        }
    };

    private Runnable onWaitingForCardSwipe = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onWaitingForCardSwipe>>>");
                posManagerListener.onWaitingForCardSwipe();
            }
        }
    };

    private Runnable onTimeout = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onTimeout>>>");
                posManagerListener.onTimeout();
            }
        }
    };

    private Runnable onError = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onError>>>" + mErrorCode);
                posManagerListener.onError(mErrorCode);
            }
        }
    };

    private Runnable onNeedInsertICCard = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onNeedInsertICCard>>>");
                posManagerListener.onNeedInsertICCard();
            }
        }
    };

    private Runnable onEncryptPin = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onEncryptPin>>>");
                posManagerListener.onEncryptPin(mPinBlock);
            }
        }
    };

    private Runnable onPinMac = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onPinMac>>>");
                posManagerListener.onPinMac(mMac, mMacRandom);
            }
        }
    };

    private Runnable onPressCancelKey = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onPressCancelKey>>>");
                posManagerListener.onPressCancelKey();
            }
        }
    };

    private Runnable onEncryptionData = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onEncryptionData>>>");
                // Passes the five values stored by getEncryptionData in one call.
                posManagerListener.onEncryptionData(mTerminalType, mSnNumber,
                        mRandomFactor, mResult, mAppVersion);
            }
        }
    };

    private Runnable onBatteryElectricity = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onBatteryElectricity>>>");
                posManagerListener.onBatteryElectricity(mBattery);
            }
        }
    };

    private Runnable onDevQrcode = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onDevQrcode>>>");
                posManagerListener.onDevQrcode(onDevQrcodeFlag);
            }
        }
    };

    private Runnable onBackMposHome = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onBackMposHome>>>");
                // Always reports true; getBackHome posts this only after ResetPos has been called.
                posManagerListener.onBackMposHome(true);
            }
        }
    };

    private Runnable onPBOCSecondResult = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onPBOCSecondResult>>>");
                posManagerListener.onPBOCSecondResult(mPbocSecondResult);
            }
        }
    };

    private Runnable onUpdateMasterKey = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onUpdateMasterKey>>>");
                posManagerListener.onUpdateMasterKey(updateMasterKeyFlag);
            }
        }
    };

    private Runnable onUpdateWorkingKey = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onUpdateWorkingKey>>>");
                posManagerListener.onUpdateWorkingKey(updateWorkKeyFalg);
            }
        }
    };

}
