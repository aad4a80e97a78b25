/*
 * Drives a Bluetooth card reader through Controler as a process-wide singleton and reports every
 * outcome to a MposListener. Public methods either call Controler directly or hand their arguments
 * and an IApiReturn callback to apiExecutor. The executor is built around an MposMainLongTask,
 * whose methods take the same parameter lists and do the blocking device work. A BroadcastReceiver
 * passes discovered devices to the listener. The long task sets current on connect and last on
 * each successful card read, and getDeviceInfo and startGetCardNo read these back, so a device
 * must be connected before startPOS and a card read before startGetCardNo.
 */
package com.mf.mpos.yj;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.mf.mpos.lefu.IOnError;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.EmvTagDef;
import com.mf.mpos.pub.result.ConnectPosResult;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.GetCSwiperKsnResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.mf.mpos.util.MFUtils;
import com.mf.mpos.util.Misc;
import com.mf.mpos.yeepay.DeviceParamterHelper;
import com.mf.yeepay.mpos.support.DeviceParamter;
import com.dorvafen.comm.MessageComm;
import com.dorvafen.comm.MessageRecv;
import com.dorvafen.comm.MessageSend;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MposMain {
	private MposListener listener;
	private BluetoothReceiver bluetoothReceiver;
	private Context context;
	static MposMain instance = null;

	/**
	 * Later calls return the existing instance and ignore their context and listener;
	 * releaseDevice resets instance so the next call builds a fresh one.
	 */
	public static MposMain getMposMain(Context context, MposListener listener) {
		if (instance == null) {
			instance = new MposMain(context, listener);
		}
		return instance;
	}

	/**
	 * Set by MposMainLongTask.conectionDevice on a successful connect and null until then;
	 * finishInitDevice updates its terminalId.
	 */
	Device current = null;

	/**
	 * Disconnects any earlier session before Init so Controler starts in Bluetooth mode from a
	 * clean state, then builds the executor and starts listening for discovery broadcasts.
	 */
	MposMain(Context context, MposListener listener) {
		this.context = context;
		this.listener = listener;
		Controler.disconnectPos();
		Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH, 1);
		apiExecutor = new ApiExecutorService(new MposMainLongTask(), context);
		registerReceiver();
	}

	void showmsg(String str) {
		log(str);
	}

	static final String TAG = "MposMain";

	/**
	 * Joins the arguments with spaces into one warning line; a null prints as null and a byte
	 * array prints as hex cut to its first 100 bytes, so a 300-byte array logs only 100.
	 */
	static void log(Object... arr) {
		int len = arr.length;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < len; i++) {
			if (arr[i] == null)
				buf.append("null");
			else if (arr[i].getClass().getCanonicalName().equals("byte[]")) {
				byte[] ba = (byte[]) arr[i];
				buf.append(MFUtils.printHex(ba, ba.length > 100 ? 100 : ba.length));
			} else
				buf.append(arr[i].toString());
			buf.append(" ");
		}
		Log.w(TAG, buf.toString());
	}

	void errorother(IOnError ioe, String msg) {
		ioe.onError(CommEnum.COMMRET.OTHERERR.ordinal(), msg);
	}

	/**
	 * Only ACTION_FOUND is acted on: the device goes to the log and to listener.onFindDevice.
	 * Other actions in the filter fall through, and any exception raised here is swallowed.
	 */
	class BluetoothReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (device != null) {
						Log.v(TAG, "Name : " + device.getName() + " Address: " + device.getAddress());
						showmsg("Find Bluetooth device " + device.getName() + " " + device.getAddress());
						listener.onFindDevice(device);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Registers on the application context, and unregisterReceiver uses the same one; the two must
	 * match or unregistering throws IllegalArgumentException, which is caught and printed.
	 */
	void registerReceiver() {
		try {
			bluetoothReceiver = new BluetoothReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
			intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			context.getApplicationContext().registerReceiver(bluetoothReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void unregisterReceiver() {
		try {
			context.getApplicationContext().unregisterReceiver(bluetoothReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Powers the adapter on if needed, drops the reader connection, then cancels any running
	 * discovery before starting a new one. Returns 1 when discovery started and 0 when the adapter
	 * refused; found devices arrive later through BluetoothReceiver.
	 */
	public int startScanDevice() {

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		if (!adapter.isEnabled()) {
			adapter.enable();
		}

		Controler.disconnectPos();

		showmsg("Searching for devices. .");

		adapter.cancelDiscovery();

		if (adapter.startDiscovery())
			return 1;
		else
			return 0;
	}

	public Set<BluetoothDevice> getBondedDevices() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter.getBondedDevices();
	}

	/**
	 * Discovery is cancelled first because it competes with connection setup. The connect runs on
	 * the executor by address, and the callback casts its result to the conectionDeviceret that
	 * MposMainLongTask.conectionDevice returns, reporting connected or timeout from bConnected.
	 */
	public void conectionDevice(BluetoothDevice device, boolean isSecure) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.cancelDiscovery();

		apiExecutor.run(device.getAddress(), new IApiReturn() {

			@Override
			public void OnReturn(Object retobj) {
				MposMainLongTask.conectionDeviceret ret = (MposMainLongTask.conectionDeviceret) retobj;
				if (ret.bConnected)
					listener.onDeviceConnected();
				else
					listener.onDeviceConnectTimeout();
			}
		});
	}

	public Device getDeviceInfo() {
		return current;
	}

	/**
	 * Returns 1 at once; the long task saves storeid as the terminal number parameter and copies
	 * it into current when a device is connected.
	 */
	public int finishInitDevice(String storeid, String orderid, String proxy) {
		apiExecutor.run(storeid, orderid, proxy);
		return 1;
	}

	public int reSetMasterkey(String encmk) {

		return -1;
	}

	/**
	 * Returns 1 at once and the callback is empty: progress, card data, cancels and errors reach
	 * the listener from inside MposMainLongTask.startPOS.
	 */
	public int startPOS(String storeid, String orderid, double payMoney, CommEnum.TRANSTYPE trantype, int wait_sec) {
		apiExecutor.run(storeid, orderid, payMoney, trantype, wait_sec, new IApiReturn() {

			@Override
			public void OnReturn(Object retobj) {

			}
		});
		return 1;
	}

	/**
	 * Aborts the pending device exchange; when the waiting OpenCardReader then reports CANCEL,
	 * startPOS turns it into onTradeCancel.
	 */
	public int cancelWaitForCard() {
		Controler.CancelComm();
		return 1;
	}

	/**
	 * Hands the host's online reply to the long task, which feeds iccdata to the EMV kernel;
	 * results come back only through listener callbacks.
	 */
	public int sendPayResult(boolean bSendPay, String encPinBlock, byte[] iccdata) {
		apiExecutor.run(bSendPay, encPinBlock, iccdata, new IApiReturn() {

			@Override
			public void OnReturn(Object retobj) {

			}
		});
		return 0;
	}

	public String getApiVersion() {
		return Controler.SDKVer();
	}

	public void LcdString(int x, int y, String msg) {

	}

	/**
	 * Disconnects and tears down Controler, stops the receiver and clears the singleton, so a
	 * later getMposMain call builds a new instance with a fresh Init.
	 */
	public void releaseDevice() {
		Controler.disconnectPos();
		Controler.Destory();
		unregisterReceiver();
		instance = null;
	}

	public void setScreenLight(int nl) {

	}

	/**
	 * Blocking work run by apiExecutor. Listener callbacks go either through WaitRet with a
	 * runnable that ends in SetRet, or through mainLooperPost with no SetRet handshake.
	 */
	public class MposMainLongTask {
		MposMain mposMain;

		class conectionDeviceret {
			Device dev;
			boolean bConnected;
		}

		/**
		 * Connects by address and, only on success, reads POS info and the KSN and builds a Device
		 * that also becomes current. Battery is btype * 100 / 5 in integer division, so btype 3
		 * gives 60 and btype 4 gives 80.
		 */
		public conectionDeviceret conectionDevice(String address) {
			conectionDeviceret ret = new conectionDeviceret();
			ConnectPosResult conres = Controler.connectPos(address);
			ret.bConnected = conres.bConnected;
			if (conres.bConnected) {
				ReadPosInfoResult rpires = Controler.ReadPosInfo2();
				GetCSwiperKsnResult result = Controler.GetCSwiperKsn();

				DeviceParamterHelper dph = new DeviceParamterHelper();
				ret.dev = new Device();
				ret.dev.batteryPercentage = rpires.btype * 100 / 5;
				ret.dev.terminalId = dph.getParameter(DeviceParamter.DeviceParamTrmnlNo);
				ret.dev.uid = rpires.sn;
				ret.dev.softVersion = rpires.posVer;
				ret.dev.psamNo = result.padid;
				current = ret.dev;
			}

			return ret;
		}

		/**
		 * One card read. cardType is 0 for swipe and 1 for chip; most fields hold hex text from
		 * hex2asc, while the KSN, service code and swipe PAN are read as text.
		 */
		class startPosInfo {
			public String formatID = "0";
			public String ksn;

			public boolean isIC;
			// 磁条数据
			public String encTracks;
			public int track1Length, track2Length, track3Length;// 轨道数据长度
			public String randomNumber;// 随机数
			public String maskedPAN;
			public String expiryDate;// 有效期
			public String cardHolderName;
			public String cardType;
			public String servicecode;// 服务码
			public String pinblock;// PIN密文
			public String macandrandom;// 随机数及MAC
			public String iccData;
			public String serialNum;// 卡序列号
		}

		/**
		 * Last successful read, set just before its track packet is posted; startGetCardNo reads
		 * its maskedPAN.
		 */
		startPosInfo last;

		/**
		 * Opens the reader for swipe or chip, then branches on the card type. A comm failure,
		 * cancel, timeout or unknown type ends in onError or onTradeCancel with an empty result; a
		 * good read posts status 0 then 4 and a hex packet to onGetTrackData.
		 */
		public startPosInfo startPOS(String storeid, String orderid, double payMoney, CommEnum.TRANSTYPE trantype, int timeout) {
			startPosInfo ret = new startPosInfo();
			// payMoney is in yuan; the reader and the EMV kernel take cents, so 12.99 becomes 1299.
			long mmoney = Math.round(payMoney * 100);
			onTransStatusChange(0);
			OpenCardReaderResult result = Controler.OpenCardReader(" ", mmoney, timeout, CommEnum.OPENCARDTYPE.COMBINED, "");
			if (!result.commResult.equals(CommEnum.COMMRET.NOERROR)) {
				if (result.commResult.equals(CommEnum.COMMRET.CANCEL)) {
					onTradeCancel();
				} else
					onError(1, result.commResult.toDisplayName());
				return ret;
			}

			// Swipe: command 0x8005 carries the order and store ids, and the reply is consumed
			// field by field below, so the read calls must stay in the reply's order.
			if (result.cardType.equals(CommEnum.SWIPECARDTYPE.MAGCARD)) {
				MessageSend msg = new MessageSend(0x8005);
				msg.writeStrLLxx(orderid);
				msg.writeStrLLxx(storeid);
				MessageRecv mrecv = MessageComm.sendAndReceive(msg);
				CommEnum.COMMRET cresult = mrecv.getCommRet();
				if (cresult == CommEnum.COMMRET.NOERROR) {
					int res = mrecv.readInt();
					if (res == 0) {
						ret.isIC = false;

						ret.ksn = mrecv.readString(36);
						ret.encTracks = Misc.hex2asc(mrecv.readLLVar());// 磁道
						ret.track1Length = mrecv.readInt();
						ret.track2Length = mrecv.readInt();
						// Any nonzero track 2 length becomes 0x18 (24 bytes). Track 3 then takes
						// what is left of the hex track string after those 48 hex characters: 112
						// characters give (112 - 48) / 2 = 32 bytes.
						ret.track2Length = ret.track2Length > 0 ? 0x18 : 0;
						ret.track3Length = mrecv.readInt();
						if (ret.track3Length > 0) {
							ret.track3Length = (ret.encTracks.length() - 0x18 * 2) / 2;// 磁道3
						}
						ret.randomNumber = Misc.hex2asc(mrecv.readBytes(4));// 随机数
						ret.maskedPAN = Misc.removef(mrecv.readText(true));// 掩码卡号
						ret.expiryDate = Misc.hex2asc(mrecv.readBytes(2));

						ret.cardType = "0";
						ret.cardHolderName = "";
						ret.servicecode = mrecv.readString(3);// 服务码
						ret.pinblock = null;
						ret.macandrandom = Misc.hex2asc(mrecv.readBytes(8));// 随机数及MAC
						ret.iccData = null;
						ret.serialNum = null;

						onTransStatusChange(4);
						last = ret;

						// Body: six 2-digit hex lengths (tracks 1 to 3, the 4-byte random number,
						// the KSN in bytes, the PAN in characters), then the data. PAN and expiry
						// are appended as hex of their ASCII bytes, so each character takes two
						// digits.
						StringBuilder sb = new StringBuilder();
						sb.append(String.format("%02X", ret.track1Length));
						sb.append(String.format("%02X", ret.track2Length));
						sb.append(String.format("%02X", ret.track3Length));
						sb.append(String.format("%02X", 4));
						sb.append(String.format("%02X", ret.ksn.length() / 2));
						sb.append(String.format("%02X", ret.maskedPAN.length()));
						sb.append(ret.encTracks);
						sb.append(ret.randomNumber);
						sb.append(ret.ksn);
						sb.append(Misc.hex2asc(ret.maskedPAN.getBytes()));
						sb.append(Misc.hex2asc(ret.expiryDate.getBytes()));
						sb.append(ret.macandrandom);
						// Header is FF00 plus the body's byte count as 4 hex digits: a
						// 200-character body gives FF000064.
						sb.insert(0, String.format("FF00%04X", sb.toString().length() / 2));
						onGetTrackData(ret.maskedPAN, sb.toString());
					} else
						onError(2, "Card reading failed");
				} else
					onError(1, cresult.toDisplayName());
			} else if (result.cardType.equals(CommEnum.SWIPECARDTYPE.ICCARD)) {
				// Chip: runs the EMV kernel with forced online and no e-cash, and only REJECT or
				// FAIL stops here. EndEmv runs after every outcome of this branch, errors
				// included.
				onDetectIcc();// 检测到IC卡
				onDecodingStart();// IC卡数据处理开始
				StartEmvResult seresult = Controler.StartEmv(mmoney, 0L, trantype, CommEnum.ECASHPERMIT.FORBIT, CommEnum.EMVEXECTYPE.FULL, CommEnum.FORCEONLINE.YES);
				if (!seresult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
					onError(1, seresult.commResult.toDisplayName());
				} else {
					if (seresult.execResult.equals(CommEnum.STARTEMVRESULT.REJECT) || seresult.execResult.equals(CommEnum.STARTEMVRESULT.FAIL)) {
						onError(3, seresult.execResult.name());
					} else {
						// 以上非终止条件，走下面的流程
						List<byte[]> needData = new ArrayList<byte[]>();
						needData.add(EmvTagDef.EMV_TAG_9F26_IC_AC);
						needData.add(EmvTagDef.EMV_TAG_9F27_IC_CID);
						needData.add(EmvTagDef.EMV_TAG_9F10_IC_ISSAPPDATA);
						needData.add(EmvTagDef.EMV_TAG_9F37_TM_UNPNUM);
						needData.add(EmvTagDef.EMV_TAG_9F36_IC_ATC);
						needData.add(EmvTagDef.EMV_TAG_95_TM_TVR);
						needData.add(EmvTagDef.EMV_TAG_9A_TM_TRANSDATE);
						needData.add(EmvTagDef.EMV_TAG_9C_TM_TRANSTYPE);
						needData.add(EmvTagDef.EMV_TAG_9F02_TM_AUTHAMNTN);
						needData.add(EmvTagDef.EMV_TAG_5F2A_TM_CURCODE);
						needData.add(EmvTagDef.EMV_TAG_82_IC_AIP);
						needData.add(EmvTagDef.EMV_TAG_9F1A_TM_CNTRYCODE);
						needData.add(EmvTagDef.EMV_TAG_9F03_TM_OTHERAMNTN);
						needData.add(EmvTagDef.EMV_TAG_9F33_TM_CAP);
						needData.add(EmvTagDef.EMV_TAG_9F34_TM_CVMRESULT);
						needData.add(EmvTagDef.EMV_TAG_9F35_TM_TERMTYPE);
						needData.add(EmvTagDef.EMV_TAG_9F1E_TM_IFDSN);
						needData.add(EmvTagDef.EMV_TAG_84_IC_DFNAME);
						needData.add(EmvTagDef.EMV_TAG_9F09_TM_APPVERNO);
						needData.add(EmvTagDef.EMV_TAG_9F41_TM_TRSEQCNTR);

						// Two passes: sum the tag lengths to size needTags, then copy each tag in
						// list order into one flat array sent with command 0x8006.
						int nlen = 0;
						for (byte[] ba : needData)
							nlen += ba.length;
						byte[] needTags = new byte[nlen];
						int nindex = 0;
						for (byte[] ba : needData) {
							System.arraycopy(ba, 0, needTags, nindex, ba.length);
							nindex += ba.length;
						}

						MessageSend msg = new MessageSend(0x8006);
						msg.writeStrLLxx(orderid);
						msg.writeStrLLxx(storeid);
						msg.writeBytesLLxx(needTags);

						MessageRecv mrecv = MessageComm.sendAndReceive(msg);
						CommEnum.COMMRET cresult = mrecv.getCommRet();

						if (cresult == CommEnum.COMMRET.NOERROR) {
							ret.isIC = true;

							ret.ksn = mrecv.readString(36);

							ret.encTracks = Misc.hex2asc(mrecv.readLLVar());// 磁道
							ret.track1Length = mrecv.readInt();
							ret.track2Length = mrecv.readInt();
							ret.track2Length = ret.track2Length > 0 ? 0x18 : 0;
							ret.track3Length = mrecv.readInt();
							if (ret.track3Length > 0) {
								ret.track3Length = (ret.encTracks.length() - 0x18 * 2) / 2;// 磁道3
							}
							ret.randomNumber = Misc.hex2asc(mrecv.readBytes(4));// 随机数
							// Unlike the swipe reply, the PAN here is a hex LL field; the plain
							// masked PAN for the listener comes from readText at the end of the
							// reply.
							ret.maskedPAN = Misc.hex2asc(mrecv.readLLVar());
							ret.expiryDate = Misc.hex2asc(mrecv.readBytes(2));

							ret.cardType = "1";
							ret.cardHolderName = "";
							ret.servicecode = mrecv.readString(3);// 服务码
							ret.pinblock = null;
							ret.macandrandom = Misc.hex2asc(mrecv.readBytes(8));// 随机数及MAC

							ret.serialNum = Misc.hex2asc(mrecv.readLLVar());
							ret.iccData = Misc.hex2asc(mrecv.readLLVar());

							String maskedpan = Misc.removef(mrecv.readText(true));

							onTransStatusChange(4);
							last = ret;

							// Body: ICC data bytes less 4 as 4 hex digits, two 04 lengths, KSN
							// bytes, PAN bytes less 4, then the data, with the serial number
							// written as 30 followed by its characters in hex. ICC hex of 100
							// characters gives 50 - 4 = 46, written 002E.
							StringBuilder sb = new StringBuilder();
							sb.append(String.format("%04X", ret.iccData.length() / 2 - 4));
							sb.append(String.format("%02X", 4));
							sb.append(String.format("%02X", 4));
							sb.append(String.format("%02X", ret.ksn.length() / 2));
							sb.append(String.format("%02X", ret.maskedPAN.length() / 2 - 4));
							sb.append(ret.iccData);
							sb.append(ret.ksn);
							sb.append(ret.maskedPAN);
							sb.append("30" + Misc.hex2asc(ret.serialNum.getBytes()));
							sb.append(Misc.hex2asc(ret.expiryDate.getBytes()));
							sb.append(ret.macandrandom);
							// Header FC00 plus the body's byte count, as in the swipe case.
							sb.insert(0, String.format("FC00%04X", sb.toString().length() / 2));
							onGetTrackData(maskedpan, sb.toString());
						} else
							onError(1, cresult.toDisplayName());
					}
				}

				Controler.EndEmv();
			} else if (result.cardType.equals(CommEnum.SWIPECARDTYPE.USERCACEL)) {
				onTradeCancel();
			} else if (result.cardType.equals(CommEnum.SWIPECARDTYPE.TIMEOVER)) {
				onTradeCancel();
			} else
				onError(4, result.cardType.toDisplayName());

			return ret;
		}

		private void onTimeout() {

		}

		private void onTradeCancel() {
			apiExecutor.WaitRet(new Runnable() {
				public void run() {
					listener.onFlotCardCancer();
					apiExecutor.SetRet(1);
				}
			});
		}
		
		private void onDecodingStart() {

		}
		
		private void onDetectIcc() {

		}
		
		/**
		 * Like onTradeCancel, this runnable calls SetRet so WaitRet can return.
		 */
		private void onError(final int errcode, final String errordesc) {
			// Codes used in this class: 1 comm failure, 2 nonzero swipe reply status, 3 EMV REJECT
			// or FAIL, 4 unexpected card type, 5 online reply not SUCC.
			apiExecutor.WaitRet(new Runnable() {
				public void run() {
					listener.onYJEMVError(errcode, errordesc);
					apiExecutor.SetRet(1);
				}
			});
		}
		
		/**
		 * Stores storeid under the same key conectionDevice reads with getParameter, and patches
		 * current directly when a device is already connected.
		 */
		public int finishInitDevice(String storeid, String orderid, String proxy) {
			DeviceParamterHelper dph = new DeviceParamterHelper();
			dph.addParameter(DeviceParamter.DeviceParamTrmnlNo, storeid);
			if (current != null)
				current.terminalId = storeid;
			return 0;
		}

		/**
		 * Status 0 is sent when the reader opens and 4 once card data is ready.
		 */
		private void onTransStatusChange(final int status) {
			apiExecutor.mainLooperPost(new Runnable() {
				public void run() {
					listener.onTransStatusChange(status);
				}
			});
		}

		void onGetTrackData(final String txtPan, final String respData) {
			apiExecutor.mainLooperPost(new Runnable() {
				public void run() {
					listener.onGetTrackData(txtPan, respData);
				}
			});
		}

		/**
		 * SUCC gives onICResponse(0); any other auth result gives onICResponse(1) then error 5,
		 * and a comm failure gives error 1.
		 */
		public int sendPayResult(boolean bSendPay, String encPinBlock, byte[] iccdata) {
			// iccdata must not be null, since its length is read here. encPinBlock is not used.
			EmvDealOnlineRspResult result = Controler.EmvDealOnlineRsp(bSendPay, iccdata, iccdata.length);
			if (result.commResult.equals(CommEnum.COMMRET.NOERROR)) {
				if (result.authResult.equals(CommEnum.EMVDEALONLINERSP.SUCC)) {
					onICResponse(0, null, null);
				} else {
					onICResponse(1, null, null);
					onError(5, result.authResult.name());
				}

			} else
				onError(1, result.commResult.toDisplayName());

			return 0;
		}

		private void onICResponse(final int ret1, final Object rep2, final Object rep3) {
			apiExecutor.mainLooperPost(new Runnable() {
				public void run() {

				}
			});
		}

		/**
		 * Precondition: startPOS has read a card, since last stays null until then.
		 */
		public String startGetCardNo() {
			return last.maskedPAN;
		}

	}

	/**
	 * Built in the constructor with a MposMainLongTask; every asynchronous public call goes
	 * through it.
	 */
	private ApiExecutorService apiExecutor;

	/**
	 * The callback casts the executor's result to String, the maskedPAN of the last read, and
	 * passes it to onBackCardNo.
	 */
	public int startGetCardNo() {
		apiExecutor.run(new IApiReturn() {

			@Override
			public void OnReturn(Object retobj) {
				listener.onBackCardNo((String) retobj);
			}
		});
		return 1;
	}

}
