/*
 * Drives a Bluetooth card reader through the static Controler API and reports every outcome to one
 * SwiperControllerListener. The constructor switches Bluetooth on, creates a main-looper Handler,
 * registers a discovery receiver and builds an executor around a LongTask instance. Public calls
 * either act on the adapter directly or pass their arguments to that executor. The LongTask
 * methods make blocking Controler calls, then post the results through mainhandler so listener
 * callbacks run on the main thread. State shared across calls is the devs list built from
 * discovery, plus ksnret and posinforet filled at connect. The listener must be set before
 * scanning or connecting, since every callback dereferences it.
 */
package com.mf.mpos.flm;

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
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.GetCSwiperKsnResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.util.Misc;
import com.mf.mpos.yj.ApiExecutorService;
import com.mf.mpos.yj.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one shared instance in api: getControllerInstance builds it on first use, and
 * releaseDevice sets it back to null so the next call builds a fresh one.
 */
public class SwiperController {
	private static final String TAG = "SwiperController";
	private static SwiperController api=null;

	private class LongTask {

		// 连接pos
		public void conectDevice(BluetoothDevice dev) {
			// connectPos blocks until it connects or fails; on success the KSN and POS info are
			// read at once and cached for getDeviceInfo.
			if (Controler.connectPos(dev.getAddress()).bConnected) {
				ksnret = Controler.GetCSwiperKsn();
				posinforet = Controler.ReadPosInfo2();
				mainhandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onDeviceConnected();
					}
				});
			} else {
				// Any failure to connect is reported as a timeout, whatever the cause.
				mainhandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onDeviceConnectTimeout();
					}
				});
			}
		}

		// 将pos读卡返回的信息处理成规定类型，并再次加密一次mac
		public String ResulttoString(ReadCardResult ret, String orderid) {
			// When the read did not succeed, nothing is appended and an empty string is returned.
			StringBuilder retSb = new StringBuilder();
			if (ret.isSucc()) {
				String pinBlock;
				// This fixed pin block is used whenever the reader returned no pinblock.
				pinBlock="A41A9E21909EA04C82C8D8FEFF000015";
				if(ret.pinblock!=null)
					pinBlock=ret.pinblock;
				if (ret.cardType == 1) {// 磁条卡
					int service = 0;

					String pinBlockValue = pinBlock;
					int track2Len = 0;

					String trackdata = ret.track2;

					// The local track2Len holds the track3 length here, and it only decides
					// whether track3 is appended to track2 to form trackdata.
					track2Len = (ret.track3 == null ? 0 : ret.track3.length());
					if (track2Len > 0) {
						trackdata += ret.track3;
					}
					// service depends on the result's own track2Len field, not the local variable:
					// 0x18 when that is positive, otherwise 0.
					service = (ret.track2Len > 0 ? 0x18 : 0);
					// The header is six one-byte fields, each written as two hex digits: 00,
					// service, track length, 4, KSN byte count and PAN character count.
					retSb.append(String.format("%02X", 0));
					retSb.append(String.format("%02X", service));
					// Example: trackdata of 96 hex characters gives (96 - 48) / 2 = 24, written as
					// "18".
					track2Len = (trackdata.length() - 0x30) / 2;
					retSb.append(String.format("%02X", track2Len));
					retSb.append(String.format("%02X", 4));
					retSb.append(String.format("%02X", ret.ksn.length() / 2));
					retSb.append(String.format("%02X", ret.pan.length()));
					retSb.append(trackdata);
					retSb.append(ret.randomdata);
					retSb.append(ret.ksn);
					String pansn = Misc.hex2asc(ret.pan.getBytes());
					retSb.append(pansn);
					retSb.append("0C");
					retSb.append(pinBlockValue);
					retSb.append(ret.randomdata);
					String pinksn = Misc.hex2asc(ret.expData.getBytes());
					retSb.append(pinksn);

					// The MAC input includes orderid run through hex2asc, so identical card data
					// with a different order id gives different MAC input.
					String macstring = trackdata + ret.randomdata + pinBlockValue + ret.randomdata + ret.ksn
							+ Misc.hex2asc(orderid.getBytes());
					Log.w(TAG, "ResulttoString: macdata length:" + macstring.length());
					byte[] b = Misc.asc2hex(macstring, macstring.length(), 0);
					CalMacResult macret = Controler.CalMac(CommEnum.MACALG.ENCRYPTION_MAC_X99, b, b.length);
					// mac and macrandom are stored back on ret and appended last, so they are
					// counted by the length prefix added next.
					ret.mac = new String(macret.macvalue);
					ret.macrandom = new String(macret.macrandom);
					retSb.append(ret.mac);
					retSb.append(ret.macrandom);
					// The prefix counts the body in bytes. For example, 200 hex characters give
					// 100, so the prefix is "FB000064". It is inserted at index 0 only after the
					// body is complete.
					String secinfolen = String.format("FB00%04X", retSb.toString().length() / 2);
					retSb.insert(0, secinfolen);
				} else {

					// Every cardType other than 1 takes this branch. The first field is the icData
					// byte count in four hex digits, so 300 characters give "0096".
					retSb.append(String.format("%04X", ret.icData.length() / 2));
					retSb.append(String.format("%02X", 4));
					retSb.append(String.format("%02X", 4));
					retSb.append(String.format("%02X", ret.ksn.length() / 2));
					retSb.append(String.format("%02X", ret.encPAN.length() / 2));
					retSb.append(ret.icData);
					retSb.append(ret.randomdata);
					retSb.append(ret.ksn);
					retSb.append(ret.encPAN);
					retSb.append(ret.randomdata);
					String pansn = Misc.hex2asc(ret.pansn.getBytes());
					// The literal "30" always comes before the converted pansn.
					retSb.append("30" + pansn);

					retSb.append("0C");
					retSb.append(pinBlock);
					retSb.append(ret.randomdata);
					String pinksn = Misc.hex2asc(ret.expData.getBytes());
					retSb.append(pinksn);

					String macstring = ret.icData + ret.randomdata + pinBlock + ret.randomdata + ret.ksn
							+ Misc.hex2asc(orderid.getBytes());
					Log.w(TAG, "ResulttoString: macdata length:" + macstring.length());
					byte[] b = Misc.asc2hex(macstring, macstring.length(), 0);
					CalMacResult macret = Controler.CalMac(CommEnum.MACALG.ENCRYPTION_MAC_X99, b, b.length);
					ret.mac = new String(macret.macvalue);
					ret.macrandom = new String(macret.macrandom);
					retSb.append(ret.mac);
					retSb.append(ret.macrandom);
					// Only cardType 2 gets the FA00 prefix. Every other non-1 type gets DA00,
					// computed the same way from the body length.
					if (ret.cardType == 2) {
						// 接触卡
						String secinfolen = String.format("FA00%04X", retSb.toString().length() / 2);
						retSb.insert(0, secinfolen);
					} else {
						// 非接
						String secinfolen = String.format("DA00%04X", retSb.toString().length() / 2);
						retSb.insert(0, secinfolen);
					}
				}
			}
			return retSb.toString();
		}
		//读卡
		public int startPOS(final String orderid, final String lsh, final long amount, final CommEnum.TRANSTYPE type,
				final int timeout) {
			ReadCardParam param = new ReadCardParam();
			param.setAmount(amount);
			param.setTransType(type);
			param.setCardTimeout((byte) timeout);
			param.setOrderid(orderid);
			param.setLsh(lsh);
			// The PIN length limit is fixed at 12, whatever the caller passes.
			param.setPinMaxLen((byte) 12);
			// ReadCard blocks this worker thread. The formatted data and encSN are also built
			// here, so the posted Runnable only dispatches.
			final ReadCardResult ret = Controler.ReadCard(param);
			final String data = ResulttoString(ret, orderid);
			// Get59dataPI is called only after a successful read, and encSN stays null otherwise.
			final String encSN = ret.isSucc() ? Controler.Get59dataPI(ret.pan) : null;
			mainhandler.post(new Runnable() {

				@Override
				public void run() {
					// The checks run in order: success, then a dropped connection, then cardType 0
					// is treated as a cancel, and anything else is an EMV error carrying the card
					// type name.
					if (ret.isSucc()) {
						Log.w(TAG, "startPOS: data length:" + data.length());
						listener.onGetTrackData(ret.pan, encSN, data);
					} else if (ret.commResult == CommEnum.COMMRET.CONNDISCONNECT) {
						listener.onDeviceDisConnected();
					} else {
						if (ret.cardType == 0)
							listener.onSwipeCardCancel();
						else
							listener.onYJEMVError(-1, ret.getCartTypeName());
					}
				}
			});
			// Always returns 0, because the real outcome arrives through the listener.
			return 0;

		}

		// 取卡号
		public void startGetCardNo() {
			// Fixed parameters: a sale with amount 0, a 60-second card timeout, PIN input set to 0
			// and a constant lsh. Only the PAN is passed back.
			ReadCardParam param = new ReadCardParam();
			param.setTransType(CommEnum.TRANSTYPE.FUNC_SALE);
			param.setCardTimeout((byte) 60);
			param.setAmount(0);
			param.setPinInput((byte) 0);
			param.setLsh("111111");
			final ReadCardResult ret = Controler.ReadCard(param);
			mainhandler.post(new Runnable() {
				@Override
				public void run() {
					if (ret.isSucc()) {
						listener.onBackCardNo(ret.pan);
					} else {
						if (ret.cardType == 0)
							listener.onSwipeCardCancel();
						else
							listener.onYJEMVError(-1, ret.getCartTypeName());
					}
				}
			});
		}

	}

	private ApiExecutorService executor;
	private Context cxt;
	private SwiperControllerListener listener;
	private Handler mainhandler = null;
	/**
	 * Null until conectDevice succeeds, and getDeviceInfo dereferences both.
	 */
	protected GetCSwiperKsnResult ksnret=null;
	protected ReadPosInfoResult posinforet=null;

	/**
	 * Entries are only added or replaced by address, so the list keeps growing across scans.
	 */
	List<BluetoothDevice> devs = new ArrayList<BluetoothDevice>();
	private BluetoothReceiver bluetoothReceiver;
	private final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * 获取唯一实例
	 * 
	 * @return SwiperController对象
	 */
	public static SwiperController getControllerInstance(Context cxt) {
		if (api == null) {
			// Controler logging is switched on only when the instance is first built, and the
			// instance keeps the application context.
			Controler.openlog(true);
			api = new SwiperController(cxt.getApplicationContext());
		}
		return api;
	}
	/**
	  * 构造函数
	 */
	public SwiperController(Context c) {
		// If Bluetooth is off, enable() only asks Android to turn it on and returns before the
		// adapter is ready.
		if (!btAdapter.isEnabled()) {
			btAdapter.enable();
		}
		cxt = c;
		// The Handler is bound to the main looper, so every listener callback posted through it
		// runs on the UI thread.
		mainhandler = new Handler(cxt.getMainLooper());
		registerReceiver();
		executor = new ApiExecutorService(new LongTask(), cxt);
		Controler.Init(cxt, CommEnum.CONNECTMODE.BLUETOOTH, 18);
	}

	private void showmsg(String str) {
		Log.v(TAG, str);
	}

	// 注册广播
	private void registerReceiver() {
		try {
			bluetoothReceiver = new BluetoothReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			// The receiver is registered on the application context, so it outlives any single
			// activity.
			cxt.getApplicationContext().registerReceiver(bluetoothReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 取消注册广播
	private void unregisterReceiver() {
		try {
			cxt.unregisterReceiver(bluetoothReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 注册界面监听者
	public void setSwiperControllerListener(SwiperControllerListener lsn) {
		this.listener = lsn;
		// Replaces Controler's static listener: a plug-out is forwarded as a disconnect, and a
		// plug-in is ignored.
		Controler.listener = new Controler.IControlerListener() {

			@Override
			public void device_Plugout(String arg0) {
				Log.i(TAG, "listener device_Plugout " + arg0);
				listener.onDeviceDisConnected();
			}

			@Override
			public void device_Plugin(String arg0) {
			}
		};
	}

	/**
	 * 开始搜索设备（主动断开设备）
	 * @param timeout
	 */
	public void startScanDevice(final int timeout) {
		// Any current reader connection is dropped before scanning. cancelDiscovery comes before
		// startDiscovery so a scan already running is restarted.
		Controler.disconnectPos();

		showmsg("Searching for devices.");
		btAdapter.cancelDiscovery();
		btAdapter.startDiscovery();

		// The timeout callback fires after timeout seconds whether or not devices were found; for
		// example, 10 becomes 10000 ms.
		mainhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onDeviceScanTimeout();
			}
		}, timeout * 1000);
	}

	/**
	 * 停止搜索
	 */
	public void stopSearch() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.cancelDiscovery();
	}

	/**
	 * 连接设备
	 * @param btDev
	 */
	public void conectDevice(final BluetoothDevice btDev) {
		// Discovery is stopped before connecting, because on Android an active scan slows down
		// connection attempts.
		stopSearch();
		executor.run(btDev);
	}

	/**
	 * 获取设备信息
	 */
	public Device getDeviceInfo() {
		Device device = new Device();
		// This needs a prior successful connect, since both results are filled only there. The
		// battery level is btype * 25, so btype 3 gives 75.
		int batVol=posinforet.btype*25;
		device.batteryPercentage = batVol;
		device.terminalId = ksnret.sn;
		device.psamNo = ksnret.padid;
		device.softVersion = posinforet.posVer;
		return device;
	}

	/**
	 * 读写初始化
	 * @param tmk
	 * @param truncPan
	 * @param ksn
	 */
	public int finishInitDevice(String tmk, String truncPan, String ksn) {
		return 0;
	}
	/**
	 * 设置TMK
	 * @param tmk
	 */
	public int reSetMasterkey(String tmk) {
		return 0;
	}

	/**
	 * 读卡
	 * @param orderid
	 * @param lsh
	 * @param amount
	 * @param type
	 * @param timeout
	 */
	public int startPOS(final String orderid, final String lsh, final long amount, final CommEnum.TRANSTYPE type, final int timeout) {
		// Returns 0 at once, and the card result comes later through the listener.
		executor.run(orderid, lsh, amount, type, timeout);
		return 0;
	}

	public void sendPayResult(boolean isSucc, String retInfo, byte[] icScriptResult) {
	}

	public void cancelWaitForCard() {
		Controler.CancelComm();
	}

	public String getApiVersion() {
		return Controler.SDKVer();
	}

	public void LcdString(int col, int row, String txt) {
	}

	/**
	 * Order matters: disconnect, destroy Controler, drop the receiver, then clear api so a later
	 * getControllerInstance builds and registers anew.
	 */
	public void releaseDevice() {
		Controler.disconnectPos();
		Controler.Destory();
		unregisterReceiver();
		api = null;
	}

	/**
	 * 取卡号
	 */
	public void startGetCardNo(){
		executor.run();
		
	}

	// 蓝牙接收
	private class BluetoothReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// ACL_DISCONNECTED is registered in the filter but returns here, so only
				// ACTION_FOUND is handled.
				if (!BluetoothDevice.ACTION_FOUND.equals(intent.getAction()))
					return;
				final BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (dev != null) {
					showmsg("Find Bluetooth device " + dev.getName() + " " + dev.getAddress());

					int i;
					// Duplicates are found by address. If nothing matches, the loop ends with i
					// equal to the size, so a list of 3 with no match leaves i = 3 and the device
					// is added.
					for (i = 0; i < devs.size(); i++) {
						if (devs.get(i).getAddress().equals(dev.getAddress())) {
							devs.set(i, dev);
							break;
						}
					}
					if (i >= devs.size()) {
						devs.add(dev);
					}
					// The whole accumulated list is passed on every find, not just the new device.
					mainhandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onFindDevices(devs);
						}
					});
				}
			} catch (Exception e) {
			}
		}
	}
}
