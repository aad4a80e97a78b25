/*
 * Static facade over the reader's command protocol. Each command method builds a MessageSend for
 * one command code, writes its parameters in a fixed order, and blocks in
 * MessageComm.sendAndReceive or its timeout variant. It then copies the transport result into a
 * result object and reads the reply body field by field only when that result is NOERROR, so after
 * a failure every body field keeps its default. Init hands the context and connection mode to
 * MessageComm, which every other call goes through. All state is static and shared: the listener
 * hooks, the step callback that ReadCard swaps in, and settings such as locale and manufacturer
 * id.
 */
package com.mf.mpos.pub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.dorvafen.comm.MessageComm;
import com.dorvafen.comm.MessageRecv;
import com.dorvafen.comm.MessageSend;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.CalPinResult;
import com.mf.mpos.pub.result.ConnectPosResult;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.EndEmvResult;
import com.mf.mpos.pub.result.GetCSwiperKsnResult;
import com.mf.mpos.pub.result.GetDateTimeResult;
import com.mf.mpos.pub.result.GetDeviceParamsResult;
import com.mf.mpos.pub.result.GetEmvDataResult;
import com.mf.mpos.pub.result.GetEmvICDataResult;
import com.mf.mpos.pub.result.GetTusnInfoResult;
import com.mf.mpos.pub.result.ICAidResult;
import com.mf.mpos.pub.result.ICPublicKeyResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadMagcardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.ResetPosResult;
import com.mf.mpos.pub.result.SetDateTimeResult;
import com.mf.mpos.pub.result.SetDeviceParamsResult;
import com.mf.mpos.pub.result.ShowBitMapResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.mf.mpos.pub.result.UpdatePosResult;
import com.mf.mpos.util.Misc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Commands of the MF reader. Each call frames one request through MessageComm and parses the
 * reply body; all calls block until the reply, a timeout or CancelComm.
 */
public class Controler {

	/**
	 * Command codes placed in each MessageSend header; every command method uses exactly one, and
	 * the same method parses the reply.
	 */
	public static final int CMD_READPOSINFO = 0x8001;
	public static final int CMD_RESETPOS = 0x8002;
	public static final int CMD_OPENCARDREADER = 0x8003;
	public static final int CMD_READMAGCARD = 0x8004;
	public static final int CMD_GETKSN = 0x8007;
	public static final int CMD_STARTEMV = 0x8008;
	public static final int CMD_READCARD = 0x8009;
	public static final int CMD_GETEMVDATA = 0x800B;
	public static final int CMD_GETEMVICDATA = 0x800C;
	public static final int CMD_EMVONLINERSP = 0x800E;
	public static final int CMD_ENDEMV = 0x800F;
	public static final int CMD_INPUTPIN = 0x8010;
	public static final int CMD_CALPIN = 0x8011;
	public static final int CMD_CALMAC = 0x8012;
	public static final int CMD_LOADMAINKEY = 0x8013;
	public static final int CMD_LOADWORKKEY = 0x8014;
	public static final int CMD_AIDMANAGE = 0x8015;
	public static final int CMD_PUBKEYMANAGE = 0x8016;
	public static final int CMD_GETDATETIME = 0x8017;
	public static final int CMD_SETDATETIME = 0x8018;
	public static final int CMD_GETPARAMS = 0x801A;
	public static final int CMD_SETPARAMS = 0x801B;
	public static final int CMD_GETTUSN = 0x801C;
	public static final int CMD_SHOWBITMAP = 0x801D;
	public static final int CMD_UPDATEPOS = 0x801E;

	/**
	 * Static settings shared by all callers; within this class s_nManufacturerID is set only by
	 * the three-argument Init and openlog only by openlog().
	 */
	public static Locale locale = Locale.ENGLISH;
	public static int s_nManufacturerID = 0;
	public static boolean openlog = false;

	public interface IControlerListener {
		void device_Plugin(String address);

		void device_Plugout(String address);
	}

	public interface IOnStep {
		void onStep(byte step);
	}

	public interface IWaitEvent {
		void onEvent(int timeout, int event);
	}

	public interface ISearchDev {
		void onSearchDev(BluetoothDevice device);
	}

	/**
	 * Public static hooks shared process-wide; ReadCard temporarily replaces onstep and
	 * stopSearchDev clears searchDev.
	 */
	public static IControlerListener listener;
	public static IOnStep onstep;
	public static IWaitEvent waitEvnet;
	public static ISearchDev searchDev;

	/**
	 * Every command in this class sends through MessageComm, which this call sets up with the
	 * context and mode.
	 */
	public static void Init(Context context, CommEnum.CONNECTMODE mode) {
		MessageComm.init(context, mode);
	}

	public static void Init(Context context, CommEnum.CONNECTMODE mode, int manufacturerId) {
		s_nManufacturerID = manufacturerId;
		Init(context, mode);
	}

	public static void openlog(boolean open) {
		openlog = open;
	}

	public static String SDKVer() {
		return "MFSDK-1.0.0";
	}

	public static CommEnum.CONNECTMODE GetMode() {
		return MessageComm.getConnectMode();
	}

	/**
	 * bConnected is whatever MessageComm.connect returns; errmsg is filled only on failure, from
	 * CONNFAIL's display name.
	 */
	public static ConnectPosResult connectPos(String address) {
		ConnectPosResult ret = new ConnectPosResult();
		ret.bConnected = MessageComm.connect(address);
		if (!ret.bConnected) {
			ret.errmsg = CommEnum.COMMRET.CONNFAIL.toDisplayName();
		}
		return ret;
	}

	public static void disconnectPos() {
		MessageComm.disconnect();
	}

	public static boolean posConnected() {
		return MessageComm.isConnected();
	}

	/**
	 * Command calls block the calling thread, so this has to be called from another thread to end
	 * a pending exchange.
	 */
	public static void CancelComm() {
		MessageComm.setCancelled(true);
	}

	public static ResetPosResult ResetPos() {
		ResetPosResult ret = new ResetPosResult();
		ret.commResult = MessageComm.sendAndReceive(new MessageSend(CMD_RESETPOS)).getCommRet();
		// resetStatus only reflects that a reply arrived without transport error; the reply body
		// is not read.
		ret.resetStatus = ret.commResult == CommEnum.COMMRET.NOERROR;
		return ret;
	}

	public static void Destory() {
		MessageComm.destroy();
	}

	/**
	 * getDefaultAdapter is null on devices without Bluetooth, which the check covers.
	 */
	public static void stopSearchDev() {
		searchDev = null;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			adapter.cancelDiscovery();
		}
	}

	/**
	 * Same as ReadPosInfo2.
	 */
	public static ReadPosInfoResult ReadPosInfo() {
		return ReadPosInfo2();
	}

	public static ReadPosInfoResult ReadPosInfo2() {
		ReadPosInfoResult ret = new ReadPosInfoResult();
		MessageRecv recv = MessageComm.sendAndReceive(new MessageSend(CMD_READPOSINFO));
		ret.commResult = recv.getCommRet();
		// The body holds three texts (serial, POS version, data version), a type byte, a status
		// byte and then custom text; reading out of this order would misplace every later field.
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			ret.sn = recv.readText(false);
			ret.posVer = recv.readText(false);
			ret.dataVer = recv.readText(false);
			ret.btype = recv.readByte();
			byte status = recv.readByte();
			// DEFAULT stays when the status byte matches no POSSTATUS value.
			ret.initStatus = CommEnum.POSSTATUS.DEFAULT;
			for (CommEnum.POSSTATUS s : CommEnum.POSSTATUS.values()) {
				if (s.toByte() == status) {
					ret.initStatus = s;
				}
			}
			ret.customInfo = recv.readText(false);
		}
		return ret;
	}

	public static GetCSwiperKsnResult GetCSwiperKsn() {
		GetCSwiperKsnResult ret = new GetCSwiperKsnResult();
		MessageRecv recv = MessageComm.sendAndReceive(new MessageSend(CMD_GETKSN));
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			// Fixed widths of 20 and then 16 characters, with no length prefix.
			ret.padid = recv.readString(20);
			ret.sn = recv.readString(16);
		}
		return ret;
	}

	public static OpenCardReaderResult OpenCardReader(String transName, long amount, int timeout,
			CommEnum.OPENCARDTYPE type, String tip) {
		return OpenCardReader(transName, amount, timeout, type, tip, "");
	}

	public static OpenCardReaderResult OpenCardReader(String transName, long amount, int timeout,
			CommEnum.OPENCARDTYPE type, String tip, String random) {
		MessageSend send = new MessageSend(CMD_OPENCARDREADER);
		send.writeStrLLxx(transName);
		// A zero amount is sent as empty text, any other as its decimal digits, e.g. 1500 as
		// "1500".
		send.writeStrLLxx(amount == 0 ? "" : String.valueOf(amount));
		// Only the low 8 bits of timeout go on the wire, e.g. 300 is sent as 44.
		send.writeByte((byte) timeout);
		// The card type is sent by enum ordinal, so the order of the OPENCARDTYPE constants is
		// part of the wire format.
		send.writeByte((byte) type.ordinal());
		send.writeStrLLxx(tip);
		// The random is hex text turned into bytes before sending; the five-argument overload
		// passes empty text.
		send.writeBytesLLxx(random == null ? null : Misc.asc2hex(random));
		OpenCardReaderResult ret = new OpenCardReaderResult();
		// The host waits the reader's timeout plus 5 s, e.g. 30 gives 35000 ms, which leaves time
		// for the reader's own timeout reply.
		MessageRecv recv = MessageComm.sendAndReceiveWithTimeout(send, (timeout + 5) * 1000);
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			// cardType stays unset when the byte matches no SWIPECARDTYPE value.
			byte t = recv.readByte();
			for (CommEnum.SWIPECARDTYPE c : CommEnum.SWIPECARDTYPE.values()) {
				if (c.toByte() == t) {
					ret.cardType = c;
				}
			}
		}
		return ret;
	}

	public static ReadMagcardResult ReadMagcard(CommEnum.READCARDTRACK track, CommEnum.PANMASK mask) {
		MessageSend send = new MessageSend(CMD_READMAGCARD);
		// Track choice and mask are sent as ordinals, so their enum orders are part of the wire
		// format.
		send.writeByte((byte) track.ordinal());
		send.writeByte((byte) mask.ordinal());
		ReadMagcardResult ret = new ReadMagcardResult();
		// Recorded before sending, so the result carries the mask even when the read fails.
		ret.panMask = mask;
		MessageRecv recv = MessageComm.sendAndReceive(send);
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			// Four texts (PAN, track 2, track 3, expiry) are followed by the service code and the
			// random as length-prefixed bytes, in that order.
			ret.sPan = recv.readText(false);
			ret.sTrack2 = recv.readText(false);
			ret.sTrack3 = recv.readText(false);
			ret.sExpData = recv.readText(false);
			ret.serviceCode = recv.readLLVar();
			ret.randomdata = recv.readLLVar();
			// Track lengths are counted from the decoded text, not read from the reply.
			ret.track2Len = ret.sTrack2.length();
			ret.track3Len = ret.sTrack3.length();
			// readResult becomes true only on a reply without transport error.
			ret.readResult = true;
		}
		return ret;
	}

	public static ReadCardResult ReadCard(ReadCardParam param) {
		MessageSend send = new MessageSend(CMD_READCARD);
		// The parameter object writes its own fields into the request.
		param.setMessageSend(send);
		final ReadCardParam.onStepListener stepListener = param.getOnSteplistener();
		// The previous step callback is saved so the parameter's listener can replace it for this
		// call only.
		IOnStep old = onstep;
		if (stepListener != null) {
			// Wraps the parameter's listener so that step bytes passed to onstep reach it during
			// this read.
			onstep = new IOnStep() {
				@Override
				public void onStep(byte step) {
					stepListener.onStep(step);
				}
			};
		}
		ReadCardResult ret = new ReadCardResult();
		try {
			// Card and PIN timeouts are read unsigned and summed with 10 s of slack, e.g. 60 and
			// 30 give 100 s, and a byte of 200 counts as 200, not -56.
			int timeout = (param.getCardTimeout() & 0xff) + (param.getPinTimeout() & 0xff) + 10;
			ret.loadFromMessageRecv(MessageComm.sendAndReceiveWithTimeout(send, timeout * 1000));
		} finally {
			// Restored in finally, so the earlier callback comes back even if the exchange throws.
			onstep = old;
		}
		return ret;
	}

	public static StartEmvResult StartEmv(long amount, long otherAmount, CommEnum.TRANSTYPE transtype,
			CommEnum.ECASHPERMIT ecash, CommEnum.EMVEXECTYPE exectype, CommEnum.FORCEONLINE forceonline) {
		MessageSend send = new MessageSend(CMD_STARTEMV);
		// Both amounts go as decimal text, a zero included as "0", unlike OpenCardReader's empty
		// text.
		send.writeStrLLxx(String.valueOf(amount));
		send.writeStrLLxx(String.valueOf(otherAmount));
		// The transaction type is mapped through UpayPub, while the three flags after it go by
		// ordinal, so their enum orders fix the wire values.
		send.writeByte(UpayPub.get_emv_trans_type(transtype));
		send.writeByte((byte) ecash.ordinal());
		send.writeByte((byte) exectype.ordinal());
		send.writeByte((byte) forceonline.ordinal());
		StartEmvResult ret = new StartEmvResult();
		// Fixed 60 s wait for the reader to answer.
		MessageRecv recv = MessageComm.sendAndReceiveWithTimeout(send, 60000);
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			// readByte is signed, so bytes from 128 up are negative and, like any index past the
			// enum, map to FAIL.
			int r = recv.readByte();
			CommEnum.STARTEMVRESULT[] values = CommEnum.STARTEMVRESULT.values();
			ret.execResult = r >= 0 && r < values.length ? values[r] : CommEnum.STARTEMVRESULT.FAIL;
			// Only a byte of 1 sets onlinePinInput.
			ret.onlinePinInput = recv.readByte() == 1;
		}
		return ret;
	}

	/** The tags a transaction sends online in field 55, and the card data (5A, 57, 5F24). */
	public static List<byte[]> GetTags(CommEnum.TRANSTYPE transtype) {
		List<byte[]> tags = new ArrayList<byte[]>();
		// Two-byte tags are split high byte first, e.g. 0x9F26 into 9F 26, and tags up to 0xFF
		// give one byte, e.g. 0x95 into 95.
		int[] list = {0x9F26, 0x9F27, 0x9F10, 0x9F37, 0x9F36, 0x95, 0x9A, 0x9C, 0x9F02, 0x5F2A, 0x82,
				0x9F1A, 0x9F03, 0x9F33, 0x9F34, 0x9F35, 0x9F1E, 0x84, 0x9F09, 0x9F41, 0x5F34, 0x5A, 0x57, 0x5F24};
		for (int t : list) {
			tags.add(t > 0xff ? new byte[]{(byte) (t >> 8), (byte) t} : new byte[]{(byte) t});
		}
		return tags;
	}

	public static GetEmvDataResult GetEmvData(CommEnum.TRANSTYPE transtype, boolean encrypt) {
		return GetEmvData(GetTags(transtype), encrypt);
	}

	public static GetEmvDataResult GetEmvData(List<byte[]> tags) {
		return GetEmvData(tags, false);
	}

	public static GetEmvDataResult GetEmvData(List<byte[]> tags, boolean encrypt) {
		MessageSend send = new MessageSend(CMD_GETEMVDATA);
		// The first pass sizes the buffer and the second copies into it. Tags are joined with no
		// separators, e.g. [9F 26] and [95] give 9F 26 95, and sent as one length-prefixed block;
		// an empty list gives a zero-length array.
		int n = 0;
		for (byte[] t : tags) {
			n += t.length;
		}
		byte[] all = new byte[n];
		n = 0;
		for (byte[] t : tags) {
			System.arraycopy(t, 0, all, n, t.length);
			n += t.length;
		}
		send.writeBytesLLxx(all);
		// The encrypt flag follows the tags as 1 or 0.
		send.writeByte((byte) (encrypt ? 1 : 0));
		GetEmvDataResult ret = new GetEmvDataResult();
		MessageRecv recv = MessageComm.sendAndReceive(send);
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			ret.tlvData = recv.readLLVar();
			ret.nDatalen = ret.tlvData.length;
			ret.randomdata = recv.readLLVar();
			// The TLV is split into a map keyed by tag text such as "5A"; each card field below
			// stays null when its tag is absent.
			java.util.HashMap<String, byte[]> tlv = Misc.tlv2Map(ret.tlvData, ret.nDatalen);
			ret.pan = tlv.containsKey("5A") ? Misc.removef(Misc.hex2asc(tlv.get("5A"))) : null;
			ret.track2 = tlv.containsKey("57") ? Misc.removef(Misc.hex2asc(tlv.get("57"))) : null;
			ret.pansn = tlv.containsKey("5F34") ? Misc.hex2asc(tlv.get("5F34")) : null;
			ret.expiredate = tlv.containsKey("5F24") ? Misc.hex2asc(tlv.get("5F24")) : null;
		}
		return ret;
	}

	public static GetEmvICDataResult GetEmvICData() {
		GetEmvICDataResult ret = new GetEmvICDataResult();
		MessageRecv recv = MessageComm.sendAndReceive(new MessageSend(CMD_GETEMVICDATA));
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			// Five length-prefixed byte fields in fixed order, kept raw without hex conversion.
			ret.PAN_5A = recv.readLLVar();
			ret.TRACK2EQUDATA_57 = recv.readLLVar();
			ret.PANSN_5F34 = recv.readLLVar();
			ret.APPEXPIREDATE_5F24 = recv.readLLVar();
			ret.random = recv.readLLVar();
		}
		return ret;
	}

	public static EmvDealOnlineRspResult EmvDealOnlineRsp(boolean approved, byte[] data, int len) {
		MessageSend send = new MessageSend(CMD_EMVONLINERSP);
		// Approval goes first as 1 or 0, then the online data.
		send.writeByte((byte) (approved ? 1 : 0));
		send.writeLLxxBytes(data, len);
		EmvDealOnlineRspResult ret = new EmvDealOnlineRspResult();
		// 30 s wait for the reader to answer.
		MessageRecv recv = MessageComm.sendAndReceiveWithTimeout(send, 30000);
		ret.commResult = recv.getCommRet();
		// FAIL is preset, so a transport error or an unknown result byte both read as FAIL.
		ret.authResult = CommEnum.EMVDEALONLINERSP.FAIL;
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			byte r = recv.readByte();
			for (CommEnum.EMVDEALONLINERSP v : CommEnum.EMVDEALONLINERSP.values()) {
				if (v.toByte() == r) {
					ret.authResult = v;
				}
			}
		}
		return ret;
	}

	public static EndEmvResult EndEmv() {
		EndEmvResult ret = new EndEmvResult();
		ret.commResult = MessageComm.sendAndReceive(new MessageSend(CMD_ENDEMV)).getCommRet();
		return ret;
	}

	/** The expiry date (YYMM) from track 2 when none was read: the 4 digits after the separator. */
	public static String Track2Expiredate(String expdate, String track2) {
		// A given expiry of at least 4 characters is returned unchanged, without looking at track
		// 2.
		if (expdate != null && expdate.length() >= 4) {
			return expdate;
		}
		if (track2 != null) {
			// The separator is the first D in either case or, failing that, the first '='.
			int sep = track2.toUpperCase().indexOf('D');
			if (sep < 0) {
				sep = track2.indexOf('=');
			}
			// Four characters must follow the separator: "1234D2512" has sep 4 and length 9,
			// giving "2512".
			if (sep >= 0 && track2.length() >= sep + 5) {
				return track2.substring(sep + 1, sep + 5);
			}
		}
		// With no usable track 2, the original expdate comes back, which may be null or shorter
		// than 4.
		return expdate;
	}

	public static InputPinResult InputPin(byte pinMaxLen, byte timeout, String pan) {
		MessageSend send = new MessageSend(CMD_INPUTPIN);
		send.writeByte(pinMaxLen);
		send.writeByte(timeout);
		// A null PAN is sent as empty text.
		send.writeStrLLxx(pan == null ? "" : pan);
		InputPinResult ret = new InputPinResult();
		// Waits the PIN timeout, read unsigned, plus 5 s, e.g. 60 gives 65000 ms.
		MessageRecv recv = MessageComm.sendAndReceiveWithTimeout(send, ((timeout & 0xff) + 5) * 1000);
		ret.commResult = recv.getCommRet();
		// CANCEL is preset, so a transport error or an unknown key byte reads as CANCEL.
		ret.keyType = CommEnum.POSKEYTYPE.CANCEL;
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			byte k = recv.readByte();
			for (CommEnum.POSKEYTYPE v : CommEnum.POSKEYTYPE.values()) {
				if (v.toByte() == k) {
					ret.keyType = v;
				}
			}
			// Then come the PIN length byte and the length-prefixed PIN block.
			ret.pwdLen = recv.readByte();
			ret.pinBlock = recv.readLLVar();
		}
		return ret;
	}

	public static CalPinResult CalPin(byte[] pin, String pan) {
		MessageSend send = new MessageSend(CMD_CALPIN);
		send.writeBytesLLxx(pin);
		// A null PAN is sent as empty text, as in InputPin.
		send.writeStrLLxx(pan == null ? "" : pan);
		CalPinResult ret = new CalPinResult();
		MessageRecv recv = MessageComm.sendAndReceive(send);
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			ret.pinBlock = recv.readLLVar();
		}
		return ret;
	}

	public static CalMacResult CalMac(CommEnum.MACALG alg, byte[] data, int len) {
		MessageSend send = new MessageSend(CMD_CALMAC);
		// The MAC algorithm is sent as its own byte value, not its ordinal.
		send.writeByte(alg.toByte());
		send.writeLLxxBytes(data, len);
		CalMacResult ret = new CalMacResult();
		MessageRecv recv = MessageComm.sendAndReceive(send);
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			// The reply holds the MAC, a random and the KSN, each length-prefixed.
			ret.macvalue = recv.readLLVar();
			ret.macrandom = recv.readLLVar();
			ret.ksn = recv.readLLVar();
		}
		return ret;
	}

	private static MessageSend mainKeySend(CommEnum.MAINKEYENCRYPT enc, CommEnum.KEYINDEX index,
			CommEnum.MAINKEYTYPE type, byte[] key1, byte[] key2, byte[] checkvalue) {
		MessageSend send = new MessageSend(CMD_LOADMAINKEY);
		// Encryption mode and key type go by ordinal, the index by its own byte value.
		send.writeByte((byte) enc.ordinal());
		send.writeByte(index.toByte());
		send.writeByte((byte) type.ordinal());
		byte[] key = key1;
		// Only DOUBLE joins key1 and key2, e.g. two 8-byte halves into 16 bytes, and then both
		// must be non-null; other types send key1 alone.
		if (type == CommEnum.MAINKEYTYPE.DOUBLE) {
			key = new byte[key1.length + key2.length];
			System.arraycopy(key1, 0, key, 0, key1.length);
			System.arraycopy(key2, 0, key, key1.length, key2.length);
		}
		send.writeBytesLLxx(key);
		send.writeBytesLLxx(checkvalue);
		return send;
	}

	/** Loads a main key and has the reader check it against the given check value. */
	public static LoadMainKeyResult LoadMainKey(CommEnum.MAINKEYENCRYPT enc, CommEnum.KEYINDEX index,
			CommEnum.MAINKEYTYPE type, byte[] key1, byte[] key2, byte[] checkvalue) {
		return loadMainKey(mainKeySend(enc, index, type, key1, key2, checkvalue));
	}

	/** Loads a main key and returns the check value the reader computes. */
	public static LoadMainKeyResult LoadMainKey2(CommEnum.MAINKEYENCRYPT enc, CommEnum.KEYINDEX index,
			CommEnum.MAINKEYTYPE type, byte[] key1, byte[] key2, byte[] checkvalue) {
		return loadMainKey(mainKeySend(enc, index, type, key1, key2, null));
	}

	private static LoadMainKeyResult loadMainKey(MessageSend send) {
		LoadMainKeyResult ret = new LoadMainKeyResult();
		MessageRecv recv = MessageComm.sendAndReceive(send);
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			// loadResult is true only for a first byte of 1; the check value follows.
			ret.loadResult = recv.readByte() == 1;
			ret.checkvalue = recv.readLLVar();
		}
		return ret;
	}

	/** Loads work keys given as one block: each key followed by its 4-byte check value. */
	public static LoadWorkKeyResult LoadWorkKey(CommEnum.KEYINDEX index, CommEnum.WORKKEYTYPE type,
			byte[] data, int len) {
		MessageSend send = new MessageSend(CMD_LOADWORKKEY);
		send.writeByte(index.toByte());
		send.writeByte((byte) type.ordinal());
		// A zero byte goes in the slot where LoadWorkKey2 sends its key kind.
		send.writeByte((byte) 0);
		send.writeLLxxBytes(data, len);
		return loadWorkKey(send);
	}

	/** Loads one work key (kind 1 PIN, 2 MAC, 3 track) given as its halves and check value. */
	public static LoadWorkKeyResult LoadWorkKey2(CommEnum.KEYINDEX index, CommEnum.WORKKEYTYPE type,
			byte kind, byte[] keyA, byte[] keyB, byte[] checkvalue) {
		MessageSend send = new MessageSend(CMD_LOADWORKKEY);
		send.writeByte(index.toByte());
		send.writeByte((byte) type.ordinal());
		send.writeByte(kind);
		byte[] key = keyA;
		// DOUBLE and DOUBLEMAG join the two halves; other types use keyA only.
		if (type == CommEnum.WORKKEYTYPE.DOUBLE || type == CommEnum.WORKKEYTYPE.DOUBLEMAG) {
			key = new byte[keyA.length + keyB.length];
			System.arraycopy(keyA, 0, key, 0, keyA.length);
			System.arraycopy(keyB, 0, key, keyA.length, keyB.length);
		}
		// Key and check value are joined into one block, e.g. a 16-byte key and a 4-byte check
		// value give 20 bytes; checkvalue must not be null.
		byte[] block = new byte[key.length + checkvalue.length];
		System.arraycopy(key, 0, block, 0, key.length);
		System.arraycopy(checkvalue, 0, block, key.length, checkvalue.length);
		send.writeBytesLLxx(block);
		return loadWorkKey(send);
	}

	private static LoadWorkKeyResult loadWorkKey(MessageSend send) {
		LoadWorkKeyResult ret = new LoadWorkKeyResult();
		MessageRecv recv = MessageComm.sendAndReceive(send);
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			ret.loadResult = recv.readByte() == 1;
		}
		return ret;
	}

	/**
	 * The action is sent by its byte value, then the AID as a length-prefixed block.
	 */
	public static ICAidResult ICAidManage(CommEnum.ICAIDACTION action, byte[] aid) {
		MessageSend send = new MessageSend(CMD_AIDMANAGE);
		send.writeByte(action.toByte());
		send.writeBytesLLxx(aid);
		ICAidResult ret = new ICAidResult();
		MessageRecv recv = MessageComm.sendAndReceive(send);
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			ret.aid = recv.readLLVar();
			// aidLen is taken from the returned bytes, not from a separate reply field.
			ret.aidLen = ret.aid.length;
		}
		return ret;
	}

	public static ICPublicKeyResult ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION action, byte[] key) {
		MessageSend send = new MessageSend(CMD_PUBKEYMANAGE);
		send.writeByte(action.toByte());
		send.writeBytesLLxx(key);
		ICPublicKeyResult ret = new ICPublicKeyResult();
		MessageRecv recv = MessageComm.sendAndReceive(send);
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			ret.publicKey = recv.readLLVar();
			ret.publicKeyLen = ret.publicKey.length;
		}
		return ret;
	}

	public static GetDateTimeResult GetDatetime() {
		GetDateTimeResult ret = new GetDateTimeResult();
		MessageRecv recv = MessageComm.sendAndReceive(new MessageSend(CMD_GETDATETIME));
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			// Fixed 14-character field.
			ret.datetime = recv.readString(14);
		}
		return ret;
	}

	public static SetDateTimeResult SetDatetime(String datetime, int timeout) {
		MessageSend send = new MessageSend(CMD_SETDATETIME);
		// Written with writeString rather than the length-prefixed writer. timeout is passed
		// straight through, so it is in the same unit as the millisecond values the other methods
		// pass.
		send.writeString(datetime);
		SetDateTimeResult ret = new SetDateTimeResult();
		MessageRecv recv = MessageComm.sendAndReceiveWithTimeout(send, timeout);
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			ret.bResult = recv.readByte();
		}
		return ret;
	}

	public static GetDeviceParamsResult GetDeviceParams() {
		GetDeviceParamsResult ret = new GetDeviceParamsResult();
		MessageRecv recv = MessageComm.sendAndReceive(new MessageSend(CMD_GETPARAMS));
		ret.commResult = recv.getCommRet();
		// bsucc only reflects the transport result.
		ret.bsucc = ret.commResult == CommEnum.COMMRET.NOERROR;
		if (ret.bsucc) {
			ret.params = recv.readText(false);
		}
		return ret;
	}

	public static SetDeviceParamsResult SetDeviceParams(String params) {
		MessageSend send = new MessageSend(CMD_SETPARAMS);
		send.writeStrLLxx(params);
		SetDeviceParamsResult ret = new SetDeviceParamsResult();
		ret.commResult = MessageComm.sendAndReceive(send).getCommRet();
		ret.bsucc = ret.commResult == CommEnum.COMMRET.NOERROR;
		return ret;
	}

	/** The terminal's unique id (TUSN) with a random and the id enciphered under the factor. */
	public static GetTusnInfoResult GetTusnInfo(String factor) {
		MessageSend send = new MessageSend(CMD_GETTUSN);
		// A null factor is sent as empty text.
		send.writeStrLLxx(factor == null ? "" : factor);
		GetTusnInfoResult ret = new GetTusnInfoResult();
		MessageRecv recv = MessageComm.sendAndReceive(send);
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			ret.tusn = recv.readText(false);
			ret.random = recv.readText(false);
			ret.sndata = recv.readText(false);
		}
		return ret;
	}

	/** Field 59's terminal-information part: TUSN, random and cipher as tagged text. */
	public static String Get59dataPI(String pan) {
		// The PAN serves as the factor; null comes back on any transport error.
		GetTusnInfoResult r = GetTusnInfo(pan);
		if (r.commResult != CommEnum.COMMRET.NOERROR) {
			return null;
		}
		// Part 01 is always "6" and parts 02 to 04 carry the reader's texts, all after the "A2"
		// prefix.
		return "A2" + part("01", "6") + part("02", r.tusn) + part("03", r.random) + part("04", r.sndata);
	}

	private static String part(String tag, String value) {
		// A 2-character tag, the value length as 3 digits, then the value, e.g. part("01", "6")
		// gives "010016".
		return tag + String.format("%03d", value.length()) + value;
	}

	public static byte[] createQRcodeImage(int width, String data) {
		createQRcode.QrData qr = createQRcode.createQR(data);
		// Returns the encoded buffer, or null when createQR gives null.
		return qr == null ? null : qr.buffer;
	}

	public static ShowBitMapResult ShowBitMap(int width, int index, byte[] bitmap) {
		MessageSend send = new MessageSend(CMD_SHOWBITMAP);
		// Width and index each go as one byte, so only their low 8 bits are sent.
		send.writeByte((byte) width);
		send.writeByte((byte) index);
		send.writeBytesLLxx(bitmap);
		ShowBitMapResult ret = new ShowBitMapResult();
		MessageRecv recv = MessageComm.sendAndReceive(send);
		ret.commResult = recv.getCommRet();
		if (ret.commResult == CommEnum.COMMRET.NOERROR) {
			ret.showret = recv.readByte();
		}
		return ret;
	}

	/** Sends a firmware image in 1 KB blocks: BEGIN with the size, UPDATEING blocks, END. */
	public static UpdatePosResult UpdatePos(IUpdatePosProc proc) {
		UpdatePosResult ret = new UpdatePosResult();
		try {
			int total = proc.totalsize();
			int sent = 0;
			byte[] block = new byte[1024];
			// State machine: BEGIN sends the total size, each UPDATEING request sends the next
			// block, and END follows once everything is out. For example, 2500 bytes take BEGIN,
			// blocks of 1024, 1024 and 452, then END, which is five exchanges; a size of 0 goes
			// straight from BEGIN to END.
			CommEnum.UPDATESTATUS status = CommEnum.UPDATESTATUS.BEGIN;
			while (true) {
				// A fresh request for every step, since each carries only its own status and
				// payload.
				MessageSend send = new MessageSend(CMD_UPDATEPOS);
				send.writeByte(status.toByte());
				if (status == CommEnum.UPDATESTATUS.BEGIN) {
					send.writeInt(total);
				} else if (status == CommEnum.UPDATESTATUS.UPDATEING) {
					// Asks for at most the remaining bytes, and sent advances by what proc.read
					// actually returned.
					int n = proc.read(block, 0, Math.min(block.length, total - sent));
					send.writeLLxxBytes(block, n);
					sent += n;
				}
				MessageRecv recv = MessageComm.sendAndReceiveWithTimeout(send, 30000);
				ret.commResult = recv.getCommRet();
				// A transport error ends the update at once with that result.
				if (ret.commResult != CommEnum.COMMRET.NOERROR) {
					return ret;
				}
				// The reply holds a 2-character code, a status byte, then 1 for success.
				ret.rescode = CommEnum.UPDATERESCODE.fromString(recv.readString(2));
				ret.resstatus = CommEnum.UPDATESTATUS.frombyte(recv.readByte());
				ret.bUpdateSucc = recv.readByte() == 1;
				// Progress is reported after every successful reply, including BEGIN with 0 sent.
				proc.UpdateProcess(total, sent);
				// Stops on any code other than SUCC or once the END reply is parsed, leaving ret
				// with the last reply's fields.
				if (ret.rescode != CommEnum.UPDATERESCODE.SUCC || status == CommEnum.UPDATESTATUS.END) {
					return ret;
				}
				// The next status depends only on the bytes sent so far.
				status = sent < total ? CommEnum.UPDATESTATUS.UPDATEING : CommEnum.UPDATESTATUS.END;
			}
		} catch (IOException e) {
			// An IOException anywhere in the loop is reported as OTHERERR, and no further requests
			// are sent.
			ret.commResult = CommEnum.COMMRET.OTHERERR;
			return ret;
		}
	}
}
