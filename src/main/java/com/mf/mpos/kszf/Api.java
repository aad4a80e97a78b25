/*
 * Drives a POS terminal over Bluetooth through the static Controler: connecting, resetting,
 * reading cards, loading main and work keys, computing a MAC and building a device-info map. Every
 * device call goes to Controler, whose state is global, so Init has to run first and Destory ends
 * the session. Terminal and flow numbers are read from, and updates written to, the
 * DeviceParamterHelper held by the instance that getInstance shares.
 */
package com.mf.mpos.kszf;

import android.content.Context;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.util.Misc;
import com.mf.mpos.yeepay.DeviceParamterHelper;
import com.mf.yeepay.mpos.support.DeviceParamter;

import java.util.HashMap;

public class Api {

	private static final String TAG = "kszfApi";
	static Api api = null;
	Context cxt;
	DeviceParamterHelper dh = new DeviceParamterHelper();
	
	public Api(Context cxt) {
		this.cxt = cxt;
	}
	
	/**
	 * Replaces the context given to the constructor with its application context; the connection
	 * mode is fixed to Bluetooth.
	 */
	public void Init(Context context) {
		this.cxt = context.getApplicationContext();
		Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH, 0x22);
	}
	
	/**
	 * Cancels any pending exchange before disconnecting, and releases the Controler only after
	 * that.
	 */
	public   void Destory() {
		Controler.CancelComm();
		Controler.disconnectPos();
		Controler.Destory();
	}

	/**
	 * Creates the instance on the first call only; later calls return it and ignore their context.
	 */
	public static Api getInstance(Context ctx) {
		if (api == null) {
			api = new Api(ctx.getApplicationContext());
		}
		return api;
	}
	
	/**
	 * The result is the connection state Controler reports after connectPos returns.
	 */
	public boolean connect(String name) {
		Controler.connectPos(name);
		return Controler.posConnected();
	}
	
	public boolean disconnect() {
		Controler.disconnectPos();
		return true;
	}
	
	public void resset() {
		Controler.CancelComm();
		Controler.ResetPos();
	}
	
	public ReadCardResult readCard(ReadCardParam crc) {
		return Controler.ReadCard(crc);
	}
	
	public boolean setWorkKey(int offset, int len, String index, String A, String B) {
		// A holds both key halves (16 hex chars each), B holds the check value
		byte[] bkeyA = Misc.asc2hex(A, 0, 16, 0);
		byte[] bkeyB = Misc.asc2hex(A, 16, 16, 0);

		byte[] wkResult = Misc.asc2hex(B, 0, 8, 0);
		// index must be a decimal number from -128 to 127, or parseByte throws
		// NumberFormatException.
		byte iIndex = Byte.parseByte(index);

		return Controler.LoadWorkKey2(CommEnum.KEYINDEX.INDEX0, CommEnum.WORKKEYTYPE.DOUBLE, (byte) iIndex, bkeyA, bkeyB, wkResult).loadResult;
	}
	
	public boolean setMainKey(int keyType, String keyA, String keyB) {
		byte[] bkeyA = Misc.asc2hex(keyA, 0, 16, 0);
		// As in setWorkKey, both halves come from the first argument (characters 0-15 and 16-31),
		// and keyB supplies only the 8-character check value.
		byte[] bkeyB = Misc.asc2hex(keyA, 16, 16, 0);

		byte[] wkResult = Misc.asc2hex(keyB, 0, 8, 0);

		return Controler.LoadMainKey(CommEnum.MAINKEYENCRYPT.KEK, CommEnum.KEYINDEX.INDEX0, CommEnum.MAINKEYTYPE.DOUBLE, bkeyA, bkeyB, wkResult).loadResult;
	}
	
	public HashMap<String, String> getDeviceInfo () {
		HashMap<String, String> mapList = new HashMap<String, String>();
		ReadPosInfoResult readPosInfoRasult = Controler.ReadPosInfo2();
		mapList.put("sn", readPosInfoRasult.sn);
		mapList.put("btype", Byte.toString(readPosInfoRasult.btype));
		mapList.put("sdkVer", Controler.SDKVer());
		mapList.put("posVer", readPosInfoRasult.posVer);
		mapList.put("dataVer", readPosInfoRasult.dataVer);
		mapList.put("DeviceParamTrmnlNo", dh.getParameter(DeviceParamter.DeviceParamTrmnlNo));
		mapList.put("DeviceParamFlowNo", dh.getParameter(DeviceParamter.DeviceParamFlowNo));
		return mapList;
	}
	
	public boolean updateDeviceInfo (String name, String value) {
		 // name must match a DeviceParamter constant name exactly, as DeviceParamTrmnlNo does.
		 return dh.addParameter(com.mf.yeepay.mpos.support.DeviceParamter.valueOf(name), value);
	}
	
	public byte[] calMac(byte[] data, int algorithm) {
		CalMacResult r = Controler.CalMac(CommEnum.MACALG.ENCRYPTION_MAC_UPAY, data, algorithm);
		// Any communication result other than NOERROR yields null, so callers must check before
		// using the MAC.
		if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
			return r.macvalue;
		} else {
			return null;
		}
	}
}
