/*
 * Decodes a card-read reply into typed public fields. loadFromMessageRecv records the
 * communication result and then, for a read-card reply, fills the inherited tag map through
 * loadFromRecv. It copies each Tag entry into a field as an int, a raw-byte string or a hex
 * string, and each field is reassigned, so a tag missing from the reply leaves its field null, 0
 * or false. For card type 3 on manufacturer IDs 12 or 23, it also zeroes a nonzero TVR (tag 95)
 * inside the IC data. When the tracks are flagged plain, they are cut to their declared lengths.
 * The other methods then read these fields.
 */
package com.mf.mpos.pub.result;

import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.EmvTagDef;
import com.mf.mpos.pub.EmvTlvData;
import com.mf.mpos.util.Misc;
import com.dorvafen.comm.MessageRecv;

import java.util.Locale;

/**
 * 读卡操作返回的结果
 * 
 * 
 */
public class  ReadCardResult extends CommTLVResult {
    public String  posInputAmount;

    /**
     * These one-byte codes are the keys into the map that loadFromRecv fills. Each constructor
     * argument is narrowed to a byte.
     */
    public enum Tag {
        cardType(0x01), 
        pan(0x02), 
        expData(0x03), 
        serviceCode(0x04), 
        track2Len(0x05), 
        track3Len(0x06), 
        track2(0x07), 
        track3(0x08), 
        randomdata(0x09), 
        plaintlen(0x0a), 
        icData(0x0b), 
        fallback(0x0c), 
        pinLen(0x0d), 
        pinblock(0x0e), 
        pansn(0x0f), 
        ksn(0x10), 
        mac(0x11), 
        macrandom(0x12), 
        encPAN(0x13), 
        trackisplain(0x14),
        cardname(0x15), 
        fallback_error(0x16), 
        pin_ksn(0x17),
        ic_ksn(0x18), 
        mag_ksn(0x19), 
        mac_ksn(0x1A), 
        encryptPan(0x1B), 
        signData(0x1C), 
        scanCode(0x1D), 
        traceNo(0x1E),
        amount(0x1F),
        transType(0x20),
        emvResult(0x21),
        
        /**
         * 0xff narrows to the byte -1. loadFromMessageRecv reads no field from this tag.
         */
        Max(0xff);
        byte tag;
        private Tag(int t) {
            tag = (byte) t;
        }

        public byte toByte() {
            return tag;
        }
    }

    private static final String TAG = "ReadCardResult";
    public int                  cardType;     // 卡类型
    public String               pan;            // 主帐号
    public String               expData;        // 有效期
    public String               serviceCode;    // 服务代码
        
    public int                  track2Len;      // 二磁道长度
    public int                  track3Len;      // 三磁道长度
    public String               track2;         // 二磁道
    public String               track3;         // 三磁道
    public String               randomdata;     // 随机数
    /**
     * Reads the same tag as randomdata, but hex-encoded rather than turned into a string byte for
     * byte.
     */
    public String               randomDataHex;
    public int                  plaintlen;
    public String               icData;         // IC数据
    public boolean              fallback;       // 是否降级操作
    public int                  pinLen;         // 密码长度
    public String               pinblock;       // 密码块
    public String               pansn;          // PAN序列号
    public String               ksn;            // KSN
    public String               mac;            // MAC
    public String               macrandom;      // MAC随机数
    public boolean              trackisplain;   // 二磁道三磁道是否明文
    public String               cardname;       // 卡名称
    public String               encPAN;
    public int                  fallback_error;
    public String ic_ksn;// 加密IC卡数据使用的KSN
    public String pin_ksn;// 加密PINblock使用的KSN
    public String mac_ksn;// 加密MAC使用的KSN
    public String mag_ksn;// 加密MAG二三磁道数据使用的KSN
    public String encryptPan;// 加密PAN
    public String signData;
    public String scanCode;
    public String traceNo;
    public String transType;
    //EMV处理结果
    public int emvResult;
    
	// 是否成功
	public boolean isSucc() {
		// Only card types 1, 2 and 3 (swipe, insert, tap) count as success. Cancel, timeout, error
		// and any other code return false even with NOERROR.
		return (commResult == CommEnum.COMMRET.NOERROR)
				&& (cardType == 1 || cardType == 2 || cardType == 3);
	}

	/**
	 * loadFromMessageRecv never sets this field; it puts the reply's amount tag into
	 * posInputAmount instead. Only setAmount changes it.
	 */
	private long amount;

	public long getAmount() {
		return amount;
	}

    /*
     * 用卡类型解释:0:取消；1：刷卡；2：插卡；3：挥卡;4：强制IC卡;5:超时;6:读卡错误
     */
	public String getCartTypeName() {
        // Locale.CHINA prints as zh_CN, so any locale whose string contains it gets the Chinese
        // names and all others get English. An unlisted code such as 7 gives "Card Type:7".
        if (!Controler.locale.toString().contains(Locale.CHINA.toString())) {
            switch(cardType){
                case 0: 
                    return "Canceled";
                case 1: 
                    return "Swipe card";
                case 2: 
                    return "Insert card";
                case 3: 
                    return "Swing card";
                case 4: 
                    return "Force IC";
                case 5: 
                    return "Timeout";
                case 6: 
                    return "Error";
                default: 
                    return String.format("Card Type:%d", cardType);
            }
        } else {
            switch(cardType){
                case 0: 
                    return "取消";
                case 1: 
                    return "刷卡";
                case 2: 
                    return "插卡";
                case 3: 
                    return "挥卡";
                case 4: 
                    return "强制IC卡";
                case 5: 
                    return "超时";
                case 6: 
                    return "读卡错误";
                default: 
                    return String.format("用卡类型:%d", cardType);
            }
                
        }
   
	}
	 /**
	  * Swaps codes 6 and 8 and passes every other code through unchanged, so 3 stays 3; the TVR
	  * branch tests for that value.
	  */
	 public int getCcardTypeCode(){
        if(cardType==6){
            return 8;
        }else if(cardType==8){
            return 6;
         }

        return cardType;
    }

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public String getTrack2_byLen() {
		// Truncates without changing the field. If track2 has 38 characters and track2Len is 37,
		// the first 37 are returned; a null or shorter string is returned as it is.
		if (track2 != null && track2.length() > track2Len) {
			return track2.substring(0, track2Len);
		}
		return track2;
	}

	public String getTrack3_byLen() {
		if (track3 != null && track3.length() > track3Len) {
			return track3.substring(0, track3Len);
		}
		return track3;
	}

	public void loadFromMessageRecv(MessageRecv recv) {
		// Set before the command check, so even a reply to another command still reports its
		// communication status.
		commResult = recv.getCommRet();
		// Any other command leaves every card field at its previous value.
		if (recv.getCommandId() != Controler.CMD_READCARD && recv.getCommandId() != 0x8019)
			return;
		// loadFromRecv adds to the inherited map without clearing it, so tags from an earlier load
		// stay readable.
		loadFromRecv(recv);
		cardType = GetInt(Tag.cardType);
		pan = GetString(Tag.pan);
		expData = GetString(Tag.expData);
		serviceCode = GetString(Tag.serviceCode);

		track2Len = GetInt(Tag.track2Len);
		track3Len = GetInt(Tag.track3Len);
		// Tracks are converted at two characters per byte, so the string lengths count characters,
		// and these are the units track2Len and track3Len are compared against below.
		track2 = GetStringHex2Asc(Tag.track2);
		track3 = GetStringHex2Asc(Tag.track3);
		randomdata = GetString(Tag.randomdata);
        randomDataHex = GetStringHex2Asc(Tag.randomdata);
        plaintlen = GetInt(Tag.plaintlen);
        icData = GetStringHex2Asc(Tag.icData);
        
        // 非接卡且为特定厂商时，处理IC数据中的95域(TVR)
        if(getCcardTypeCode()==3 && (Controler.s_nManufacturerID==12 || Controler.s_nManufacturerID==23)){
            int  nOffset = 0;
            // GetBytes returns the array stored in the map, so zeroing it below also changes the
            // stored icData tag.
            byte data[] = GetBytes(Tag.icData.toByte());
            int iccDataLen = (data != null) ? data.length : 0;

            // iccDataLen is never updated, so the loop ends only through one of its breaks.
            while (iccDataLen > 0) {
                EmvTlvData tlv = new EmvTlvData();
                // Each parse step returns the bytes it consumed, so after the tag and the length
                // nOffset points at the start of the value.
                int len = Misc.tlvParseTag(tlv, data, nOffset);
                if (len < 0) {
                    break;
                }

                nOffset += len;

                len = Misc.tlvParseData(tlv, data, nOffset);
                if (len < 0) {
                    break;
                }

                nOffset += len;

                // Stops the walk if the parsed length is negative or the value would run past the
                // end of the buffer.
                if (tlv.dataLen < 0 || nOffset > data.length || tlv.dataLen > data.length - nOffset) {
                    break;
                }

                if (tlv.isTag(EmvTagDef.EMV_TAG_95_TM_TVR)) {
                    // Compares the TVR value against all zeros. Only a nonzero TVR is zeroed and
                    // icData re-encoded, and the walk ends at the first tag 95 either way.
                    byte zeroBuff[] = new byte[tlv.dataLen];
                    if (Misc.memcmp(tlv.data, zeroBuff, tlv.dataLen) != 0) {
                        Misc.memcpy(data,nOffset, zeroBuff, 0, tlv.dataLen);
                        Log.v(TAG, "change 95:");
                        Log.v(TAG, icData);
                        icData = Misc.hex2asc(data, data.length*2, 0);
                        Log.v(TAG, icData);
                    }
                    break;
                }

                // Skips over the value to reach the next tag.
                nOffset += tlv.dataLen;
            }
        }
        
        pansn = GetStringHex2Asc(Tag.pansn);
        fallback = GetBoolean(Tag.fallback);
        pinLen = GetInt(Tag.pinLen);
        pinblock = GetStringHex2Asc(Tag.pinblock);//密码块
        // ksn, mac and macrandom are converted byte for byte, not hex-encoded like the *_ksn
        // fields below.
        ksn = GetString(Tag.ksn);
        mac = GetString(Tag.mac);
        macrandom = GetString(Tag.macrandom);
        trackisplain = GetBoolean(Tag.trackisplain);
        cardname = GetString(Tag.cardname);
        
        encPAN = GetStringHex2Asc(Tag.encPAN);
        fallback_error = GetInt(Tag.fallback_error);
        ic_ksn = GetStringHex2Asc(Tag.ic_ksn);
        pin_ksn = GetStringHex2Asc(Tag.pin_ksn);
        mac_ksn = GetStringHex2Asc(Tag.mac_ksn);
        mag_ksn = GetStringHex2Asc(Tag.mag_ksn);
        encryptPan = GetStringHex2Asc(Tag.encryptPan);
        
        signData = GetStringHex2Asc(Tag.signData);
        scanCode = GetStringHex2Asc(Tag.scanCode);
        traceNo = GetStringHex2Asc(Tag.traceNo);
        posInputAmount = GetStringHex2Asc(Tag.amount);
        transType = GetStringHex2Asc(Tag.transType);
        emvResult = GetInt(Tag.emvResult);
        
        // Only plain tracks are trimmed. For example, a 40-character track3 with track3Len 37
        // keeps its first 37 characters.
        if (trackisplain) {
			if (track2 != null && track2.length() > track2Len) {
				track2 = track2.substring(0, track2Len);
			}
			if (track3 != null && track3.length() > track3Len) {
				track3 = track3.substring(0, track3Len);
			}
		}
	}

	// 取终端唯一标识，只用后16位
	public String getPsamID() {
		// Keeps the last 16 characters, so a 20-character ksn returns characters 4 to 19. A null
		// ksn, or one of 16 characters or fewer, gives "".
		if (ksn != null && ksn.length() > 16) {
			return ksn.substring(ksn.length() - 16);
		}
		return "";
	}

	public int getFallback_error() {
		return fallback_error;
	}

	@Override
	public String toString() {
		return toString(this);
	}

    /**
     * Calls toDisplayName on commResult, so commResult must be set first, as loadFromMessageRecv
     * does. Only a subset of the fields is listed.
     */
    public static String toString(ReadCardResult readCardResult) {
        StringBuilder sb = new StringBuilder();
        sb.append("Communication results:" + readCardResult.commResult.toDisplayName() + "\n");
        sb.append("Card type:" + readCardResult.cardType + "\n");
        sb.append("Explanation by card type:" + readCardResult.getCartTypeName() + "\n");
        sb.append("Whether FallBack:" + (readCardResult.fallback ? "Yes" : "No") + "\n");
        sb.append("Main account:" + readCardResult.pan + "\n");
        sb.append("Card validity:" + readCardResult.expData + "\n");
        sb.append("Service code:" + readCardResult.serviceCode + "\n");
        sb.append("Track 2 length:" + readCardResult.track2Len + "\n");
        sb.append("Track 2 message:" + readCardResult.track2 + "\n");
        sb.append("Track 3 length:" + readCardResult.track3Len + "\n");
        sb.append("Track 3 message:" + readCardResult.track3 + "\n");
        sb.append("Random data:" + readCardResult.randomdata + "\n");
        sb.append("Card serial No.:" + readCardResult.pansn + "\n");
        sb.append("IC card data:" + readCardResult.icData + "\n");
        sb.append("PIN length:" + readCardResult.pinLen + "\n");
        sb.append("PIN Ciphertext:" + readCardResult.pinblock + "\n");

		return sb.toString();
	}
}
