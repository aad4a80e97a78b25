/*
 * Opens connections to card terminals through the static Controler, over Bluetooth by address or
 * over audio, and hands each connected terminal to the caller as an MposDevicemf. Each connect
 * call first runs Controler.Init in the matching mode, stores the caller's listener, then calls
 * connectPos. On success it replaces the single current device and calls listener.success, and on
 * failure it calls listener.fail. The constructor installs a Controler plug-out hook that reports
 * closed() to whichever listener the latest connect call stored. The static test method connects
 * to a fixed address and carries helpers that write, read and log sample terminal parameters and
 * card data.
 */
package com.mf.mpos.yeepay;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.util.Misc;
import com.mf.yeepay.mpos.support.DeviceParamter;
import com.mf.yeepay.mpos.support.MposCardInfo;
import com.mf.yeepay.mpos.support.MposCardListener;
import com.mf.yeepay.mpos.support.MposDevice;
import com.mf.yeepay.mpos.support.MposDeviceEventListener;
import com.mf.yeepay.mpos.support.MposDriver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MposDrivermf implements MposDriver {

	/**
	 * Last successfully connected device; a failed connection leaves the previous one in place.
	 */
	private MposDevice current = null;

	private Handler mHandler = null;

	private Context cxt;
	
	
	private static String TAG = MposDrivermf.class.getSimpleName();


	/**
	 * Controler.listener is static, so building a second driver replaces the first driver's
	 * plug-out hook.
	 */
	public MposDrivermf(Context context) {
		this.cxt = context;
		initDriver();
		Controler.listener = new Controler.IControlerListener() {
			
			@Override
			public void device_Plugout(String type) {
				currentlistener.closed();
			}
			
			@Override
			public void device_Plugin(String type) {
			}
		};
	}
	
	
	/**
	 * Set by every connect call before connecting, so a plug-out always goes to the most recent
	 * caller's listener.
	 */
	private MposDeviceEventListener currentlistener;
	
	/**
	 * Connects to one fixed Bluetooth address with a listener whose success and fail do nothing
	 * beyond the default behaviour; the helpers inside it show how parameters and card fields can
	 * be read.
	 */
	public static void test(Context cxt){
		MposDriver driver = new MposDrivermf(cxt);
		
		driver.connectionDevice("88:1B:99:03:1C:BF",new MposDeviceEventListener() {
			
			
			MposCardListener carlistener = new MposCardListener() {
				
				@Override
				public void readCardSuccess(MposCardInfo cardInfo) {
					// Byte-array fields are logged through Misc.hex2asc, and track data through
					// Misc.BytesToStr.
					Log.v(TAG, "readCardSuccess");
					Log.v(TAG, "isICCard:"+cardInfo.isICCard());
					 
                    Log.v(TAG, "getAccount:"+cardInfo.getAccount()); 
                    Log.v(TAG, "getIcTag55Data:"+Misc.hex2asc(cardInfo.getIcTag55Data())); 

					Log.v(TAG, "getTrack1Data:"+Misc.BytesToStr(cardInfo.getTrack1Data()));
					Log.v(TAG, "getTrack2Data:"+Misc.BytesToStr(cardInfo.getTrack2Data()));
					Log.v(TAG, "getTrack3Data:"+Misc.BytesToStr(cardInfo.getTrack3Data()));
					Log.v(TAG, "getIcAID:"+Misc.hex2asc(cardInfo.getIcAID()));
					Log.v(TAG, "getIcAPPNM:"+cardInfo.getIcAPPNM());

					Log.v(TAG, "getAccount:"+cardInfo.getAccount());
					Log.v(TAG, "getIcAID:"+Misc.hex2asc(cardInfo.getIcAID()));
					Log.v(TAG, "getIcAPPLAB:"+cardInfo.getIcAPPLAB());
					Log.v(TAG, "getIcAPPNM:"+cardInfo.getIcAPPNM());
					Log.v(TAG, "getIcATC:"+Misc.hex2asc(cardInfo.getIcATC()));
					Log.v(TAG, "getIcCardExpDate:"+cardInfo.getIcCardExpDate());
					Log.v(TAG, "getIcCardSeqNumber:"+cardInfo.getIcCardSeqNumber());
					Log.v(TAG, "getIcTVR:"+Misc.hex2asc(cardInfo.getIcTVR()));
					Log.v(TAG, "getIcTSI:"+Misc.hex2asc(cardInfo.getIcTSI()));
					Log.v(TAG, "getIcTC:"+Misc.hex2asc(cardInfo.getIcTC()));
					
					
					
					
				}
				
				@Override
				public void notifyReadCard() {
					
				}
				

				@Override
				public void notifyPinInput() {
					
				}
				
				@Override
				public void inputPinSuccess(MposCardInfo cardInfo) {
					
				}
				
				@Override
				public void failReadCard() {
					
				}
				
				@Override
				public void emvSecondIssuanceSuccess(MposCardInfo cardInfo) {
					
				}
				
				@Override
				public void cancelReadCard() {
					
				}
				
				@Override
				public void cancelPinInput() {
					
				}
			};
			
			
			// newMap is the same object as oldmap, so the caller's map is changed in place. Every
			// known parameter is filled with a sample value, and the whole map is then stored in
			// one addParameters call.
			void writeall(MposDevice device,Map<DeviceParamter, String> oldmap)
			{
				// 设置数据
				Map<DeviceParamter, String> newMap = oldmap;
				 
				newMap.put(DeviceParamter.DeviceParamTrmnlNo, "12345678");
				newMap.put(DeviceParamter.DeviceParamMerchNo, "12345中文678");
				newMap.put(DeviceParamter.DeviceParamBatchNo, "654321");
				newMap.put(DeviceParamter.DeviceParamFlowNo, "1234567");
				newMap.put(DeviceParamter.DeviceParamSignFlag, "1");
				newMap.put(DeviceParamter.DeviceParamSettleFlag, "2");
				newMap.put(DeviceParamter.DeviceParamParamterVersion, "ParamterVersion");
				newMap.put(DeviceParamter.DeviceParamParamterTaskId, "6666");
				newMap.put(DeviceParamter.DeviceParamSoftVersion, "111");
				newMap.put(DeviceParamter.DeviceParamSoftTaskId, "2222");
				newMap.put(DeviceParamter.DeviceParamMerchNm, "60的方式的发送到发送到发送到分手费");
				newMap.put(DeviceParamter.DeviceParamDebitTotalAmount, "11111");
				newMap.put(DeviceParamter.DeviceParamDebitTotalCount, "22222");
				newMap.put(DeviceParamter.DeviceParamCreditTotalAmount, "33333");
				newMap.put(DeviceParamter.DeviceParamCreditTotalCount, "44444");
				newMap.put(DeviceParamter.DeviceParamSignedDate, "20150302012014");
				newMap.put(DeviceParamter.DeviceParamLastOrderPrintStatus, "3");
				newMap.put(DeviceParamter.DeviceParamMerchCode, "01234567890");
				newMap.put(DeviceParamter.DeviceParamUpadteUrl, "DeviceParamUpadteUrl");
				newMap.put(DeviceParamter.DeviceParamUnconfirmRecord, "55555");
				newMap.put(DeviceParamter.DeviceParamTmsFlag, "4");
				newMap.put(DeviceParamter.DeviceParamPosYear, "2015");
				newMap.put(DeviceParamter.DeviceParamPosDate, "20151126093121");
				newMap.put(DeviceParamter.DeviceParamPosSN, "DeviceParamPosSN");
				
				device.addParameters(newMap);
				
			}
			
			// Builds a list of every parameter key, fetches them in one getParameters call, and
			// logs each returned entry as name : value before returning the map.
			Map<DeviceParamter, String> readall(MposDevice device){
				
				List<DeviceParamter> list = new ArrayList<DeviceParamter>();

				list.add(DeviceParamter.DeviceParamTrmnlNo);// POS 终端号
				list.add(DeviceParamter.DeviceParamMerchNo);// 商户号
				list.add(DeviceParamter.DeviceParamBatchNo);// 批次号
				list.add(DeviceParamter.DeviceParamFlowNo);// 流水号
				list.add(DeviceParamter.DeviceParamSignFlag);// 签到标志
				list.add(DeviceParamter.DeviceParamSettleFlag);// 结算标志
				list.add(DeviceParamter.DeviceParamParamterVersion);// 参数版本号
				list.add(DeviceParamter.DeviceParamParamterTaskId);// 参数版本任务ID
				list.add(DeviceParamter.DeviceParamSoftVersion);// 软件版本号
				list.add(DeviceParamter.DeviceParamSoftTaskId);// 软件版本任务ID
				list.add(DeviceParamter.DeviceParamMerchNm);// 商户名称
				list.add(DeviceParamter.DeviceParamDebitTotalAmount);// 借记总金额
				list.add(DeviceParamter.DeviceParamDebitTotalCount);// 借记总笔数
				list.add(DeviceParamter.DeviceParamCreditTotalAmount);// 贷记金额
				list.add(DeviceParamter.DeviceParamCreditTotalCount);// 贷记笔数
				list.add(DeviceParamter.DeviceParamSignedDate);// 签到日期
				list.add(DeviceParamter.DeviceParamLastOrderPrintStatus);// 最后一笔交易凭条打印状态

				list.add(DeviceParamter.DeviceParamMerchCode);// 商户码
				list.add(DeviceParamter.DeviceParamUpadteUrl);// 更新地址

				list.add(DeviceParamter.DeviceParamUnconfirmRecord);// 未确认的流水记录
				list.add(DeviceParamter.DeviceParamTmsFlag);// TMS 标志
				list.add(DeviceParamter.DeviceParamPosYear);// pos 端年份
				list.add(DeviceParamter.DeviceParamPosDate);
				list.add(DeviceParamter.DeviceParamPosSN);
				Map<DeviceParamter, String> map = device.getParameters(list);
				
				for (Map.Entry<DeviceParamter, String> entry : map.entrySet()) {
					Log.d(TAG, entry.getKey().name()+ " : " + entry.getValue());
						
				}

				return map;
			}
			
			
			@Override
			public void success(MposDevice device) {
			}
			
			@Override
			public void fail(String reason) {
				
			}
			
			@Override
			public void closed() {
				Log.v(TAG, "MposDeviceEventListener closed");
			}
		});
		
	}


	@Override
	public void connectionDevice(String bluetoothDeviceAddress,
			MposDeviceEventListener listener) {
		// Init runs on every call, so switching between Bluetooth and audio only needs the
		// matching connect method; the trailing 0 is passed through unchanged.
		Controler.Init(cxt, CommEnum.CONNECTMODE.BLUETOOTH, 0);
		currentlistener = listener;

		boolean connected = false;
		if (Controler.connectPos(bluetoothDeviceAddress).bConnected) {
			connected = true;
		}

		if (connected) {
			// The old device's destory has an empty body, so replacing it does not close anything
			// by itself.
			if(current!=null){
				current.destory();
			}
			// The adapter supplies the remote device's name, and MposDevicemf uses that name to
			// decide whether a display and PIN pad exist.
			BluetoothDevice device = BluetoothAdapter.getDefaultAdapter()
					.getRemoteDevice(bluetoothDeviceAddress);
			current = new MposDevicemf(device.getName());
			listener.success(current);
		} else {
			listener.fail("Connection failed");
		}

	}

	@Override
	public void connectionDeviceByAudio(MposDeviceEventListener listener) {
		Controler.Init(cxt, CommEnum.CONNECTMODE.AUDIO, 0);
		currentlistener = listener;

		boolean connected = false;
		// Audio needs no address, so an empty string is passed, and the device gets an empty name,
		// which makes hasLCD and hasPinKeyboard return false.
		if (Controler.connectPos("").bConnected) {
			connected = true;
		}

		if (connected) {
			if(current!=null){
				current.destory();
			}
			current = new MposDevicemf("");
			listener.success(current);
		} else {
			listener.fail("Connection failed");
		}
	}

	

	/**
	 * Null until the first successful connection; nothing here clears it after a later failure or
	 * a disconnect.
	 */
	@Override
	public MposDevice getCurrentDevice() {
		return current;
	}

	@Override
	public boolean initDriver() {
		return true;
	}

}
