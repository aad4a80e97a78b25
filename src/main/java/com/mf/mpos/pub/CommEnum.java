/*
 * Holds the shared protocol vocabulary: integer result codes plus enums that each wrap a numeric
 * code and expose it through toByte (or toInt) for building command data. Decoding goes the other
 * way through static helpers: UPDATESTATUS.frombyte, UPDATERESCODE.fromString and the two toEnum
 * methods each map a received value back to a constant. Several enums also provide English display
 * text. COMMRET.toDisplayName reads the shared static Controler.locale, so its output depends on
 * that field at call time.
 */
package com.mf.mpos.pub;

import java.util.Locale;

/**
 * 定义了与内核交互相关的枚举
 */
public class CommEnum {
    /**
     * The RESULT_* codes run consecutively from 0x3030 to 0x3038, except that two names share one
     * value.
     */
    public static final int RESULT_OK			= 0x3030;
    public static final int RESULT_CMD_NOT_SUPPORT = 0x3031;
    public static final int RESULT_PARAMS 		= 0x3032;
    public static final int RESULT_DATALEN 	= 0x3033;
    public static final int RESULT_PARSE_DATA	= 0x3034;
    /**
     * RESULT_FRAME has the same value as RESULT_PARSE_DATA (0x3034), so a received code cannot
     * tell them apart. A switch cannot use both as case labels, because duplicate case constants
     * do not compile.
     */
    public static final int RESULT_FRAME 		= 0x3034;
    public static final int RESULT_CHECKLRC 	= 0x3035;
    public static final int RESULT_OTHER_ERRORS= 0x3036;
    public static final int RESULT_TIMEOUT 	= 0x3037;
    public static final int RESULT_STATUS 		= 0x3038;
	public enum CONNECTMODE
	{
		BLUETOOTH,
		AUDIO,
		BLE,
		HID
	}
	/*命令处理结果*/
	public enum COMMRET
	{
		NOERROR,	//成功
		CMDNOTSUPPORT,	//不支持的命令
		PARAMSERR,	//参数错误
		DATALENERR,//数据长度错误
		PARSEDATAERR,//解析数据错误
		LRCDATAERR,//校验错误
		OTHERERR,	//其他错误
		TIMEOUT,	//接收超时
		STATUS,		//状态错误
		CONNFAIL,	//连接失败
		CONNDISCONNECT, //设备未连接
		CANCEL;		//用户取消
		public String toDisplayName()
		{
			// When Controler.locale equals Locale.ENGLISH, the raw constant name is returned, e.g.
			// TIMEOUT gives "TIMEOUT". Otherwise TIMEOUT gives "Receive timeout". Locale.equals
			// compares country too, so an en_US locale is not equal and takes the phrase path. The
			// field must be non-null or this call throws NullPointerException.
			if(Controler.locale.equals(Locale.ENGLISH))
				return this.name();
			if(this==CANCEL)
				return "Canceled";
			if(this==CMDNOTSUPPORT)
				return "Command is not supported";
			if(this==CONNDISCONNECT)
				return "Device is not connected";
			if(this==CONNFAIL)
				return "Connection failed";
			if(this==TIMEOUT)
				return "Receive timeout";
			// Only five constants have phrases; NOERROR, PARAMSERR and the rest fall back to
			// name() under every locale.
			return this.name();
		}
	}

	/*内核运行状态*/
	public enum POSSTATUS
	{
		WORKKEYLOAD(0),	//工作密钥已下载
		MAINKEYLOAD(1),	//主密钥已下载
		KEKLOAD(2),		//KEK下载成功
		/**
		 * 255 does not fit a signed byte, so toByte returns (byte)255 = -1.
		 */
		DEFAULT(255)
		;
		private int m_status;
		private POSSTATUS(int status)
		{
			this.m_status=status;
		}
		public byte toByte()
		{
			return (byte)this.m_status;
		}
	}

	/**刷卡回显**/
	public enum SWIPECARDTYPE
	{
		/**
		 * Codes skip 0x07–0x09 and 0x0B, and no decode method exists here, so mapping a received
		 * byte back to a constant needs a search over values().
		 */
		USERCACEL((byte)0x00),
		MAGCARD((byte)0x01),
		ICCARD((byte)0x02),
		RFID((byte)0x03),
		FORCEIC((byte)0x04),
		TIMEOVER((byte)0x05),
		CHECKERR((byte)0x06),
		LRC_ERR((byte)0x0A),
		PARITY_ERR((byte)0x0C);
		;
		private byte value;
		private SWIPECARDTYPE(byte value)
		{
			this.value=value;
		}
		public byte toByte()
		{
			return this.value;
		}
		/**
		 * LRC_ERR and PARITY_ERR have no phrase and return their constant names.
		 */
		public String toDisplayName() {
			if(this==USERCACEL)
				return "User Cancel";
			else if(this==MAGCARD)
				return "Magnetic stripe cards";
			else if(this==ICCARD)
				return "IC Card";
			else if(this==RFID)
				return "RIID Card";
			else if(this==FORCEIC)
				return "Mandatory use of IC cards";
			else if(this==TIMEOVER)
				return "Timeout";
			else if(this==CHECKERR)
				return "Check error";
			else
				return this.name();
		}
	}
	/**刷卡PAN掩码**/
	public enum PANMASK
	{
		NOMASK(0),
		MASK(1);
		private int m_mask;
		private PANMASK(int mask)
		{
			this.m_mask=mask;
		}
		public byte toByte()
		{
			return (byte)this.m_mask;
		}
	}
	/**读卡磁道**/
	public enum READCARDTRACK
	{
		/**
		 * COMBINED is TRACK2|TRACK3 (2|4 = 6). Each _N variant is its base plus 16, e.g. TRACK2_N
		 * = 2+16 = 18 and COMBINED_N = 6+16 = 22.
		 */
		TRACK2(2),
		TRACK3(4),
		COMBINED(6),
		TRACK2_N(18),
		TRACK3_N(20),
		COMBINED_N(22);
		private int m_track;
		private READCARDTRACK(int track)
		{
			this.m_track=track;
		}
		public byte toByte()
		{
			return (byte)this.m_track;
		}
	}
	/**开启刷卡类型**/
	public enum OPENCARDTYPE
	{
		/**
		 * Values act as bit flags MAGCARD=1, IC=2, RFID=4, and every combined constant is their
		 * OR. For example COMBINED = 1|2 = 3, IC_RFID = 2|4 = 6 and MAG_IC_RFID = 1|2|4 = 7.
		 */
		MAGCARD(1),
		IC(2),
		COMBINED(3),
		RFID(4),
		MAG_RFID(5),
		IC_RFID(6),
		MAG_IC_RFID(7),
		;
		private int m_type;
		private OPENCARDTYPE(int type)
		{
			this.m_type=type;
		}
		public byte toByte()
		{
			return (byte)this.m_type;
		}
	}
	/**MAC算法**/
	public enum MACALG
	{
		/**
		 * Three code ranges: 0x00–0x02, 0x0a–0x0d, and 0x6e–0x71. Each _DUCKPT code is its plain
		 * counterpart plus 0x64, e.g. UPAY 0x0a + 0x64 = 0x6e.
		 */
		UCB(0x00),
		X99(0x01),
		EBC(0x02),

		ENCRYPTION_MAC_UPAY(0x0a),
		ENCRYPTION_MAC_X99(0x0b),
		ENCRYPTION_MAC_X919(0x0c),
		ENCRYPTION_MAC_XOR(0x0d),

		ENCRYPTION_MAC_UPAY_DUCKPT(0x6e),
		ENCRYPTION_MAC_X99_DUCKPT(0x6f),
		ENCRYPTION_MAC_X919_DUCKPT(0x70),
		ENCRYPTION_MAC_XOR_DUCKPT(0x71)
		;
		private int m_macAlg;
		private MACALG(int macAlg)
		{
			this.m_macAlg=macAlg;
		}
		public byte toByte()
		{
			return (byte)this.m_macAlg;
		}
	}
	/**主密钥加密方式**/
	public enum MAINKEYENCRYPT
	{
		/**
		 * Codes run 0–7 with no gaps, so each code equals the ordinal. This holds only while the
		 * declaration order is kept.
		 */
		KEK(0),
		MAINKEY(1),
		PLAINTEXT(2),
		
		KEK_SN(3),
		KEK_FIXED(4),
		KEK_DXY_TEST(5),
		KEK_DXY_PRODUCE(6),
		KEK_SM(7)
		;
		private int m_encrypt;
		private MAINKEYENCRYPT(int encrypt)
		{
			this.m_encrypt=encrypt;
		}
		public byte toByte()
		{
			return (byte)this.m_encrypt;
		}
	}
	/**
	 * KEK长度类型
	 */
	public enum KEKTYPE
	{
		/** 单倍KEK */
		SIGNALE(1),
		/** 双倍KEK */
		DOUBLE(2);
		;
		/**
		 * SIGNALE sends 1 and DOUBLE sends 2.
		 */
		private int m_kekType;
		private KEKTYPE(int kekType)
		{
			this.m_kekType=kekType;
		}
		public byte toByte()
		{
			return (byte)this.m_kekType;
		}
	}

	/**主密钥长度类型**/
	public enum MAINKEYTYPE
	{
		SIGNALE(1),
		DOUBLE(2)
		;
		private int m_mainKeyLen;
		private MAINKEYTYPE(int mainKeyLen)
		{
			this.m_mainKeyLen=mainKeyLen;
		}
		public byte toByte()
		{
			return (byte)this.m_mainKeyLen;
		}
	}
	/**工作密钥类型**/
	public enum WORKKEYTYPE
	{
		/**
		 * Codes 1–4 match the declaration order, but this enum has no decode method.
		 */
		SIGNALE(1),
		DOUBLE(2),
		DOUBLEMAG(3),
		SIGNALEMAG(4)
		;
		private int m_workKeyType;
		private WORKKEYTYPE(int workKeyType)
		{
			this.m_workKeyType=workKeyType;
		}
		public byte toByte()
		{
			return (byte)this.m_workKeyType;
		}
	}
	/**IC卡公钥操作**/
	public enum ICPUBLICKEYACTION
	{
		/**
		 * Uses the same codes 1–5 as ICAIDACTION. Keeping two separate types stops a key action
		 * from being passed where an AID action is expected.
		 */
		CLEAR(1),
		ADD(2),
		DELETE(3),
		READLIST(4),
		READAPPOINT(5)
		;
		private int m_action;
		private ICPUBLICKEYACTION(int action)
		{
			this.m_action=action;
		}
		public byte toByte()
		{
			return (byte)this.m_action;
		}
	}
	/**IC卡AID操作**/
	public enum ICAIDACTION
	{
		CLEAR(1),
		ADD(2),
		DELETE(3),
		READLIST(4),
		READAPPOINT(5)
		;
		private int m_action;
		private ICAIDACTION(int action)
		{
			this.m_action=action;
		}
		public byte toByte()
		{
			return (byte)this.m_action;
		}
	}
	/**电子现金许可**/
	public enum ECASHPERMIT
	{
		FORBIT(0),
		PERMIT(1)
		;
		private int m_permit;
		private ECASHPERMIT(int permit)
		{
			this.m_permit=permit;
		}
		public byte toByte()
		{
			return (byte)(this.m_permit);
		}
	}
	/**EMV执行方式**/
	public enum EMVEXECTYPE
	{
		/**
		 * The codes are not in declaration order, so ordinal() cannot stand in for toByte() here.
		 */
		FULL(0x06),
		PART(0x01)
		;
		private int m_type;
		private EMVEXECTYPE(int type)
		{
			this.m_type=type;
		}
		public byte toByte()
		{
			return (byte)this.m_type;
		}
	}
	/**强制联机**/
	public enum FORCEONLINE
	{
		/**
		 * Stores the characters '0' and '1', so toByte yields 48 and 49, not 0 and 1.
		 */
		NO('0'),
		YES('1')
		;
		private int m_force;
		private FORCEONLINE(int force)
		{
			this.m_force=force;
		}
		public byte toByte()
		{
			return (byte)(this.m_force);
		}
	}
	/**IC卡断电方式**/
	public enum POWERACTION
	{
		POWEROFF(1),
		SUSPEND(2)
		;
		private int m_action;
		private POWERACTION(int action)
		{
			this.m_action=action;
		}
		public byte toByte()
		{
			return (byte)(this.m_action);
		}
	}
	/**按键结果**/
	public enum POSKEYTYPE
	{
		/**
		 * Codes 0, 2 and 6 have gaps, so they are not ordinals.
		 */
		OK(0),
		TIMEOUT(2),
		CANCEL(6)
		;
		private int m_key;
		private POSKEYTYPE(int key)
		{
			this.m_key=key;
		}
		public byte toByte()
		{
			return (byte)this.m_key;
		}
	}

	/**启动EMV返回**/
	public enum STARTEMVRESULT
	{
		/**
		 * No wire code; values are identified by the constant only.
		 */
		SUCC,
		ACCEPT,
		REJECT,
		ONLINE,
		FAIL,
		FALLBACK
	}
	/**密钥索引**/
	public enum KEYINDEX
	{
		/**
		 * Each code equals its ordinal, so INDEX7.toByte() is 7.
		 */
		INDEX0(0),
		INDEX1(1),
		INDEX2(2),
		INDEX3(3),
		INDEX4(4),
		INDEX5(5),
		INDEX6(6),
		INDEX7(7),
		INDEX8(8),
		INDEX9(9)
		;
		private int m_key;
		private KEYINDEX(int key)
		{
			this.m_key=key;
		}
		public byte toByte()
		{
			return (byte)this.m_key;
		}
	}
	/**IC联机处理结果**/
	public enum EMVDEALONLINERSP
	{
		SUCC(1),			//联机成功
		GAC2_AAC(2),		//需要进行第二次GAC
		GOTOONLINE(3),		//转联机
		REJECT(4),			//拒绝
		/**
		 * 0xfe and 0xff narrow to bytes -2 and -1 in toByte, which matters for any signed
		 * comparison by the receiver.
		 */
		GOTOSTRIPE(0xfe),	//转刷卡
		FAIL(0xff)			// 失败
		;
		private int m_result;
		private EMVDEALONLINERSP(int result)
		{
			this.m_result=result;
		}
		public byte toByte()
		{
			return (byte)this.m_result;
		}
	}
	/**
	 * 升级状态
	 * **/
	public enum UPDATESTATUS
	{
		BEGIN,
		UPDATEING,
		END;
		public static UPDATESTATUS frombyte(byte bt)
		{
			// Uses the byte minus one as an array index: 1→BEGIN, 2→UPDATEING, 3→END. Any other
			// value, including 0 or a negative byte, throws ArrayIndexOutOfBoundsException. toByte
			// below is the exact inverse.
			return UPDATESTATUS.values()[bt-1];
		}
		public byte toByte()
		{
			// Ordinal plus one, so BEGIN sends 1 and END sends 3.
			return (byte)(this.ordinal()+1);
		}
		public String toDisplayName() {
			switch(this)
			{
			case END:
				return "Completed";
			case UPDATEING:
				return "Upgrading";
			case BEGIN:
				return "Ready to upgrade";
				default:
					return "";
			}
		}
	}
	public enum UPDATERESCODE
	{
		SUCC,
		ERRPOR_PARAM,
		ERROR_CMD,
		ERROR_STATUS;
		public static UPDATERESCODE fromString(String res)
		{
			// Matching is exact, and any string other than "00", "01" or "02" maps to
			// ERROR_STATUS, e.g. "03" or "0". A null argument throws NullPointerException from
			// res.equals.
			if(res.equals("00"))
				return SUCC;
			else if(res.equals("01"))
				return ERRPOR_PARAM;
			else if(res.equals("02"))
				return ERROR_CMD;
			else
				return ERROR_STATUS;

		}
		public String toDisplayName() {
			switch(this)
			{
				case SUCC:
					return "Success";
				case ERRPOR_PARAM:
					return "Parameter error";
				case ERROR_CMD:
					return "Command failed";
				case ERROR_STATUS:
					return "Illegal command sequence";
				default:
					return "";
			}

		}
	}
	/**
	 * Holds no code and no display text; only the constants themselves are compared.
	 */
	public enum UPDATEERRORCODE
	{
		CANCEL,
		FILENOTFOUND,
		OTHERERROR
	}
	/**
	 * 定义交易类型
	 * **/
	public enum TRANSTYPE
	{
		/**
		 * No explicit codes, so identity rests on ordinal(), and inserting or reordering constants
		 * shifts every later ordinal. COUNTTRANSTYPECOUNT is last, so its ordinal equals the
		 * number of constants before it, which stays true as long as new types are added above it.
		 */
		FUNC_BALANCE,
		FUNC_SALE,
		FUNC_PREAUTH,
		FUNC_AUTHSALE,
		FUNC_AUTHSALEOFF,
		FUNC_AUTHSETTLE,
		FUNC_ADDTO_PREAUTH,
		FUNC_REFUND,
		FUNC_VOID_SALE,
		FUNC_VOID_AUTHSALE,
		FUNC_VOID_AUTHSETTLE,
		FUNC_VOID_PREAUTH,
		FUNC_VOID_REFUND,
		FUNC_OFFLINE,
		FUNC_ADJUST,
		FUNC_EP_LOAD,
		FUNC_EP_PURCHASE,
		FUNC_CASH_EP_LOAD,
		FUNC_NOT_BIND_EP_LOAD,
		FUNC_INSTALMENT,
		FUNC_VOID_INSTALMENT,
		// 银联发卡行积分
		FUNC_BONUS_IIS_SALE,
		// 银联发卡行积分消费撤销
		FUNC_VOID_BONUS_IIS_SALE,
		FUNC_BONUS_ALLIANCE,
		FUNC_VOID_BONUS_ALLIANCE,
		FUNC_ALLIANCE_BALANCE,
		FUNC_ALLIANCE_REFUND,
		FUNC_INTEGRALSIGNIN,

		FUNC_QPBOC,
		FUNC_EC_PURCHASE,
		FUNC_EC_LOAD,
		FUNC_EC_LOAD_CASH,
		FUNC_EC_NOT_BIND_OUT,
		FUNC_EC_NOT_BIND_IN,
		FUNC_EC_VOID_LOAD_CASH,
		FUNC_EC_REFUND,
		FUNC_EC_BALANCE,
		FUNC_APPOINTMENT_SALE,
		FUNC_VOID_APPOINTMENT_SALE,
		FUNC_MAG_LOAD_CASH,
		FUNC_MAG_LOAD_ACCOUNT,
		FUNC_PHONE_SALE,
		FUNC_VOID_PHONE_SALE,
		FUNC_REFUND_PHONE_SALE,
		FUNC_PHONE_PREAUTH,
		FUNC_VOID_PHONE_PREAUTH,
		FUNC_PHONE_AUTHSALE,
		FUNC_PHONE_AUTHSALEOFF,
		FUNC_VOID_PHONE_AUTHSALE,
		FUNC_PHONE_BALANCE,

		//POS接入
		FUNC_ORDER_SALE,
		FUNC_VOID_ORDER_SALE,
		FUNC_ORDER_PREAUTH,
		FUNC_VOID_ORDER_PREAUTH,
		FUNC_ORDER_AUTHSALE,
		FUNC_VOID_ORDER_AUTHSALE,
		FUNC_ORDER_AUTHSALEOFF,
		FUNC_ORDER_REFUND,

		FUNC_EMV_SCRIPE,
		FUNC_EMV_REFUND,
		FUNC_PBOC_LOG,
		FUNC_LOAD_LOG,

		FUNC_REVERSAL,//冲正
		FUNC_TC,//TC上送
		FUNC_SETTLE,//结算
		COUNTTRANSTYPECOUNT;
	}

	public enum CARD_HOLDER_VALID_RESULT {
		/**
		 * Codes 0–3 happen to equal the ordinals.
		 */
		CANCEL(0),
		COMPLETE(1),
		ERROR(2),
		OFFLINE_AUTH(3);

		private int cardHolderResult;

		 CARD_HOLDER_VALID_RESULT(int cardHolderResult) {
			this.cardHolderResult = cardHolderResult;
		}

		public byte toByte() {
			return (byte) cardHolderResult;
		}
	}
	/**
	 * 写入到POS缓存或FLASH
	 * **/
	public enum POS_SAVE_BITMAP_TYPE {
		RAM(0),
		ROM(1);
		private int type;
		POS_SAVE_BITMAP_TYPE(int type) {
			this.type = type;
		}

		/**
		 * Returns int rather than byte, unlike the other enums, so the caller does any narrowing.
		 */
		public int toInt()
		{
			return type;
		}
	}
	/** 
	 * 认证方式
	 */
	public enum EnumCardHolderAuthentication 
	{
		/** 联机PIN认证 */
		ONLINE_PIN_AUTH((byte)0x01), 
		/** 脱机PIN认证 */
		OFFLINE_PIN_AUTH((byte)0x02), 
		/** 持卡人签名认证 */
		CREDENTIAL_AUTH((byte)0x03),
		/** IC卡降级成刷卡 */
		IC_FALL_BACK((byte)0x04);
		;
		private byte m_isAccessToServer;

		private EnumCardHolderAuthentication(byte accessToServer)
		{
			this.m_isAccessToServer = accessToServer;
		}
		public byte toByte()
		{
			return m_isAccessToServer;
		}
		/**
		 * A byte outside 0x01–0x04 leaves result null, so callers must check for null.
		 */
		public static EnumCardHolderAuthentication toEnum(byte satus) {
			EnumCardHolderAuthentication result = null;
			switch (satus) {
			case 0x01:
				result = ONLINE_PIN_AUTH;
				break;
			case 0x02:
				result = OFFLINE_PIN_AUTH;
				break;
			case 0x03:
				result = CREDENTIAL_AUTH;
				break;
			case 0x04:
				result = IC_FALL_BACK;
				break;
			}
			return result;
		}
	}
	/**
	 * PBOC处理结果枚举
	 */
	public enum EnumEmvProcessResult
	{
		OFFLINE_ACCEPT((byte) 0x01), // 脱机批准交易
		ONLINE((byte) 0x02),  // 需联机交易
		REJECT((byte) 0x03), // 拒绝交易
		FAIL((byte) 0x04),
		UNKNOW((byte) 0x99);
		private byte m_status;

		private EnumEmvProcessResult(byte accessToServer)
		{
			this.m_status = accessToServer;
		}
		/**
		 * 转为Byte类型
		 */
		public byte toByte()
		{
			return m_status;
		}
		/**
		 * Unlike the toEnum above, unmatched bytes map to UNKNOW instead of null. UNKNOW's own
		 * code 0x99 is byte -103, which falls to default and still round-trips to UNKNOW.
		 */
		public static EnumEmvProcessResult toEnum(byte satus) {
			EnumEmvProcessResult result = null;
			switch (satus) {
			case 0x01:
				result = OFFLINE_ACCEPT;
				break;
			case 0x02:
				result = ONLINE;
				break;
			case 0x03:
				result = REJECT;
				break;
			case 0x04:
				result = FAIL;
				break;
			default:
				result = UNKNOW;
				break;
			}
			return result;
		}
	}
}
