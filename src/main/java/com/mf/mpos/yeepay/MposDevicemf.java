/*
 * Adapts one connected card terminal to the MposDevice and MposTransPin interfaces by forwarding
 * each call to the static Controler API or to a raw MessageComm exchange, and turning results into
 * booleans, byte arrays or null. Terminal parameters, including the transaction flow number, are
 * held through a DeviceParamterHelper owned by each instance. The Bluetooth name passed in at
 * construction, together with the current Controler connect mode, decides whether a display and
 * PIN pad are reported. Every device call assumes the driver has already run Controler.Init and
 * connectPos.
 */
package com.mf.mpos.yeepay;

import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.GetDateTimeResult;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.SetDateTimeResult;
import com.mf.yeepay.mpos.support.DeviceParamter;
import com.mf.yeepay.mpos.support.MPosCardReader;
import com.mf.yeepay.mpos.support.MposDevice;
import com.mf.yeepay.mpos.support.MposLCD;
import com.mf.yeepay.mpos.support.MposPrinter;
import com.mf.yeepay.mpos.support.MposStore;
import com.mf.yeepay.mpos.support.MposTransPin;
import com.mf.yeepay.mpos.support.MposWorkingKeyType;
import com.dorvafen.comm.MessageComm;
import com.dorvafen.comm.MessageRecv;
import com.dorvafen.comm.MessageSend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MposDevicemf implements MposDevice,MposTransPin{
	
	private static String TAG = MposDevicemf.class.getSimpleName();

	/**
	 * Name given by the driver at connection time; hasLCD and hasPinKeyboard test its "MP" prefix,
	 * and it is empty for audio connections, so those report false.
	 */
	private String bluename;
	public MposDevicemf(String name) {
		bluename = name;

	}

	/**
	 * Backs all four parameter methods and getIncreaseFlowNo, so a flow number written through
	 * addParameter is the one getIncreaseFlowNo increments.
	 */
	private DeviceParamterHelper paramHelper = new DeviceParamterHelper();

	@Override
	public void addParameter(DeviceParamter paramter, String value) {
		paramHelper.addParameter(paramter, value);
	}

	@Override
	public void addParameters(Map<DeviceParamter, String> map) {
		paramHelper.addParameters(map);
	}

	@Override
	public String getParameter(DeviceParamter paramter) {
		return paramHelper.getParameter(paramter);
	}

	@Override
	public Map<DeviceParamter, String> getParameters(List<DeviceParamter> list) {
		return paramHelper.getParameters(list);
	}

	/**
	 * Success means only that the exchange returned NOERROR; the AID bytes are sent as given.
	 */
	@Override
	public boolean addICCParameter(byte[] bs) {
		return Controler.ICAidManage(CommEnum.ICAIDACTION.ADD, bs).commResult
				.equals(CommEnum.COMMRET.NOERROR);
	}

	@Override
	public boolean addPulbicKey(byte[] rid, byte[] bs) {
		return Controler.ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION.ADD,
				bs).commResult.equals(CommEnum.COMMRET.NOERROR);
	}

	/**
	 * The whole array is the MAC input, its length taken from bs.length; the device's macvalue is
	 * returned as is.
	 */
	@Override
	public byte[] calMac(byte[] bs) {
		
		return Controler.CalMac(CommEnum.MACALG.EBC, bs,bs.length).macvalue;
	}

	@Override
	public boolean clearAllAID() {
		return Controler.ICAidManage(CommEnum.ICAIDACTION.CLEAR, null).commResult
				.equals(CommEnum.COMMRET.NOERROR);

	}

	@Override
	public boolean clearAllCAPublicKey(byte[] rid) {
		return Controler.ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION.CLEAR,
				null).commResult.equals(CommEnum.COMMRET.NOERROR);

	}

	@Override
	public void destory() {

	}

	/**
	 * Closes the link first and then tears down the controller, so a later connection has to go
	 * through Controler.Init again, which both driver connect methods do.
	 */
	@Override
	public void disconnect() {
		Controler.disconnectPos();
		Controler.Destory();
	}

	/**
	 * Parses the device's yyyyMMddHHmmss string; if it does not match that pattern the stack trace
	 * is printed and null is returned instead of throwing.
	 */
	@Override
	public Date getDeviceDate() {
		GetDateTimeResult result = Controler.GetDatetime();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			return format.parse(result.datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getDeviceSn() {
		return Controler.ReadPosInfo().sn;
	}

	/**
	 * The stored flow number is parsed, incremented and written back before being returned. If it
	 * is missing or not numeric, parseInt throws, nothing is stored and 0 is returned.
	 */
	@Override
	public int getIncreaseFlowNo() {
		String oldFlowno = paramHelper
				.getParameter(DeviceParamter.DeviceParamFlowNo);
		int flowno = 0;
		try {
			// Example: a stored "41" becomes 42, which is saved and returned; a stored "999998"
			// becomes 999999, is reset to 0, and "0" is saved.
			flowno = Integer.parseInt(oldFlowno) + 1;

			// wraps around before reaching 999999
			if (flowno == 999999)
				flowno = 0;
			paramHelper.addParameter(DeviceParamter.DeviceParamFlowNo,
					String.valueOf(flowno));
		} catch (Exception e) {

		}

		return flowno;
	}

	@Override
	public MposLCD getLCD() {
		return null;
	}

	/**
	 * Creates a new reader object on every call, so callers get no shared reader instance.
	 */
	@Override
	public MPosCardReader getMposCardReader() {
		return new MPosCardReadermf();

	}

	@Override
	public MposPrinter getPrinter() {
		return null;
	}

	@Override
	public MposStore getStore() {
		return null;
	}

	/**
	 * BLE mode always reports no display whatever the name; in other modes only names beginning
	 * with "MP" report one.
	 */
	@Override
	public boolean hasLCD() {
		if(Controler.GetMode()==CommEnum.CONNECTMODE.BLE){
			return false ;
		}
		if(bluename.startsWith("MP") ){
			return true;
		}
		return false;
	}

	@Override
	public boolean hasPinKeyboard() {
		if(Controler.GetMode()==CommEnum.CONNECTMODE.BLE){
			return false ;	
		}
		if(bluename.startsWith("MP") ){
			return true;
		}
		return false;
	}

	@Override
	public boolean hasPrinter() {
		return false;
	}

	@Override
	public boolean isAlive() {
		return Controler.posConnected();
	}

	/**
	 * Expects at least 16 bytes, split into two 8-byte halves for a double-length key at index 0,
	 * or arraycopy throws. The 4-byte check value buffer starts as zeros and the device's check
	 * value is returned on NOERROR, null otherwise.
	 */
	@Override
	public byte[] loadMasterKey(byte[] bs) {
		byte[] key1 = new byte[8];
		byte[] key2 = new byte[8];
		byte[] checkvalue = new byte[4];
		System.arraycopy(bs, 0, key1, 0, 8);
		System.arraycopy(bs, 8, key2, 0, 8);
		LoadMainKeyResult result = Controler.LoadMainKey2(
				CommEnum.MAINKEYENCRYPT.KEK_FIXED, CommEnum.KEYINDEX.INDEX0,
				CommEnum.MAINKEYTYPE.DOUBLE, key1, key2, checkvalue);
		if (result.commResult.equals(CommEnum.COMMRET.NOERROR)) {
			return result.checkvalue;
		} else {
			return null;
		}
	}

	/**
	 * Unlike the other overload, this passes the caller's check values to LoadMainKey and returns
	 * the device's loadResult, and false when the exchange itself fails.
	 */
	@Override
	public boolean loadMasterKey(byte[] bs, byte[] checkvalues) {
		byte[] key1 = new byte[8];
		byte[] key2 = new byte[8];

		System.arraycopy(bs, 0, key1, 0, 8);
		System.arraycopy(bs, 8, key2, 0, 8);
		LoadMainKeyResult result = Controler.LoadMainKey(
				CommEnum.MAINKEYENCRYPT.KEK_FIXED, CommEnum.KEYINDEX.INDEX0,
				CommEnum.MAINKEYTYPE.DOUBLE, key1, key2, checkvalues);

		if (result.commResult == CommEnum.COMMRET.NOERROR) {
			return result.loadResult;
		} else {
			return false;
		}

	}

	/**
	 * Maps the key type to a byte: MAC_KEY gives 2, TRACK_KEY, PIN_KEY and any other type give 1.
	 * The key is always loaded single-length at index 0, and the result's loadResult is returned.
	 */
	@Override
	public boolean loadWorkingKey(MposWorkingKeyType mposWorkingKeyType,
			byte[] bs, byte[] checkvalue) {
		byte workkeytype = 1;
		if(mposWorkingKeyType==MposWorkingKeyType.MAC_KEY)
		{
			workkeytype =2;
		}
		else  if (mposWorkingKeyType== MposWorkingKeyType.TRACK_KEY) {
			workkeytype =1;
		}
		else if (mposWorkingKeyType==MposWorkingKeyType.PIN_KEY) {
			workkeytype =1;
		}
		
		LoadWorkKeyResult result = Controler.LoadWorkKey2(CommEnum.KEYINDEX.INDEX0, CommEnum.WORKKEYTYPE.SIGNALE, workkeytype, bs, bs, checkvalue);
		return result.loadResult;
	}

	@Override
	public void setDeviceDate(Date date) {
		// Formats the date as yyyyMMddHHmmss for the device; a failed exchange is only logged as a
		// warning, so callers get no error.
		SetDateTimeResult result = Controler.SetDatetime(new    SimpleDateFormat("yyyyMMddHHmmss").format(date),5000);
		
		if(result.commResult != CommEnum.COMMRET.NOERROR){
			Log.w(TAG, "setDeviceDate ="+result.commResult.name());
		}
	}

	/**
	 * Sends both arrays, in order, as the payload of one message and waits for the reply. On
	 * NOERROR the first 8 reply bytes are returned; any other result gives null.
	 */
	@Override
	public byte[] transPin(byte[] bs, byte[] bs2) {
		MessageSend send = new MessageSend(6693);
		send.addPayload(bs);
		send.addPayload(bs2);
		MessageRecv recv = MessageComm.sendAndReceive(send);
		if(recv.getCommRet()==CommEnum.COMMRET.NOERROR){
			return recv.readBytes(8);
		}
		
		return null;
	}
}
