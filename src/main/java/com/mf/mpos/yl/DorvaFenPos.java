/*
 * Adapts a Bluetooth card terminal, driven through the static Controler API, to the DeviceApi
 * interface. Device search happens in this class, using the system Bluetooth adapter, a
 * main-looper Handler and a broadcast receiver. These three share the current SearchCallback and a
 * pending timeout. Most other calls pass their argument and an IApiReturn to an ApiExecutorService
 * built around a DorvaFenPosLongTask. That task makes the blocking Controler calls and returns a
 * value, which the callback casts and turns into onSuccess, onData or onError. getInstance has to
 * run first, because it sets up the executor, context, handler and receiver that the other methods
 * use.
 */
package com.mf.mpos.yl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.mf.mpos.pub.CommEnum.COMMRET;
import com.mf.mpos.pub.CommEnum.CONNECTMODE;
import com.mf.mpos.pub.CommEnum.KEYINDEX;
import com.mf.mpos.pub.CommEnum.MACALG;
import com.mf.mpos.pub.CommEnum.MAINKEYENCRYPT;
import com.mf.mpos.pub.CommEnum.MAINKEYTYPE;
import com.mf.mpos.pub.CommEnum.POSKEYTYPE;
import com.mf.mpos.pub.CommEnum.TRANSTYPE;
import com.mf.mpos.pub.CommEnum.WORKKEYTYPE;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.GetDateTimeResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.util.Misc;
import com.mf.mpos.yeepay.DeviceParamterHelper;
import com.mf.mpos.yj.ApiExecutorService;
import com.mf.mpos.yj.IApiReturn;
import com.mf.yeepay.mpos.support.DeviceParamter;
import com.dorvafen.sdk.DeviceApi;
import com.dorvafen.callback.BatchSerialCallback;
import com.dorvafen.callback.BatteryListener;
import com.dorvafen.callback.CancelCallback;
import com.dorvafen.callback.ClearAidsCallback;
import com.dorvafen.callback.ClearPubKeyCallback;
import com.dorvafen.callback.CompletionListener;
import com.dorvafen.callback.FirmwareModeCallback;
import com.dorvafen.callback.FlagListener;
import com.dorvafen.callback.InfoListener;
import com.dorvafen.callback.MainKeyCallback;
import com.dorvafen.callback.OpenDeviceCallback;
import com.dorvafen.callback.RawDataListener;
import com.dorvafen.callback.ReadyListener;
import com.dorvafen.callback.RecordListener;
import com.dorvafen.callback.ResponseListener;
import com.dorvafen.callback.SearchCallback;
import com.dorvafen.callback.StepListener;
import com.dorvafen.callback.StopPbocCallback;
import com.dorvafen.callback.TextListener;
import com.dorvafen.callback.TradeListener;
import com.dorvafen.callback.WorkKeyCallback;
import com.dorvafen.model.AccountInfo;
import com.dorvafen.model.ChannelInfo;
import com.dorvafen.model.DeviceInfo2;
import com.dorvafen.model.MerchantInfo;
import com.dorvafen.model.ReceiptInfo;
import com.dorvafen.model.StatusInfo;
import com.dorvafen.model.TerminalConfig2;
import com.dorvafen.model.TimestampedRecord;
import com.dorvafen.model.TradeRequest;
import com.dorvafen.model.TransactionDetail;
import com.dorvafen.log.CardReadMode;
import com.dorvafen.log.ChannelType;
import com.dorvafen.log.LogLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.mf.yeepay.mpos.support.DeviceParamter.DeviceParamBatchNo;
import static com.mf.yeepay.mpos.support.DeviceParamter.DeviceParamFlowNo;

public class DorvaFenPos implements com.dorvafen.sdk.DeviceApi {

    /**
     * Static, so every DorvaFenPos object sees one instance; while it is non-null, getInstance
     * skips all setup and returns it, even when called on a different object.
     */
    static DorvaFenPos instance = null;

    /**
     * Runs the terminal work; it is created once in getInstance with a DorvaFenPosLongTask that
     * holds the Controler calls.
     */
    private ApiExecutorService apiExecutor;
    /**
     * The application context, kept instead of the caller's context so that holding it does not
     * hold an activity.
     */
    private Context context;


    @Override
    public DeviceApi getInstance(Context context) {
        // Setup runs once while instance stays null: Controler is initialised for Bluetooth before
        // the executor is created, and the receiver is registered last, after mainhandler exists,
        // because the receiver posts found devices to it.
        if (instance == null) {
            Controler.Init(context, CONNECTMODE.BLUETOOTH);
            apiExecutor = new ApiExecutorService(new DorvaFenPosLongTask(), context);
            this.context = context.getApplicationContext();
            instance = this;
            mainhandler = new Handler(context.getMainLooper());

            registerReceiver();
        }
        return instance;
    }


    private String TAG = "DorvaFenPos";

    /**
     * Listens for found devices, ACL disconnects and adapter state changes on the application
     * context, so the receiver is not tied to an activity; if registration throws, the trace is
     * printed and searches get no results from broadcasts.
     */
    void registerReceiver() {
        try {
            BluetoothReceiver searchBleRecive = new BluetoothReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);// 找到外设广播
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.getApplicationContext().registerReceiver(searchBleRecive, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The listener of the running search, shared with BluetoothReceiver; null means no search is
     * active, which makes the receiver drop found devices and not restart discovery.
     */
    SearchCallback deviceSearchListener;
    private Handler mainhandler;
    /**
     * The pending timeout of the current search, kept so that a new search or stopSearchDevice can
     * remove it from mainhandler.
     */
    private Runnable searchTimeout;

    /**
     * Starts a Bluetooth discovery that reports devices to deviceSearchListener and ends after
     * timeoutMillis with onSearchFinished followed by stopSearchDevice; calling it again replaces
     * the listener and restarts the timeout instead of adding a second one.
     */
    @Override
    public void startSearchDevice(SearchCallback deviceSearchListener, long timeoutMillis) {
        Log.w(TAG, "startSearchDevice: " + Long.toString(timeoutMillis));
        this.deviceSearchListener = deviceSearchListener;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // enable() only requests that the adapter be switched on; while it is still off, the
        // receiver starts discovery once the adapter reports that it is on.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        // Drops any open terminal connection and any discovery already running, so the scan starts
        // from a fresh state.
        Controler.disconnectPos();
        mBluetoothAdapter.cancelDiscovery();
        if (mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.startDiscovery();
        }
        // The timeout runs on the main looper, so it is ordered with the found-device posts from
        // the receiver. A timeout left from an earlier search is removed first.
        if (searchTimeout != null) {
            mainhandler.removeCallbacks(searchTimeout);
        }
        searchTimeout = new Runnable() {
            @Override
            public void run() {

                // The listener is read when the timeout fires, not captured at start, so the
                // report goes to whichever listener is current then.
                if (DorvaFenPos.this.deviceSearchListener != null) {
                    DorvaFenPos.this.deviceSearchListener.onSearchFinished();
                }

                // Clears the listener and cancels discovery, so devices found after the timeout
                // are not reported.
                stopSearchDevice();
            }
        };
        mainhandler.postDelayed(searchTimeout, timeoutMillis);


    }

    /**
     * Ends a search without calling onSearchFinished: clearing the listener stops the receiver
     * from reporting devices or restarting discovery, and removing the timeout keeps it from
     * firing later.
     */
    @Override
    public void stopSearchDevice() {
        Log.w(TAG, "stopSearchDevice: ");
        deviceSearchListener = null;
        if (searchTimeout != null) {
            mainhandler.removeCallbacks(searchTimeout);
        }
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mBluetoothAdapter.cancelDiscovery();
    }

    /**
     * Connects to the terminal whose Bluetooth address is in channelInfo's name field, as the
     * receiver fills it; the executor returns the bConnected flag of Controler.connectPos, and
     * false becomes error -1.
     */
    @Override
    public void openDevice(final ChannelInfo channelInfo, final OpenDeviceCallback openDeviceListener) {
        Log.w(TAG, "openDevice: " + channelInfo.getName());
        apiExecutor.run(channelInfo, new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                if ((Boolean) ret) {
                    openDeviceListener.onSuccess();
                } else {
                    openDeviceListener.onError(-1, "Connection failed");
                }
            }
        });
    }

    @Override
    public void closeDevice() {
        Log.w(TAG, "closeDevice ");
        // The task disconnects the terminal and returns false, which this callback ignores; no
        // listener is told when the close ends.
        apiExecutor.run(new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {

            }
        });

    }

    /**
     * Synchronous, unlike most calls here: it asks Controler directly on the caller's thread.
     */
    @Override
    public boolean isConnectToDevice() {
        return Controler.posConnected();
    }

    @Override
    public void getDateTime(final TextListener getDateTimeListener) {
        Log.w(TAG, "getDateTime ");
        // The task returns the terminal's date-time text, or null on a communication error, and
        // either value is passed to onText as it is.
        apiExecutor.run(new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                String datetime = (String) ret;
                getDateTimeListener.onText(datetime);
            }
        });
    }

    @Override
    public void switchLog(LogLevel logLevel) {
        // Only OPEN_COM_TRADE_LOG turns the Controler log on; every other level turns it off.
        Controler.openlog(logLevel == LogLevel.OPEN_COM_TRADE_LOG);
    }

    @Override
    public void getDeviceElectricity(final BatteryListener getDeviceElectricityListener) {

        // The task returns the battery level read from the terminal information, or null when that
        // read fails, which becomes error 1.
        apiExecutor.run(new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                Integer level = (Integer) ret;
                if (level != null) {
                    getDeviceElectricityListener.onBattery(level);
                } else {
                    getDeviceElectricityListener.onError(1, "Reading battery failed");
                }
            }
        });
    }

    @Override
    public void getDeviceInfo(final InfoListener getDeviceInfoListener) {
        Log.w(TAG, "getDateTime ");
        // The task builds a DeviceInfo2 from the terminal information, or returns null on a
        // communication error, which becomes error 1.
        apiExecutor.run(new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                DeviceInfo2 tt = (DeviceInfo2) ret;
                if (tt != null) {
                    getDeviceInfoListener.onInfo(tt);
                } else {
                    getDeviceInfoListener.onError(1, "Reading information failed");
                }
            }
        });
    }

    @Override
    public void getBatchSerialAndSn(final TradeListener getBatchSerialAndSnListener) {
        // The result combines two numbers stored on the phone with one value read from the
        // terminal; it is null, giving error 1, when the terminal read fails.
        apiExecutor.run(new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                AccountInfo tt = (AccountInfo) ret;
                if (tt != null) {
                    getBatchSerialAndSnListener.onAccount(tt);
                } else {
                    getBatchSerialAndSnListener.onError(1, "Reading batch and serial numbers failed");
                }
            }
        });

    }

    @Override
    public void setBatchNoAndSerialNo(AccountInfo accountInfo, final BatchSerialCallback batchSerialCallback) {
        apiExecutor.run(accountInfo, new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                if ((Boolean) ret) {
                    batchSerialCallback.onSuccess();
                } else {
                    batchSerialCallback.onError(-1, "setBatchNoAndSerialNo error");
                }
            }
        });

    }

    @Override
    public void cancelCMD(CancelCallback cancelCallback) {
        // Runs on the caller's thread: the current exchange is cancelled first, then the terminal
        // is reset.
        Controler.CancelComm();
        Controler.ResetPos();
    }

    @Override
    public String getLibVersion() {
        // Returns the Controler SDK version string synchronously.
        return Controler.SDKVer();
    }

    @Override
    public void querryMainKeyInfo(final FlagListener querryMainKeyInfoListener) {
        apiExecutor.run(new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                StatusInfo tt = (StatusInfo) ret;
                if (tt != null) {
                    querryMainKeyInfoListener.onStatus(tt);
                } else {
                    querryMainKeyInfoListener.onError(1, "Reading main key information failed");
                }
            }
        });

    }

    @Override
    public void loadMainKey(String mainKey, final MainKeyCallback loadMainKeyListener) {
        // The executor hands back the Boolean from DorvaFenPosLongTask.loadMainKey; false becomes
        // error -1.
        apiExecutor.run(mainKey, new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                if ((Boolean) ret) {
                    loadMainKeyListener.onSuccess();
                } else {
                    loadMainKeyListener.onError(-1, "loadMainKey error");
                }
            }
        });

    }

    @Override
    public void loadWorkKeyMacKey(MerchantInfo merchantInfo, final WorkKeyCallback loadWorkKeyListener) {
        // The task packs the merchant fields into one buffer and loads it as a work key; the
        // Boolean result maps to onSuccess or error -1.
        apiExecutor.run(merchantInfo, new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                if ((Boolean) ret) {
                    loadWorkKeyListener.onSuccess();
                } else {
                    loadWorkKeyListener.onError(-1, "loadWorkKeyMacKey error");
                }
            }
        });
    }

    @Override
    public void waitingCard(TransactionDetail transactionDetail, final RecordListener waitingCardListener) {
        // The task blocks until a card is read or the read fails; a null TradeRequest becomes
        // error 1.
        apiExecutor.run(transactionDetail, new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                TradeRequest tt = (TradeRequest) ret;
                if (tt != null) {
                    waitingCardListener.onRecord(tt);
                } else {
                    waitingCardListener.onError(1, "Card reading failed");
                }

            }
        });

    }

    @Override
    public void inputPin(TimestampedRecord timestampedRecord, final RawDataListener inputPinListener) {
        // The task returns the PIN block only when PIN entry ends with the OK key; any other
        // outcome becomes error 1.
        apiExecutor.run(timestampedRecord, new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                byte[] bytes = (byte[]) ret;
                if (bytes != null) {
                    inputPinListener.onData(bytes);
                } else {
                    inputPinListener.onError(1, "PIN entry failed");
                }
            }
        });

    }

    @Override
    public void addAid(String aid, CompletionListener addAidListener) {
        apiExecutor.run(aid, new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                DorvaFenPos.instance = null;
            }
        });

    }

    @Override
    public void addPubKey(String pubKey, ReadyListener addPubKeyListener) {
        apiExecutor.run(pubKey, new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                DorvaFenPos.instance = null;
            }
        });

    }

    @Override
    public void clearAids(ClearAidsCallback clearAidsCallback) {
        apiExecutor.run(new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                DorvaFenPos.instance = null;
            }
        });
    }

    @Override
    public void clearPubKey(ClearPubKeyCallback clearPubKeyCallback) {
        apiExecutor.run(new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                DorvaFenPos.instance = null;
            }
        });

    }

    @Override
    public void stopPBOC(StopPbocCallback stopPbocCallback) {
        apiExecutor.run(new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                DorvaFenPos.instance = null;
            }
        });

    }

    @Override
    public void calculateMac(String mac, final ResponseListener calcMacListener) {
        // The task returns the MAC bytes, or null on a communication error, which becomes error 1.
        apiExecutor.run(mac, new IApiReturn() {
            @Override
            public void OnReturn(Object ret) {
                byte[] bytes = (byte[]) ret;
                if (bytes != null) {
                    calcMacListener.onData(bytes);
                } else {
                    calcMacListener.onError(1, "Failed to calculate MAC");
                }
            }
        });

    }

    @Override
    public void enterFirmwareUpdateMode(FirmwareModeCallback enterFirmwareUpdateModeListener) {

    }

    @Override
    public void updateFirmware(String path, StepListener updateFirmwareListener) {

    }

    /**
     * Handles the three broadcasts registered in registerReceiver; since it is registered without
     * a Handler, onReceive runs on the main thread. Any exception is swallowed, so a bad broadcast
     * just ends handling.
     */
    class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = null;
            try {
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); //get外设
                    if (device != null) {
                        Log.v(TAG, "Name : " + device.getName() + " Address: " + device.getAddress());
                        if (deviceSearchListener != null) {
                            // The name field gets the device address and the address field gets
                            // the device name; openDevice connects with getName(), so it is the
                            // address that reaches Controler.connectPos.
                            final ChannelInfo tt = new ChannelInfo();
                            tt.setChannel(ChannelType.BLUETOOTH);
                            tt.setAddress(device.getName());
                            tt.setName(device.getAddress());
                            // The report is posted to mainhandler so that onDeviceFound runs on
                            // the main looper, in order with the search timeout.
                            mainhandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again when the post runs, since the search may have
                                    // been stopped or timed out after the post was queued.
                                    if (deviceSearchListener != null) {

                                        deviceSearchListener.onDeviceFound(tt);

                                    }
                                }
                            });
                        }
                    }
                } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    // A missing state extra reads as ERROR and does not match STATE_ON, so
                    // discovery only starts on a real switch-on during an active search.
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON
                            && deviceSearchListener != null) {
                        BluetoothAdapter.getDefaultAdapter().startDiscovery();
                    }
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {

                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Holds the blocking Controler work behind the public calls; a failed exchange is turned into
     * null or false, which the callbacks in the outer class report as errors.
     */
    class DorvaFenPosLongTask {

        /**
         * Reads the parameters stored on the phone for getBatchSerialAndSn.
         */
        DeviceParamterHelper deviceParamHelper = new DeviceParamterHelper();

        /**
         * Returns the bConnected flag of the connection attempt to the address held in
         * channelInfo's name.
         */
        public Boolean openDevice(ChannelInfo channelInfo) {

            return Controler.connectPos(channelInfo.getName()).bConnected;
        }

        /**
         * Returns false after disconnecting in every case; closeDevice's callback does not read
         * it.
         */
        public Boolean closeDevice() {
            Controler.disconnectPos();
            return false;
        }

        public String getDateTime() {

            GetDateTimeResult result = Controler.GetDatetime();
            if (result.commResult == COMMRET.NOERROR) {
                return result.datetime;
            } else {
                return null;
            }
        }

        /**
         * Both the firmware version and the model are the fixed text "MF60"; the terminal's
         * version, serial number and custom info fill the OS version, device name and terminal id.
         */
        public DeviceInfo2 getDeviceInfo() {
            ReadPosInfoResult result = Controler.ReadPosInfo2();
            if (result.commResult == COMMRET.NOERROR) {
                DeviceInfo2 deviceInfo2 = new DeviceInfo2();
                deviceInfo2.setFirmwareVersion("MF60");
                deviceInfo2.setOsVersion(result.posVer);
                deviceInfo2.setDeviceName(result.sn);
                deviceInfo2.setTerminalId(result.customInfo);
                deviceInfo2.setModel("MF60");
                return deviceInfo2;
            } else {
                return null;
            }
        }

        public Integer getDeviceElectricity() {
            // The battery level byte of the terminal information.
            ReadPosInfoResult result = Controler.ReadPosInfo2();
            if (result.commResult == COMMRET.NOERROR) {
                return (int) result.btype;
            } else {
                return null;
            }
        }

        /**
         * The batch number goes into the card number field, the flow number into the expiry field
         * and the terminal's custom info into the holder name. The phone values are read first, so
         * a failed terminal read discards them and returns null.
         */
        public AccountInfo getBatchSerialAndSn() {
            AccountInfo accountInfo = new AccountInfo();
            List<DeviceParamter> deviceParameterLst = new ArrayList<>();
            // The batch and flow numbers are read from the parameters kept on the phone.
            deviceParameterLst.add(DeviceParamBatchNo);
            deviceParameterLst.add(DeviceParamFlowNo);
            Map<DeviceParamter, String> stringStringMap = deviceParamHelper.getParameters(deviceParameterLst);
            accountInfo.setCardNumber(stringStringMap.get(DeviceParamBatchNo));
            accountInfo.setExpiry(stringStringMap.get(DeviceParamFlowNo));

            ReadPosInfoResult result = Controler.ReadPosInfo2();
            if (result.commResult == COMMRET.NOERROR) {
                accountInfo.setHolderName(result.customInfo);
                return accountInfo;
            } else {
                return null;
            }
        }

        public Boolean setBatchNoAndSerialNo(AccountInfo accountInfo) {


            return false;
        }

        public StatusInfo querryMainKeyInfo() {
            return null;
        }

        /**
         * Converts mainKey three times with asc2hex, passing 0 and 16, then 16 and 16, then 32 and
         * 8 as its second and third arguments. The results go to LoadMainKey as a double-length
         * main key at index 0 under KEK encryption. Success needs both a clean exchange and
         * loadResult true.
         */
        public Boolean loadMainKey(String mainKey) {
            byte[] midPlain1 = Misc.asc2hex(mainKey, 0, 16, 0);
            byte[] midPlain2 = Misc.asc2hex(mainKey, 16, 16, 0);
            byte[] checkvalue = Misc.asc2hex(mainKey, 16 * 2, 16 / 2, 0);
            LoadMainKeyResult load = Controler.LoadMainKey(MAINKEYENCRYPT.KEK, KEYINDEX.INDEX0, MAINKEYTYPE.DOUBLE, midPlain1, midPlain2, checkvalue);

            if (load.commResult.equals(COMMRET.NOERROR) && load.loadResult == true) {

                return true;
            } else {
                return false;
            }
        }

        public Boolean loadWorkKeyMacKey(MerchantInfo merchantInfo) {
            byte[] merchantAddress = null;
            byte[] merchantName = null;
            byte[] merchantPhone = null;

            merchantAddress = Misc.asc2hex(merchantInfo.getMerchantAddress());
            merchantName = Misc.asc2hex(merchantInfo.getMerchantName());
            merchantPhone = Misc.asc2hex(merchantInfo.getMerchantPhone());


            //组装个数据
            byte[] inbuffer = new byte[merchantAddress.length + merchantName.length + merchantPhone.length];
            System.arraycopy(merchantAddress, 0, inbuffer, 0, merchantAddress.length);
            System.arraycopy(merchantName, 0, inbuffer, merchantAddress.length, merchantName.length);
            System.arraycopy(merchantPhone, 0, inbuffer, merchantAddress.length + merchantName.length, merchantPhone.length);

            // The buffer is loaded as a DOUBLEMAG work key at index 0, the same index the main key
            // uses; its length is passed separately.
            LoadWorkKeyResult load = Controler.LoadWorkKey(KEYINDEX.INDEX0, WORKKEYTYPE.DOUBLEMAG, inbuffer, inbuffer.length);
            if (load.commResult.equals(COMMRET.NOERROR) && load.loadResult == true) {
                return true;
            } else {
                return false;
            }

        }

        public TradeRequest waitingCard(TransactionDetail transactionDetail) {

            ReadCardParam readCardParam = new ReadCardParam();
            // An amount of 0 leaves the card timeout at the ReadCardParam default; any other value
            // is narrowed to a byte, keeping its low 8 bits, so 300 becomes 44.
            if (transactionDetail.getAmount() != 0) {
                readCardParam.setCardTimeout((byte) (int) (transactionDetail.getAmount()));
            }
            readCardParam.setTransType(TRANSTYPE.FUNC_SALE);
            // Long.parseLong throws NumberFormatException for a null or non-numeric auth code, so
            // the exception leaves this method before any card read.
            readCardParam.setAmount(Long.parseLong(transactionDetail.getAuthCode()));
            readCardParam.setPinInput((byte) 0x00);
            ReadCardResult readCardResult = Controler.ReadCard(readCardParam);

            // The read must succeed both as an exchange and by isSucc(); either failure returns
            // null.
            if (readCardResult.commResult == COMMRET.NOERROR && readCardResult.isSucc()) {
                TradeRequest tradeRequest = new TradeRequest();
                // Card type 1 maps to magnetic, 2 to ICC and 3 to RF; any other value leaves the
                // read mode unset.
                switch (readCardResult.cardType) {
                    case 1:
                        tradeRequest.setReadMode(CardReadMode.MAGNETIC);
                        break;
                    case 2:
                        tradeRequest.setReadMode(CardReadMode.ICC);
                        break;
                    case 3:
                        tradeRequest.setReadMode(CardReadMode.RF);
                        break;
                    default:
                        break;
                }
                // The card data travels in ReceiptInfo and TerminalConfig2 fields: pansn, expData,
                // icData, track2 and pan go to terminal number, merchant name, time, receipt
                // number and date, and track2 and track3 go to port and protocol, so track2
                // appears twice.
                ReceiptInfo receiptInfo = new ReceiptInfo();
                receiptInfo.setTerminalNo(readCardResult.pansn);
                receiptInfo.setMerchantName(readCardResult.expData);
                receiptInfo.setTime(readCardResult.icData);
                receiptInfo.setReceiptNo(readCardResult.track2);
                receiptInfo.setDate(readCardResult.pan);
                tradeRequest.setLogLevel(receiptInfo);
                TerminalConfig2 terminalConfig2 = new TerminalConfig2();
                terminalConfig2.setPort(readCardResult.track2);
                terminalConfig2.setProtocol(readCardResult.track3);
                tradeRequest.setConfig(terminalConfig2);
                return tradeRequest;
            } else {
                return null;
            }

        }

        public byte[] inputPin(TimestampedRecord timestampedRecord) {
            // The timestamp is cast to int and then to byte, keeping only its low 8 bits, before
            // it is passed to InputPin together with the record id.
            InputPinResult result = Controler.InputPin((byte) 0x06, (byte) (int) timestampedRecord.getTimestamp(), timestampedRecord.getRecordId());
            if (result.commResult == COMMRET.NOERROR && result.keyType == POSKEYTYPE.OK) {
                return result.pinBlock;
            } else {
                return null;
            }
        }

        public void addAid(String aid, CompletionListener addAidListener) {

        }

        public void addPubKey(String pubKey, ReadyListener addPubKeyListener) {

        }

        public void clearAids(ClearAidsCallback clearAidsCallback) {

        }

        public void clearPubKey(ClearPubKeyCallback clearPubKeyCallback) {

        }

        public void stopPBOC(StopPbocCallback stopPbocCallback) {

        }


        public byte[] calculateMac(String mac) {

            // getBytes uses the platform default charset, which is UTF-8 on Android, and the whole
            // byte array is MACed with the ENCRYPTION_MAC_UPAY algorithm.
            byte[] macSourceData = mac.getBytes();
            CalMacResult calMacResult = Controler.CalMac(MACALG.ENCRYPTION_MAC_UPAY, macSourceData, macSourceData.length);
            if (calMacResult.commResult == COMMRET.NOERROR) {
                return calMacResult.macvalue;
            } else {
                return null;
            }
        }

        public void enterFirmwareUpdateMode(FirmwareModeCallback firmwareModeCallback) {

        }

        public void updateFirmware(String path, StepListener updateFirmwareListener) {

        }
    }

}
