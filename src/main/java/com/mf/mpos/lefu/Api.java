/*
 * Adapts a card-reader terminal to a set of listener-based calls, mostly by forwarding each call
 * to a static Controler method and reporting the outcome to the caller's listener. Every wrapped
 * call checks commResult for NOERROR and otherwise passes the result's ordinal and display name to
 * onError. Construction initialises Controler for Bluetooth and registers a receiver that forwards
 * discovered devices to the listener stored by MfstartSearchDev. The field pan is shared state:
 * the track-reading and PBOC calls store the card number there, and MfgetEncPinblock reads it. So
 * a card must be read before a PIN block is built from it.
 */
package com.mf.mpos.lefu;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.EmvTagDef;
import com.mf.mpos.pub.EmvTlvData;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.CalPinResult;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.EndEmvResult;
import com.mf.mpos.pub.result.GetDateTimeResult;
import com.mf.mpos.pub.result.GetEmvDataResult;
import com.mf.mpos.pub.result.ICAidResult;
import com.mf.mpos.pub.result.ICPublicKeyResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadMagcardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.mf.mpos.util.MFUtils;
import com.mf.mpos.util.Misc;
import com.mf.mpos.yeepay.DeviceParamterHelper;
import com.mf.yeepay.mpos.support.DeviceParamter;
import com.dorvafen.comm.MessageComm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Api {
	public Context context;
	static String TAG="LefuApi";
	/**
	 * Joins all arguments with a trailing space each and logs them at warning level. A null
	 * argument prints as "null". A byte array is detected by its canonical name and printed as
	 * hex, capped at 100 bytes, so a 150-byte array shows only its first 100.
	 */
	static void log(Object ...objs){
		int size=objs.length;
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<size;i++){
			if(objs[i]==null)
				sb.append("null");
			else if(objs[i].getClass().getCanonicalName().equals("byte[]")){
				sb.append(MFUtils.printHex((byte[])objs[i], ((byte[])objs[i]).length>100?100:((byte[])objs[i]).length));
			}
			else
				sb.append(objs[i].toString());
			sb.append(" ");
		}
		Log.w(TAG,sb.toString());
	}
	 /**
	  * Reports a local failure, such as a key check or a keypad result that is not OK, under the
	  * OTHERERR ordinal, so callers get one code for all such cases and tell them apart only by
	  * msg.
	  */
	 void errorother(IOnError listener,String msg){
		 listener.onError(CommEnum.COMMRET.OTHERERR.ordinal(), msg);
	 }
	/**
	 * Controler must be initialised before any other call on it, so this runs first. Each new Api
	 * registers one more receiver on the application context.
	 */
	public Api(Context context) {
		super();
		this.context = context;
		Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH);
		this.registerReceiver(context);
	}
	 /**
	  * Registration happens on the application context, so the receiver stays registered after the
	  * passed context goes away. Any failure is only printed and leaves the instance without
	  * discovery callbacks.
	  */
	 void registerReceiver(Context context) {

			try {
				BluetoothReceiver receiver = new BluetoothReceiver();
				IntentFilter iFilter = new IntentFilter();
				iFilter.addAction(BluetoothDevice.ACTION_FOUND);
				iFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
				context.getApplicationContext().registerReceiver(receiver, iFilter);

			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		private BluetoothReceiver br;
		private boolean startSearchDevcancel = false;

		/**
		 * Set by MfstartSearchDev and read on the broadcast thread by BluetoothReceiver. It stays
		 * null until the first search, and until then found devices are only logged.
		 */
		private DeviceSearchListener dsl = null;
		/**
		 * Card number from the last successful track read or PBOC start. It starts empty and is
		 * overwritten by each later read, so MfgetEncPinblock uses whatever card was read most
		 * recently.
		 */
		String pan="";

		/**
		 * Turns each ACTION_FOUND broadcast into a DeviceInfo that carries the Bluetooth address
		 * as its identifier. Exceptions thrown while handling a broadcast are swallowed, so one
		 * bad intent does not end discovery.
		 */
		class BluetoothReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
						// A device was found during discovery; report it to the search listener
						BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

						if (device != null) {
							Log.v(TAG,"Name : " + device.getName() + " Address: " + device.getAddress());

							com.mf.mpos.lefu.DeviceInfo di = new com.mf.mpos.lefu.DeviceInfo();
							di.setDevChannel(CommEnum.CONNECTMODE.BLUETOOTH);
							di.setIdentifier(device.getAddress());
							di.setName(device.getName());

							if (dsl != null) {
								dsl.discoverOneDevice(di);
							}
							showmsg(("Found Bluetooth device") + device.getName());

						}

					} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {

					}
				} catch (Exception e) {
					

				}
			}

		}

		/**
		 * Blocks the calling thread for up to timeoutMs while discovery runs, polling every 500
		 * ms. For example, 5000 ms gives about ten polls. Devices reach the listener through
		 * BluetoothReceiver while this waits. The loop ends early only once MessageComm.cancelled
		 * is true, which is why that flag is cleared first. discoverComplete is called even when
		 * searchBluetooth is false, and then no search takes place.
		 */
		public void MfstartSearchDev(DeviceSearchListener listener, boolean searchUSB, boolean searchBluetooth,
				long timeoutMs) {

			startSearchDevcancel = false;
			dsl=listener;
			MessageComm.setCancelled(false);
			if (searchBluetooth) {
				Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH);
				BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
				// Discovery needs the adapter on, so it is switched on here if it was off.
				if (!bAdapter.isEnabled())
					bAdapter.enable();
				showmsg("Searching for devices...");
				bAdapter.startDiscovery(); // Use bluetoothadapter start discover
											// command
				
				long time = System.currentTimeMillis(); // Get the current time
				while ((System.currentTimeMillis() - time) < timeoutMs) {
					if (MessageComm.cancelled == true)
						break;
					Misc.Sleep(500);
				}
				// Discovery is cancelled after both a timeout and a cancellation, so the radio
				// does not keep scanning once this returns.
				bAdapter.cancelDiscovery(); // cancel bluetooth discover if already
											// get.
				
			}
			listener.discoverComplete();
		}

		public void MfstopSearchDev() {
			Controler.CancelComm();
		}
		public void MfopenDevice(DeviceInfo deviceInfo, OpenDeviceListener listener) {
			MfopenDevice(CommunicationMode.MODE_DUPLEX, deviceInfo, listener);
		  }
		  
		  /**
		   * Success is decided by asking posConnected() after connectPos returns, not by any value
		   * that connectPos returns. communicationMode does not affect the connection.
		   */
		  public void MfopenDevice(CommunicationMode communicationMode, DeviceInfo deviceInfo, OpenDeviceListener listener) {
				
				showmsg("Connecting device...");
				Controler.connectPos(deviceInfo.getIdentifier());
				if (Controler.posConnected()) {
					listener.openSucc();
				} else {
					listener.onError(CommEnum.COMMRET.CONNFAIL.ordinal(), CommEnum.COMMRET.CONNFAIL.toDisplayName());
				}
			}

	  public void MfbreakOpenProcess() {
		    Controler.CancelComm();
		  }
		  
		  /**
		   * closeSucc is reported right after disconnectPos, with no check of whether the terminal
		   * was connected.
		   */
		  public void MfcloseDevice(CloseDeviceListener listener) {
		    Controler.disconnectPos();
		    listener.closeSucc();
		  }
		  
		  public void MfprintSlip(int printRowCount, ArrayList<MPosPrintLine> slipData, int speed, PrintListener listener) {}
		  
		  public void MfgetDateTime(GetDateTimeListener listener) {
		    GetDateTimeResult r = Controler.GetDatetime();
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      listener.onGetDateTimeSucc(r.datetime);
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		  public boolean MfisConnected() {
		    return Controler.posConnected();
		  }
		  
		  public void MfloadQrcodePubKey(byte[] pubkey, LoadQrCodePublicKeyListener listener) {}
		  
		  public void MfcraeteQrcodImage(String content, byte moduleSize, CreateQrCodeImageListener listener) {}
		  
		  /**
		   * Maps the terminal's battery code 0..5 to a level. Codes 3 and 5 both give
		   * HIGH_BATTERY. Any other code leaves e null, and the listener then receives null as a
		   * success.
		   */
		  public void MfgetDeviceElectricity(GetDeviceElectricityListener listener) {
		    ReadPosInfoResult r = Controler.ReadPosInfo2();
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      DeviceElectricity e = null;
		      switch (r.btype) {
		      case 0: 
		        e = DeviceElectricity.BAD_BATTERY; 
		        break;
		      case 1:
		        e = DeviceElectricity.NEED_CHARGE; 
		        break;
		      case 2: 
		        e = DeviceElectricity.NORMAL_BATTERY; 
		        break;
		      case 3: 
		        e = DeviceElectricity.HIGH_BATTERY; 
		        break;
		      case 4: 
		        e = DeviceElectricity.FULL_BATTERY; 
		        break;
		      case 5: 
		        e = DeviceElectricity.HIGH_BATTERY;
		      }
		      
		      listener.onGetDeviceElectricitySucc(e);
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		  /**
		   * productModel is always empty. Both version byte arrays come from String.getBytes()
		   * with the platform default charset: emvParamVersion from posVer and publicKeyVersion
		   * from dataVer.
		   */
		  public void MfgetDeviceInfo(GetDeviceInfoListener listener) {
		    ReadPosInfoResult r = Controler.ReadPosInfo2();
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      MPosDeviceInfo info = new MPosDeviceInfo();
		      info.productModel = "";
		      info.userSoftVer = r.posVer;
		      info.hardwareSN = r.sn;
		      info.clientSN = r.customInfo;
		      info.emvParamVersion = r.posVer.getBytes();
		      info.publicKeyVersion = r.dataVer.getBytes();
		      listener.onGetDeviceInfoSucc(info);
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		  /**
		   * ID 0 builds a 12-character batch-plus-flow number from stored parameters. Each part
		   * that is null or shorter than 6 characters becomes "000000". For example, batch "12"
		   * with flow null gives "000000000000". ID 1 reads the terminal serial number. Any other
		   * ID reports success with null data. mode is not read.
		   */
		  public void MfgetUserData(int userDataID, GetUserDataListener listener, int mode) {
		    String data = null;
		    DeviceParamterHelper dp = new DeviceParamterHelper();
		    if (userDataID == 0) {
		      String batchno = dp.getParameter(DeviceParamter.DeviceParamBatchNo);
		      if ((batchno == null) || (batchno.length() < 6)) {
		        batchno = "000000";
		      }
		      String orderno = dp.getParameter(DeviceParamter.DeviceParamFlowNo);
		      if ((orderno == null) || (orderno.length() < 6)) {
		        data = batchno + "000000";
		      } else {
		        data = batchno + orderno;
		      }
		    } else if (userDataID == 1) {
		      ReadPosInfoResult r = Controler.ReadPosInfo2();
		      if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		        data = r.sn;
		        if (Controler.s_nManufacturerID == 19) {
		          data = "" + data;
		        }
		      } else {
		        listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		        return;
		      }
		    }
		    listener.onGetUserDataSucc(data);
		  }
		  
		  /**
		   * ID 0 stores the batch number and ID 1 the flow number that MfgetUserData ID 0 reads
		   * back. Success is reported once addParameter returns, with no check of its outcome.
		   */
		  public void MfsetUserData(int userDataID, String data, SetUserDataListener listener, int mode) {
		    DeviceParamterHelper dp = new DeviceParamterHelper();
		    DeviceParamter p = null;
		    if (userDataID == 0) {
		      p = DeviceParamter.DeviceParamBatchNo;
		    } else if (userDataID == 1) {
		      p = DeviceParamter.DeviceParamFlowNo;
		    }
		    dp.addParameter(p, data);
		    listener.onSetUserDataSucc();
		  }
		  
		  /**
		   * Types other than the three listed fall back to COMBINED. transAmt must be a
		   * whole-number string: "100" becomes 100, while "1.00" throws NumberFormatException
		   * before the terminal is touched.
		   */
		  public void MfwaitingCard(WaitCardType waitCardType, String transAmt, String countryCode, int waitTime, WaitingCardListener listener) {
		    CommEnum.OPENCARDTYPE t = CommEnum.OPENCARDTYPE.COMBINED;
		    if (waitCardType == WaitCardType.MAGNETIC_IC_CARD) {
		      t = CommEnum.OPENCARDTYPE.MAG_IC_RFID;
		    } else if (waitCardType == WaitCardType.MAGNETIC_CARD) {
		      t = CommEnum.OPENCARDTYPE.MAGCARD;
		    } else if (waitCardType == WaitCardType.IC_CARD) {
		      t = CommEnum.OPENCARDTYPE.IC_RFID;
		    }
		    long amount = Long.parseLong(transAmt);
		    showmsg("Waiting for insert or swipe card ...");
		    // The terminal is reset before the reader opens, so every wait starts from a fresh
		    // reader state.
		    Controler.ResetPos();
		    OpenCardReaderResult r = Controler.OpenCardReader(countryCode, amount, waitTime, t, "");
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      if (r.cardType.equals(CommEnum.SWIPECARDTYPE.ICCARD)) {
		        listener.onWaitingCardSucc(CardType.IC_CARD);
		      } else if (r.cardType.equals(CommEnum.SWIPECARDTYPE.RFID)) {
		        listener.onWaitingCardSucc(CardType.RF_CARD);
		      } else if (r.cardType.equals(CommEnum.SWIPECARDTYPE.MAGCARD)) {
		        listener.onWaitingCardSucc(CardType.MAGNETIC_CARD);
		      } else {
		        // A card type other than IC, RF or magnetic is reported as OTHERERR with that
		        // type's display name.
		        listener.onError(CommEnum.COMMRET.OTHERERR.ordinal(), r.cardType.toDisplayName());
		      }
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		  public void MfsendAPDU(byte cardType, byte[] sendData, SendAPDUListener listener) {}
		  
		  public void MfgetPANPlain(GetPANListener listener) {}
		  
		  public void MfpowerUpICCard(byte slot, PowerUpICCardListener listener) {}
		  
		  public void MfpowerDownICCard(PowerDownICCardListener listener) {}
		  
		  public void MfactiveM1Card(ActiveM1CardListener listener) {}
		  
		  public void MfauthM1Card(M1CardAuthModel authModel, AuthM1CardListener listener) {}
		  
		  public void MfreadDataFormM1Card(int absBlock, ReadM1CardDataListener listener) {}
		  
		  public void MfwriteDataToM1Card(int absBlock, byte[] data, WriteM1CardDataListener listener) {}
		  
		  public void MfaddDataToM1Card(int absBlock, byte[] data, AddDataToM1CardListener listener) {}
		  
		  public void MfsubDataFromM1Card(int absBlock, byte[] data, SubDataFromM1CardListener listener) {}
		  
		  public void MfcopyDataFromM1Card(int srcBlockNum, int destBlockNum, CopyDataFromM1CardListener listener) {}
		  
		  public void MfpowerDownM1Card(PowerOffW1CardListener listener) {}
		  
		  /**
		   * keyData must hold at least 20 bytes: bytes 0-7 and 8-15 are the two key halves and
		   * bytes 16-19 the check value. The key is always loaded into INDEX0 under KEK
		   * encryption, whatever masterKeyId holds.
		   */
		  public void MfloadMasterKey(Byte masterKeyId, byte[] keyData, LoadMasterKeyListener listener) {
		    byte[] deskey = new byte[8];
		    byte[] deskeyDec = new byte[8];
		    byte[] checkvalue = new byte[4];
		    
		    Misc.memcpy(deskey, 0, keyData, 0, 8);
		    Misc.memcpy(deskeyDec, 0, keyData, 8, 8);
		    Misc.memcpy(checkvalue, 0, keyData, 16, 4);
		    LoadMainKeyResult r = Controler.LoadMainKey(CommEnum.MAINKEYENCRYPT.KEK, CommEnum.KEYINDEX.INDEX0, CommEnum.MAINKEYTYPE.DOUBLE, deskey, deskeyDec, checkvalue);
		    // A key can reach the terminal and still fail its check value. That case has
		    // commResult NOERROR but loadResult false, and is reported as OTHERERR.
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      if (r.loadResult) {
		        listener.onLoadMasterKeySucc();
		      } else {
		    	  errorother(listener, "Master key verification failed");
		      }
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		  public void MfloadPinKey(Byte pinKeyId, byte[] pinKeyData, LoadPinKeyListener listener) {
		    // The key id selects a KEYINDEX constant by ordinal, so id 1 picks the second
		    // constant. An id past the last constant throws ArrayIndexOutOfBoundsException, and a
		    // null Byte throws NullPointerException. Data layout is the same as the master key:
		    // two 8-byte halves and then a 4-byte check value. The MAC and track loaders differ
		    // from this one only in the key-type byte (1, 2 or 3).
		    LoadWorkKeyResult r = Controler.LoadWorkKey2(CommEnum.KEYINDEX.values()[pinKeyId.byteValue()], CommEnum.WORKKEYTYPE.DOUBLE, (byte)1, Misc.getByteArray(pinKeyData, 0, 8), Misc.getByteArray(pinKeyData, 8, 8), Misc.getByteArray(pinKeyData, 16, 4));
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      if (r.loadResult) {
		        listener.onLoadPinKeySucc();
		      } else {
		    	  errorother(listener, "PIN key verification failed");
		      }
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		  public void MfloadMacKey(Byte macKeyId, byte[] macKeyData, LoadMacKeyListener listener) {
		    LoadWorkKeyResult r = Controler.LoadWorkKey2(CommEnum.KEYINDEX.values()[macKeyId.byteValue()], CommEnum.WORKKEYTYPE.DOUBLE, (byte)2, Misc.getByteArray(macKeyData, 0, 8), Misc.getByteArray(macKeyData, 8, 8), Misc.getByteArray(macKeyData, 16, 4));
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      if (r.loadResult) {
		        listener.onLoadMacKeySucc();
		      } else {
		    	  errorother(listener, "MAC key check failed");
		      }
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		  
		  public void MfloadTrackKey(Byte trackKeyId, byte[] trackKeyData, LoadTrackKeyListener listener) {
		    LoadWorkKeyResult r = Controler.LoadWorkKey2(CommEnum.KEYINDEX.values()[trackKeyId.byteValue()], CommEnum.WORKKEYTYPE.DOUBLE, (byte)3, Misc.getByteArray(trackKeyData, 0, 8), Misc.getByteArray(trackKeyData, 8, 8), Misc.getByteArray(trackKeyData, 16, 4));
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      if (r.loadResult) {
		        listener.onLoadTrackKeySucc();
		      } else {
		    	  errorother(listener, "Track key check failed");
		      }
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		  /**
		   * A keypad result other than OK is reported through errorother with the POSKEYTYPE name
		   * as the message.
		   */
		  public void MfinputPin(InputPinParameter param, InputPinListener listener) {
		    InputPinResult r = Controler.InputPin((byte)6, (byte)60, param.cardNO);
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      if (r.keyType.equals(CommEnum.POSKEYTYPE.OK)) {
		        listener.onInputPinSucc(r.pinBlock);
		      } else {
		    	  errorother(listener, r.keyType.name());
		      }
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		  /**
		   * The MAC is computed over the whole array with the UCB algorithm. A null array throws
		   * before the terminal is called.
		   */
		  public void MfcalculateMac(byte[] data, CalcMacListener listener) {
		    CalMacResult r = Controler.CalMac(CommEnum.MACALG.UCB, data, data.length);
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      listener.onCalcMacSucc(r.macvalue);
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		 
		  
		  /**
		   * COMBINED reads the tracks in cipher form, while MfgetTrackDataPlain uses COMBINED_N.
		   * Both store the unmasked PAN in pan for a later MfgetEncPinblock and pass an empty
		   * string as the first listener argument.
		   */
		  public void MfgetTrackDataCipher(GetTrackDataCipherListener listener) {
		    ReadMagcardResult r = Controler.ReadMagcard(CommEnum.READCARDTRACK.COMBINED, CommEnum.PANMASK.NOMASK);
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		    	pan=r.sPan;
		    	Log.w(TAG, "MfgetTrackDataCipher");
		      listener.onGetTrackDataCipherSucc("", r.sTrack2,r.sTrack3);
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		  public void MfgetTrackDataPlain(GetTrackDataPlainListener listener) {
		    ReadMagcardResult r = Controler.ReadMagcard(CommEnum.READCARDTRACK.COMBINED_N, CommEnum.PANMASK.NOMASK);
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		    	pan=r.sPan;
		    	Log.w(TAG, "MfgetTrackDataPlain");
		      listener.onGetTrackDataPlainSucc("", r.sTrack2,r.sTrack3);
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		  public void MfAddAid(byte[] aid, AddAidListener listener) {
		    ICAidResult r = Controler.ICAidManage(CommEnum.ICAIDACTION.ADD, aid);
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      listener.onAddAidSucc();
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		  /**
		   * CLEAR takes no AID, so null is passed as the data.
		   */
		  public void MfclearAids(ClearAidsListener listener) {
		    ICAidResult r = Controler.ICAidManage(CommEnum.ICAIDACTION.CLEAR, null);
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      listener.onClearAidsSucc();
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }

		  
		  /**
		   * pubKey is passed as-is to the terminal in one ADD request. MfclearPubKey removes every
		   * key with a single CLEAR request and no data.
		   */
		  public void MfaddPubKey(byte[] pubKey, AddPubKeyListener listener) {
		    ICPublicKeyResult r = Controler.ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION.ADD, pubKey);
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      listener.onAddPubKeySucc();
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		  public void MfclearPubKey(ClearPubKeysListener listener) {
		    ICPublicKeyResult r = Controler.ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION.CLEAR, null);
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      listener.onClearPubKeysSucc();
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		  void showmsg(String msg){
			  Log.v(TAG, msg);
		  }

		  /**
		   * Both amounts must be whole-number strings, or Long.parseLong throws. Transaction type
		   * codes map as follows: 0 and 64 to sale, 32 to void, 48 to balance. Any other code
		   * stays a sale.
		   */
		  public void MfstartPBOC(StartPBOCParam param, EMVProcessListener emvProcessListener, PBOCStartListener pbocStartListener)
		  {
		    long amount = Long.parseLong(param.authorizedAmount);
		    long cashbackAmount = Long.parseLong(param.otherAmount);
		    CommEnum.TRANSTYPE transtype = CommEnum.TRANSTYPE.FUNC_SALE;
		    switch (param.transactionType) {
		      case 0: 
		        transtype = CommEnum.TRANSTYPE.FUNC_SALE;
		        break;
		      case 32: 
		        transtype = CommEnum.TRANSTYPE.FUNC_VOID_SALE;
		        break;
		      case 48: 
		        transtype = CommEnum.TRANSTYPE.FUNC_BALANCE;
		        break;
		      case 64: 
		        transtype = CommEnum.TRANSTYPE.FUNC_SALE;
		    }
		    // Cash is never permitted and the full EMV flow is always run. Only the force-online
		    // flag comes from param.
		    CommEnum.ECASHPERMIT ecashpermit = CommEnum.ECASHPERMIT.FORBIT;
		    CommEnum.EMVEXECTYPE emvexectype = CommEnum.EMVEXECTYPE.FULL;
		    CommEnum.FORCEONLINE forceonline = param.forceOnline ? CommEnum.FORCEONLINE.YES : CommEnum.FORCEONLINE.NO;
		   
		    showmsg("Process PBOC...");
		    
		    StartEmvResult r1 = Controler.StartEmv(amount, cashbackAmount, transtype, ecashpermit, emvexectype, forceonline);
		    if (r1.commResult.equals(CommEnum.COMMRET.NOERROR))
		    {
		      // SUCC, ONLINE and ACCEPT all count as a started transaction. Any other result is
		      // reported as OTHERERR with the result's name.
		      if ((r1.execResult.equals(CommEnum.STARTEMVRESULT.SUCC)) || (r1.execResult.equals(CommEnum.STARTEMVRESULT.ONLINE)) || (r1.execResult.equals(CommEnum.STARTEMVRESULT.ACCEPT)))
		      {
		    	  showmsg("Get emv data...");
		    	  boolean checkTag9F34 = false;
		    	  
		    	  GetEmvDataResult r2 = Controler.GetEmvData(transtype,true);
		        if (r2.commResult.equals(CommEnum.COMMRET.NOERROR))
		        {
		        	
		        	StartPBOCResult respStartPBOC = new StartPBOCResult();
		        	
		        	
		        	// The PAN is kept so that MfgetEncPinblock can build a PIN block for this card
		        	// after the EMV data is read.
		        	pan=r2.pan; 
		        	Log.w(TAG, "MfstartPBOC");
		        	Vector<EmvTlvData> vETlvData = new Vector<EmvTlvData>();
					// The TLV list is parsed only to look for tag 9F34. The bytes passed on are
					// copied from r2.tlvData, not rebuilt from this list.
					Misc.unPackTlv(vETlvData, r2.tlvData, r2.tlvData.length);

					Iterator<EmvTlvData> iterator = vETlvData.iterator();

					while (iterator.hasNext()) {
						if (iterator.next().isTag(EmvTagDef.EMV_TAG_9F34_TM_CVMRESULT)) {
							// 9F34 (CVM result) is present
							checkTag9F34 = true;
							break;
						}
					}
		        	byte[] tlvData;
					if (checkTag9F34 == false) {
						// 9F34 missing: append 6 bytes after the card data
						Log.w(TAG, "MfstartPBOC: not find 9F34 add 3F 00 00");
						// Six bytes are appended after the card data: tag 9F34, length 03, value
						// 3F0000. For example, 200 bytes of card data give a 206-byte buffer whose
						// bytes 200-205 hold this element.
						tlvData = new byte[(r2.nDatalen + 6)];
						Misc.memcpy(tlvData, r2.tlvData, r2.nDatalen);

						byte[] btPBOCResult = Misc.asc2hex("9F34033F0000");
						Misc.memcpy(tlvData, r2.nDatalen, btPBOCResult, 0, 6);
					} else {
						tlvData = new byte[(r2.nDatalen)];
						Misc.memcpy(tlvData, r2.tlvData, r2.nDatalen);
					}
		        	
		        	Log.i(TAG, "setICCardData");
		        	
		        	
		        	
		        	
		        	respStartPBOC.setICCardData(tlvData);
		        	 MPosEMVProcessResult emvresult = new MPosEMVProcessResult();
		        	 emvresult.setExpireData(r2.expiredate);
		        	 emvresult.setTrack2(r2.track2);
		        	 emvresult.setPanSerial(r2.pansn);
		        
		        	 
		        	 Log.w(TAG, "MfstartPBOC emvresult.getExpireData="+emvresult.getExpireData());
		        	 Log.w(TAG, "MfstartPBOC emvresult.getPanSerial="+emvresult.getPanSerial());
		        	 // Both listeners are told of success, the EMV listener first. The start
		        	 // listener receives only the TLV data, while track 2, expiry and PAN serial
		        	 // go to the EMV listener.
		        	 emvProcessListener.onEMVProcessSucc(emvresult);
		        	 pbocStartListener.onPBOCStartSuccess(respStartPBOC);
		        	 
		        	 
			         
		        	
		         return;
		        	
		        }//COMMRET.NOERROR
		        pbocStartListener.onError(r2.commResult.ordinal(), r2.commResult.toDisplayName());
		        return;
		      }
		      pbocStartListener.onError(CommEnum.COMMRET.OTHERERR.ordinal(), r1.execResult.name());
		      return;
		    }
		    pbocStartListener.onError(r1.commResult.ordinal(), r1.commResult.toDisplayName());
		  }
		  
		  public void MfonlineDataProcess(PBOCOnlineData pbocOnlineData, PBOCOnlineDataProcessListener pboConlineDataProcessListener)
		  {
		    // With online data, the host reply is passed to the terminal first. The reply counts
		    // as approved only when authRespCode equals "00", and a null authRespCode throws
		    // NullPointerException. onlineData is a hex string converted to bytes before sending.
		    if ((pbocOnlineData!=null)&&(pbocOnlineData.onlineData!=null)){
			    byte[] iccDataExt = Misc.asc2hex(pbocOnlineData.onlineData,pbocOnlineData.onlineData.length(),1);
			    
			    EmvDealOnlineRspResult r1 = Controler.EmvDealOnlineRsp(pbocOnlineData.authRespCode .equals("00"), iccDataExt, iccDataExt.length);
			    
			    if (r1.commResult.equals(CommEnum.COMMRET.NOERROR)) {
			      OnlineDataProcessResult result = new OnlineDataProcessResult();
			      // The same fixed list of tag byte arrays is requested on both paths, so the
			      // listener receives the same set of tags whether or not a host reply was
			      // applied.
			      List<byte[]> tags = new ArrayList<byte[]>();
			      tags.add(new byte[] { -97, 38 });
			      tags.add(new byte[] { -107 });
			      tags.add(new byte[] { 79 });
			      tags.add(new byte[] { });
			      tags.add(new byte[] { -101 });
			      tags.add(new byte[] { -97, 54 });
			      tags.add(new byte[] { -126 });
			      tags.add(new byte[] { -97, 55 });
			      tags.add(new byte[] { 80 });
			      GetEmvDataResult r2 = Controler.GetEmvData(tags, false);
			      if (r2.commResult.equals(CommEnum.COMMRET.NOERROR)) {
			        byte[] tlvData = r2.tlvData;
			        result.setICCardData(tlvData);
			        pboConlineDataProcessListener.onPBOCOnlineDataProcess(result);
			      } else {
			        pboConlineDataProcessListener.onError(r2.commResult.ordinal(), r2.commResult.toDisplayName());
			      }
			    } else {
			      pboConlineDataProcessListener.onError(r1.commResult.ordinal(), r1.commResult.toDisplayName());
			    }
			    return;
		    }
		    // With no online data, the host-reply step is skipped and the current card tags are
		    // read and returned directly.
		    OnlineDataProcessResult result = new OnlineDataProcessResult();
			  List<byte[]> tags = new ArrayList<byte[]>();
		      tags.add(new byte[] { -97, 38 });
		      tags.add(new byte[] { -107 });
		      tags.add(new byte[] { 79 });
		      tags.add(new byte[] { });
		      tags.add(new byte[] { -101 });
		      tags.add(new byte[] { -97, 54 });
		      tags.add(new byte[] { -126 });
		      tags.add(new byte[] { -97, 55 });
		      tags.add(new byte[] { 80 });
		      GetEmvDataResult r2 = Controler.GetEmvData(tags, false);
		      if (r2.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		        byte[] tlvData = r2.tlvData;
		        result.setICCardData(tlvData);
		        pboConlineDataProcessListener.onPBOCOnlineDataProcess(result);
		      } else {
		        pboConlineDataProcessListener.onError(r2.commResult.ordinal(), r2.commResult.toDisplayName());
		      }
		  }
		  
		  /**
		   * Ends the EMV session started by MfstartPBOC and reports only whether the terminal
		   * answered without a communication error.
		   */
		  public void MfPBOCStop(PBOCStopListener listener) {
			  EndEmvResult endResult = Controler.EndEmv();
				if (endResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
					listener.onPBOCStopSuccess();
				} else {
					listener.onError(endResult.commResult.ordinal(), endResult.commResult.toDisplayName());
				}  
		  }
		  
		  public void MfqpbocStartTrade(MPosQPBOCStartTradeParameter mPosQPBOCStartTradeParameter, QpbocStartListener qpbocStartListener) {}
		  
		  public void MfreadAOfflineFlow(int offlineFlowIndex, ReadOfflineFlowListener listener) {}
		  
		  public void MfgetOfflineFlowNum(GetOfflineFlowNumListener listener) {}
		  
		  public void MfdeleteAOfflineFlow(int deleteOfflineFlowIndex, DeleteOfflineFlowListener listener) {}
		  
		  public void MfdeleteAllOffilineFlow(DeleteAllOfflineFlowListener listener) {}
		  
		  /**
		   * Cancels through the same Controler.CancelComm call as MfstopSearchDev and
		   * MfbreakOpenProcess, so all three reach the same cancellation path.
		   */
		  public void MfcancleTrade() {
		    Controler.CancelComm();
		  }
		  
		 
		  public void MfenterFirmwareUpdateMode(EnterFirmwareUpdateModeListener listener) {}
		  
		  public void MfupdateFirmware(String updateFileName, DownloadCallback downloadCallback) {}
		  
		  /**
		   * The PIN is encrypted against the pan field, not a parameter. One of the track-read
		   * calls or MfstartPBOC must run first, otherwise the empty initial value or an earlier
		   * card's number is used.
		   */
		  public void MfgetEncPinblock(String pin, GetEncPinblockListener listener) {
			 Log.w(TAG, "MfgetEncPinblock");
		    CalPinResult r = Controler.CalPin(pin.getBytes(), pan);
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      listener.GetEncPinblockSucc(r.pinBlock);
		    } else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		  
		  public void MfgetEncPinblock_Input(String pan, GetEncPinblockListener listener) {
			  Log.w(TAG, "MfgetEncPinblock_Input");
		    // Unlike MfinputPin, the card number is a parameter here, and the first argument to
		    // InputPin is 12 instead of 6.
		    InputPinResult r = Controler.InputPin((byte)12, (byte)60, pan);
		    if (r.commResult.equals(CommEnum.COMMRET.NOERROR)) {
		      if (r.keyType == CommEnum.POSKEYTYPE.OK) {
		        // An OK key with no digits entered gives a null pin block instead of an error, so
		        // callers must handle null as a bypassed PIN.
		        if (r.pwdLen == 0)
		        {
		          listener.GetEncPinblockSucc(null);
		        }
		        else {
		          listener.GetEncPinblockSucc(r.pinBlock);
		        }
		        
		      }
		      else {
		        // Every keypad result other than OK is reported as code 99 with a fixed message,
		        // so the specific key pressed is not passed on.
		        listener.onError(99, "User canceled");
		      }
		    }
		    else {
		      listener.onError(r.commResult.ordinal(), r.commResult.toDisplayName());
		    }
		  }
		}
