/*
 * Performs the blocking terminal work behind each wrapper call. Each method issues one or more
 * synchronous Controler commands and reduces the outcome to null, a boolean, an int code, a
 * CardData or a byte array. Most failures come back as null or false rather than exceptions. Two
 * pieces of state live across calls: three working-key buffers filled by updateWorkingKey until a
 * track key triggers a single load, and the swipe parameters that startWaitingCard stores for
 * startPBOCReadICData.
 */
package com.mf.mpos.zhzf;

import android.content.Context;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.ConnectPosResult;
import com.mf.mpos.pub.result.GetEmvDataResult;
import com.mf.mpos.pub.result.GetEmvICDataResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadMagcardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.mf.mpos.util.Misc;
import com.dorvafen.device.CardData;
import com.dorvafen.device.CardSwipeCallback;
import com.dorvafen.device.DisplayCallback;
import com.dorvafen.device.DisplayLine;
import com.dorvafen.device.NotifyPbocData;
import com.dorvafen.device.OnlineData;
import com.dorvafen.device.PinInputCallback;
import com.dorvafen.device.WorkingKeyData;

public class MF60DeviceImplLongTask {
	private static final String TAG = "MF60DeviceImpl";

	/**
	 * The Context argument is accepted but not stored.
	 */
	public MF60DeviceImplLongTask(Context cxt) {
	}
	/**
	 * Key buffers start at 20 bytes and are replaced by updateWorkingKey. They keep their contents
	 * between calls and are packed together when the track key arrives.
	 */
	private byte[] pinkey = new byte[20];
	private byte[] macKey = new byte[20];
	private byte[] trackKey = new byte[20];
	public ConnectPosResult connectDevice(String name, String address) {
		return Controler.connectPos(address);
	}

	public ReadPosInfoResult getDeviceInfo() {
		return Controler.ReadPosInfo2();
	}

	/**
	 * Types 1 (PIN) and 2 (MAC) are only copied and return null, and unknown types also return
	 * null. Type 3 copies the track key and falls through to the download. Send the PIN and MAC
	 * keys before the track key, or the initial 20-byte buffers or older keys get packed.
	 */
	public LoadWorkKeyResult updateWorkingKey(WorkingKeyData workingKeyData) {
		int i;
		if (workingKeyData.keyType == 1) {
			pinkey = new byte[workingKeyData.keyData.length];
			Misc.memcpy(pinkey, workingKeyData.keyData, workingKeyData.keyData.length);
			return null;
		} else if (workingKeyData.keyType == 2) {
			macKey = new byte[workingKeyData.keyData.length];
			Misc.memcpy(macKey, workingKeyData.keyData, workingKeyData.keyData.length);
			return null;
		} else if (workingKeyData.keyType == 3) {
			trackKey = new byte[workingKeyData.keyData.length];
			Misc.memcpy(trackKey, workingKeyData.keyData, workingKeyData.keyData.length);

		} else {
			return null;
		}
		
        // 收到磁道密钥后，将三组密钥拼接后一次性下载
        int totalLen = pinkey.length + macKey.length + trackKey.length;
        byte[] allKey = new byte[totalLen];

        i = 0;
        System.arraycopy(pinkey, 0, allKey, i, pinkey.length);
        i += pinkey.length;
        System.arraycopy(macKey, 0, allKey, i, macKey.length);
        i += macKey.length;
        System.arraycopy(trackKey, 0, allKey, i, trackKey.length);
        i += trackKey.length;
        
		return Controler
				.LoadWorkKey(CommEnum.KEYINDEX.INDEX0, CommEnum.WORKKEYTYPE.DOUBLEMAG, allKey, allKey.length);
	}

	/**
	 * Clears the terminal's AID list first, and returns false without adding anything if the clear
	 * fails. Each entry goes through Misc.asc2hex using its full character length. The first
	 * failed ADD returns false and leaves earlier entries loaded. An empty array leaves the list
	 * cleared and returns true.
	 */
	public boolean updateAid(String[] infos) {
		if (Controler.ICAidManage(CommEnum.ICAIDACTION.CLEAR, null).commResult
				.equals(CommEnum.COMMRET.NOERROR))// commResult 为NOERROR时，成功。
		{
			int i;
			for (i = 0; i < infos.length; i++) {
				String oneaid = infos[i];
				if (!Controler.ICAidManage(CommEnum.ICAIDACTION.ADD, Misc.asc2hex(oneaid, oneaid.length(), 0)).commResult
						.equals(CommEnum.COMMRET.NOERROR)) {
					return false;
				}
			}
			if (i == infos.length) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Same clear-then-add sequence as updateAid, applied to the terminal's IC public-key list.
	 */
	public boolean updateRid(String[] infos) {
		if (Controler.ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION.CLEAR, null).commResult
				.equals(CommEnum.COMMRET.NOERROR))// commResult 为NOERROR时，成功。
		{
			int i;
			for (i = 0; i < infos.length; i++) {
				String one = infos[i];
				if (!Controler.ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION.ADD, Misc.asc2hex(one, one.length(), 0)).commResult
						.equals(CommEnum.COMMRET.NOERROR)) {
					return false;
				}
			}
			if (i == infos.length) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public int startWaitingCard(CardSwipeCallback waitCardData) {
		last = waitCardData;
		// Maps cardType 1 to COMBINED, 2 to RFID and 3 to MAG_IC_RFID; any other value keeps
		// COMBINED.
		CommEnum.OPENCARDTYPE typecard = CommEnum.OPENCARDTYPE.COMBINED;
		if (waitCardData.cardType == 1)
			typecard = CommEnum.OPENCARDTYPE.COMBINED;
		else if (waitCardData.cardType == 2)
			typecard = CommEnum.OPENCARDTYPE.RFID;
		else if (waitCardData.cardType == 3)
			typecard = CommEnum.OPENCARDTYPE.MAG_IC_RFID;

		// The timeout string is parsed with Long.parseLong, so a non-numeric timeout throws
		// NumberFormatException instead of returning a code.
		OpenCardReaderResult ret = Controler.OpenCardReader(" ",
				Long.parseLong(waitCardData.timeout), (int) waitCardData.interval, typecard, "");
		// Result codes: 1 for magnetic, 0 for IC, -2 for contactless, -998 for any other detected
		// card type, and -999 when the command itself fails.
		int result = 1;
		if (ret.commResult.equals(CommEnum.COMMRET.NOERROR)) {// 查询成功，则取检测到卡的种类
			if (ret.cardType == CommEnum.SWIPECARDTYPE.MAGCARD || ret.cardType == CommEnum.SWIPECARDTYPE.ICCARD
					|| ret.cardType == CommEnum.SWIPECARDTYPE.RFID) {
				if (ret.cardType == CommEnum.SWIPECARDTYPE.MAGCARD) {
					result = 1;
				} else if (ret.cardType == CommEnum.SWIPECARDTYPE.ICCARD) {
					result = 0;
				} else {
					result = -2;
				}
			} else {
				// 不支持的卡类型
				result = -998;
			}
		} else {
			// 通讯失败
			result = -999;
		}
		return result;
	}

	/**
	 * Swipe parameters from the latest startWaitingCard. startPBOCReadICData dereferences this, so
	 * calling it first throws NullPointerException.
	 */
	CardSwipeCallback last = null;

	public CardData startPBOCReadICData() {

		// Runs the full EMV flow as a sale with online processing forced and e-cash forbidden,
		// using the stored timeout.
		StartEmvResult rt = Controler.StartEmv(Long.parseLong(last.timeout), 0L, CommEnum.TRANSTYPE.FUNC_SALE,
				CommEnum.ECASHPERMIT.FORBIT, CommEnum.EMVEXECTYPE.FULL, CommEnum.FORCEONLINE.YES);

		if (rt.commResult.equals(CommEnum.COMMRET.NOERROR)) {
			// ic卡检测成功
			// ic卡服务成功
			if (rt.execResult.equals(CommEnum.STARTEMVRESULT.SUCC)
					|| rt.execResult.equals(CommEnum.STARTEMVRESULT.ONLINE)
					|| rt.execResult.equals(CommEnum.STARTEMVRESULT.ACCEPT)) {
				// Results SUCC, ONLINE and ACCEPT all lead here. The PAN, PAN sequence number and
				// track 2 equivalent data (EMV tags 5A, 5F34, 57) and the TLV block are turned
				// into hex text by Misc.hex2asc.
				GetEmvDataResult emvData = Controler.GetEmvData(CommEnum.TRANSTYPE.FUNC_SALE, false);
				GetEmvICDataResult icData = Controler.GetEmvICData();

				CardData cd = new CardData();
				cd.setPan(Misc.hex2asc(icData.PAN_5A));
				cd.setPanSequenceNumber(Misc.hex2asc(icData.PANSN_5F34));
				cd.setTrack2(Misc.hex2asc(icData.TRACK2EQUDATA_57));
				cd.setTlvData(Misc.hex2asc(emvData.tlvData));
				return cd;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public CardData startPBOCReadCipherData() {
		// Reads the combined tracks with no PAN masking; track 1 is always set to an empty string.
		ReadMagcardResult rt = Controler.ReadMagcard(CommEnum.READCARDTRACK.COMBINED_N, CommEnum.PANMASK.NOMASK);
		if (rt.commResult.equals(CommEnum.COMMRET.NOERROR)) {
			CardData cd = new CardData();
			cd.setPan(rt.sPan);
			cd.setTrack2(rt.sTrack2);
			cd.setTrack3(rt.sTrack3);
			cd.setTrack1("");
			return cd;
		} else {
			return null;
		}
	}

	public CardData inputPin(PinInputCallback pinInput) {
		// pinLength is narrowed to a byte, and the card number is passed along for the PIN block.
		InputPinResult inpin = Controler.InputPin((byte) 0x06, (byte) (int) pinInput.pinLength, pinInput.cardNo);
		if (inpin.commResult.equals(CommEnum.COMMRET.NOERROR)) {
			// 输入密码成功
			CardData cd = new CardData();
			if (inpin.keyType == CommEnum.POSKEYTYPE.OK) {
				// If OK is pressed with no digits, a fixed block of sixteen F characters is
				// returned instead of converting the device's block. Any key other than OK yields
				// null.
				if(inpin.pwdLen==0){
					cd.setPinBlock("FFFFFFFFFFFFFFFF");
				}else{
					cd.setPinBlock(Misc.hex2asc(inpin.pinBlock));
				}
				return cd;
			}
			return null;
		}
		return null;

	}

	public byte[] calculateMac(String datas) {
		// The text is turned into bytes by Misc.asc2hex and MACed with the ENCRYPTION_MAC_UPAY
		// algorithm; a non-NOERROR result gives null.
		byte[] MacInData = Misc.asc2hex(datas, datas.length(), 0);
		CalMacResult agRetsr = Controler.CalMac(CommEnum.MACALG.ENCRYPTION_MAC_UPAY, MacInData, MacInData.length);
		if (agRetsr.commResult.equals(CommEnum.COMMRET.NOERROR))// commResult 为NOERROR时，成功。
		{
			return agRetsr.macvalue;
		}
		return null;
	}

	public NotifyPbocData onLineICProcess(OnlineData arg) {
		// True only when the name is exactly "00". Because equals is called on the literal, a null
		// name gives false instead of throwing.
		boolean iscode = "00".equals(arg.getName());

		// Sends the full getData() array with its length; a null array would throw here.
		if (Controler.EmvDealOnlineRsp(iscode, arg.getData(), arg.getData().length).commResult
				.equals(CommEnum.COMMRET.NOERROR)) {
			// The returned object is empty and only signals success.
			return new NotifyPbocData();
		}
		return null;
	}

	public void displayLines(DisplayLine callback, DisplayCallback displayCallback) {
		displayCallback.onSuccess();
	}

	/**
	 * Ends the EMV session; the wrapper reports success without looking at any result.
	 */
	public void pbocStop() {
		Controler.EndEmv();
	}

	public void interruptCMD() {
		Controler.CancelComm();
		// Resets the terminal after cancelling communication.
		Controler.ResetPos();
	}
}
