/*
 * Implements the DeviceSdk interface for the MF60 terminal as one process-wide instance. Most
 * device operations pass their arguments and an IApiReturn to an ApiExecutorService built around
 * an MF60DeviceImplLongTask. In OnReturn, each casts the result object to the type the same-named
 * long-task method returns, then turns it into onSuccess, onError or onStatus on the caller's
 * callback. Init, close, interrupt, destroy, debug and status observing call the static Controler
 * directly. Shared state is Controler.listener, which is swapped between a log-only listener and
 * one that forwards plug-out events. Call initSDK before connecting, and call startWaitingCard
 * before startPBOCReadICData.
 */
package com.mf.mpos.zhzf;

import android.content.Context;
import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.ConnectPosResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.yj.ApiExecutorService;
import com.mf.mpos.yj.IApiReturn;
import com.dorvafen.device.AidRidUpdateCallback;
import com.dorvafen.device.CardData;
import com.dorvafen.device.CardReaderCallback;
import com.dorvafen.device.CardSwipeCallback;
import com.dorvafen.device.CipherDataCallback;
import com.dorvafen.device.CloseCallback;
import com.dorvafen.device.ConnectCallback;
import com.dorvafen.device.DeviceInfo;
import com.dorvafen.device.DeviceInfoCallback;
import com.dorvafen.device.DeviceStatusListener;
import com.dorvafen.device.DisplayCallback;
import com.dorvafen.device.DisplayLine;
import com.dorvafen.device.IcDataCallback;
import com.dorvafen.device.MacResultCallback;
import com.dorvafen.device.DeviceSdk;
import com.dorvafen.device.NotifyPbocData;
import com.dorvafen.device.OnlineData;
import com.dorvafen.device.OnlineResultCallback;
import com.dorvafen.device.PbocStopCallback;
import com.dorvafen.device.PinInputCallback;
import com.dorvafen.device.PinResultCallback;
import com.dorvafen.device.WorkingKeyCallback;
import com.dorvafen.device.WorkingKeyData;

/**
 * 对MF60设备的封装
 */
public class MF60DeviceImpl implements DeviceSdk {
	/**
	 * Created lazily by getInstance. The Context from the first call is kept for good, and Context
	 * arguments on later calls are ignored.
	 */
	private static MF60DeviceImpl simpleDeviceImpl = null;

	/**
	 * Executor for every asynchronous device call. It is built once in the constructor around a
	 * long-task object that gets the same Context.
	 */
	private final ApiExecutorService apr;
	private final static String TAG = "MF60DeviceImpl";

	public static MF60DeviceImpl getInstance(Context cxt) {
		if (simpleDeviceImpl == null)
			simpleDeviceImpl = new MF60DeviceImpl(cxt);
		return simpleDeviceImpl;
	}

	private Context cxt;
	private String curretName = "";
	private String curretMac = "";

	private MF60DeviceImpl(Context cxt) {
		this.cxt = cxt;
		apr = new ApiExecutorService(new MF60DeviceImplLongTask(this.cxt), this.cxt);
	}

	@Override
	public void initSDK(Context cxt) {
		// Initializes Controler in Bluetooth mode using the Context stored at construction; the
		// cxt parameter of this method is not read.
		Controler.Init(this.cxt, CommEnum.CONNECTMODE.BLUETOOTH, 28);
	}

	@Override
	public void connectDevice(String name, String address, final ConnectCallback connectDeviceListener) {
		// Success depends only on bConnected; a failed connection is reported with error code 0
		// and no detail from the result.
		apr.run(name, address, new IApiReturn() {
			@Override
			public void OnReturn(Object result) {
				ConnectPosResult cr0 = (ConnectPosResult) result;
				if (cr0.bConnected) {
					connectDeviceListener.onSuccess();
				} else {
					connectDeviceListener.onError(0, "connect error");
				}
			}
		});
	}

	@Override
	public void getDeviceInfo(final DeviceInfoCallback fetchDevInfoListener) {
		// On NOERROR, builds DeviceInfo from the terminal's sn and posVer plus the stored name and
		// MAC, with model and brand fixed to MF60. Otherwise the error code is the ordinal of
		// commResult.
		apr.run(new IApiReturn() {
			@Override
			public void OnReturn(Object result) {
				ReadPosInfoResult pr = (ReadPosInfoResult) result;
				if (pr.commResult == CommEnum.COMMRET.NOERROR) {
					DeviceInfo info = new DeviceInfo();
					info.serialNumber = pr.sn;
					info.version = pr.posVer;
					info.mac = curretMac;
					info.name = curretName;
					info.model = "MF60";
					info.brand = "MF60";

					fetchDevInfoListener.onSuccess(info);
				} else {
					fetchDevInfoListener.onError(pr.commResult.ordinal(), "getDeviceInfo error");
				}
			}
		});
	}

	@Override
	public void updateWorkingKey(WorkingKeyData workingKeyData, final WorkingKeyCallback updateWorkingKeyListener) {
		// A null result counts as success. The long task returns null after only buffering a PIN
		// or MAC key, and also for an unknown key type. Only a track key yields a
		// LoadWorkKeyResult, which succeeds only when commResult is NOERROR and loadResult is
		// true.
		apr.run(workingKeyData, new IApiReturn() {
			@Override
			public void OnReturn(Object result) {
				LoadWorkKeyResult wr = (LoadWorkKeyResult) result;
				if (wr == null) {
					updateWorkingKeyListener.onSuccess();
				} else {
					wr.commResult.toDisplayName();

					// If commResult is not NOERROR, the communication error is reported to the
					// caller through onError.
					if (wr.commResult.equals(CommEnum.COMMRET.NOERROR)) {
						if (wr.loadResult) {
							updateWorkingKeyListener.onSuccess();
						} else {
							updateWorkingKeyListener.onError(wr.commResult.ordinal(), "updateWorkingKey error");
						}
					} else {
						updateWorkingKeyListener.onError(wr.commResult.ordinal(), "updateWorkingKey error");
					}
				}
			}
		});
	}

	@Override
	public void updateAid(String[] infos, final AidRidUpdateCallback updateICPublicKeyListener) {
		// The long task reports a single boolean for the whole clear-and-add sequence, so any
		// failure becomes error code -1 with no indication of which AID failed.
		apr.run(infos, new IApiReturn() {
			@Override
			public void OnReturn(Object result) {
				boolean bret = (Boolean) result;
				if (bret) {
					updateICPublicKeyListener.onSuccess();
				} else {
					updateICPublicKeyListener.onError(-1, "updateAid");
				}
			}
		});
	}

	@Override
	public void updateRid(String[] infos, final AidRidUpdateCallback updateICPublicKeyListener) {
		// Same handling as updateAid, applied to the public-key list.
		apr.run(infos, new IApiReturn() {
			@Override
			public void OnReturn(Object result) {
				boolean bret = (Boolean) result;
				if (bret) {
					updateICPublicKeyListener.onSuccess();
				} else {
					updateICPublicKeyListener.onError(-1, "updateRid");
				}
			}
		});
	}

	@Override
	public void startWaitingCard(CardSwipeCallback waitCardData, final CardReaderCallback waitCardListener) {
		last = waitCardData;

		// Translates the long task's integer codes. -999 (communication failure) becomes onError
		// -1, and -998 (unsupported card) becomes onError -2. Any other value goes unchanged to
		// onStatus: 1 for magnetic, 0 for IC, -2 for contactless. Note that -2 arrives through
		// onStatus, not onError.
		apr.run(waitCardData, new IApiReturn() {

			@Override
			public void OnReturn(Object result) {
				int sct = (Integer) result;
				if (sct == -999) {
					waitCardListener.onError(-1, "startWaitingCard error");
				} else if (sct == -998) {
					waitCardListener.onError(-2, "cardType error");
				} else {
					waitCardListener.onStatus(sct);
				}
			}
		});
	}

	@Override
	public void startPBOCReadICData(final IcDataCallback readICListener) {
		// Depends on an earlier startWaitingCard, because the long task reads the EMV timeout from
		// the swipe parameters it stored. A null CardData is reported as -1.
		apr.run(new IApiReturn() {

			@Override
			public void OnReturn(Object result) {
				CardData cd = (CardData) result;
				if (cd != null) {
					readICListener.onSuccess(cd);
				} else {
					readICListener.onError(-1, "startPBOCReadICData error");
				}
			}
		});
	}

	@Override
	public void startPBOCReadCipherData(final CipherDataCallback readCipherListener) {
		// Reads magnetic-stripe tracks; a null CardData is reported as -1.
		apr.run(new IApiReturn() {
			@Override
			public void OnReturn(Object result) {
				CardData cd = (CardData) result;
				if (cd != null) {
					readCipherListener.onSuccess(cd);
				} else {
					readCipherListener.onError(-1, "startPBOCReadICData error");
				}

			}
		});
	}

	@Override
	public void inputPin(PinInputCallback pinInput, final PinResultCallback inputPinListener) {
		// Null covers both a communication failure and a PIN entry that did not end with the OK
		// key; both are reported as -1.
		apr.run(pinInput, new IApiReturn() {

			@Override
			public void OnReturn(Object result) {
				CardData cd = (CardData) result;
				if (cd != null) {
					inputPinListener.onSuccess(cd);
				} else {
					inputPinListener.onError(-1, "inputPin error");
				}

			}
		});

	}

	@Override
	public void calculateMac(String datas, final MacResultCallback calculateMacListener) {
		// Passes the raw MAC bytes through unchanged; null becomes -1.
		apr.run(datas, new IApiReturn() {
			@Override
			public void OnReturn(Object result) {
				byte[] bt = (byte[]) result;
				if (bt != null) {
					calculateMacListener.onResult(bt);
				} else {
					calculateMacListener.onError(-1, "calculateMac error");
				}
			}
		});
	}

	@Override
	public void onLineICProcess(OnlineData arg, final OnlineResultCallback onLineICProcessListener) {
		// A non-null NotifyPbocData means the terminal accepted the online response.
		apr.run(arg, new IApiReturn() {

			@Override
			public void OnReturn(Object result) {
				NotifyPbocData cd = (NotifyPbocData) result;
				if (cd != null) {
					onLineICProcessListener.onSuccess(cd);
				} else {
					onLineICProcessListener.onError(-1, "onLineICProcess error");
				}
			}
		});
	}

	@Override
	public void displayLines(DisplayLine callback, DisplayCallback displayCallback) {
		// Reports success at once; nothing is sent to the terminal.
		displayCallback.onSuccess();
	}


	private CardSwipeCallback last = null;

	@Override
	public void closeDevice(CloseCallback closeCallback) {
		// 主动断开时不通知设备丢失
		Controler.listener = emptylistener;

		// The quiet listener was installed first, so a plug-out delivered during this disconnect
		// only logs. After closeCallback, the forwarding listener is reinstalled even if
		// deviceStatusObserver was never called; it checks for a null target.
		Controler.disconnectPos();
		closeCallback.onSuccess();
		Controler.listener = deviceStatusObserverlistener;
	}

	@Override
	public void pbocStop(final PbocStopCallback pbocStopListener) {
		// onSuccess is called whatever the result object holds.
		apr.run(new IApiReturn() {
			@Override
			public void OnReturn(Object result) {
				pbocStopListener.onSuccess();
			}
		});

	}

	@Override
	public void interruptCMD() {
		// Cancels the current Controler exchange on the calling thread, then calls the executor
		// with no arguments.
		Controler.CancelComm();
		apr.run();
	}

	/**
	 * Stays null until deviceStatusObserver registers a listener; the forwarding listener checks
	 * for null before using it.
	 */
	DeviceStatusListener deviceLoseListener = null;

	@Override
	public void deviceStatusObserver(DeviceStatusListener deviceLoseListener) {
		this.deviceLoseListener = deviceLoseListener;
		
		// From now on, plug-out events reach onStatusChanged, except while closeDevice has the
		// log-only listener in place.
		Controler.listener = deviceStatusObserverlistener;
	}


	/**
	 * Only logs. closeDevice installs it so that a deliberate disconnect is not reported as a lost
	 * device.
	 */
	Controler.IControlerListener emptylistener = new Controler.IControlerListener() {
		@Override
		public void device_Plugout(String macAddr) {
			Log.i(TAG, "listener device_Plugout "+macAddr);
		}

		@Override
		public void device_Plugin(String macAddr) {
			Log.i(TAG, "listener device_Plugin "+macAddr);
			
		}
	};
	/**
	 * Forwards only plug-out to the registered DeviceStatusListener; plug-in is only logged.
	 */
	Controler.IControlerListener deviceStatusObserverlistener = new Controler.IControlerListener() {

		@Override
		public void device_Plugout(String macAddr) {
			Log.i(TAG, "deviceStatusObserverlistener device_Plugout "+macAddr);
			if(MF60DeviceImpl.this.deviceLoseListener!=null){
				MF60DeviceImpl.this.deviceLoseListener.onStatusChanged();
			}
		}

		@Override
		public void device_Plugin(String macAddr) {
			Log.i(TAG, "deviceStatusObserverlistener device_Plugin "+macAddr);
			
		}
	};

	@Override
	public void destorySDK() {
		// Releases the static Controler, which is shared with every other instance method.
		Controler.Destory();
	}

	@Override
	public void setDebug(boolean isDebug) {
		Controler.openlog(isDebug);
	}

}
