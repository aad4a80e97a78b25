/*
 * Holds shared EMV constants: transaction-type bytes, PIN modes, context and AID-enable flag
 * bytes, and int result codes. There are no methods or state; callers compare against these values
 * or pass them on, and several names share one number.
 */
package com.mf.mpos.pub;

public class EmvInterface {
	/* transation mode */
	public static final byte EMV_SALE = 0;

	public static final byte EMV_CASH = 1;

	public static final byte EMV_PREAUTH = 3;

	public static final byte EMV_CASHBACK = 9;

	/**
	 * Has the same value 0 as EMV_SALE and EC_TRANS, so a switch cannot list them as separate case
	 * labels.
	 */
	public static final byte EMV_GOODS_SERVICES = (byte) 0x00;

	public static final byte EMV_TRANFER = 0x40;

	public static final byte EMV_PAYMENT = (byte) 0x50;

	public static final byte EMV_INQUIRY = (byte) 0x31;

	public static final byte EMV_CASHDEPOSIT = 0x21;

	public static final byte EC_BINDLOAD = (byte) 0x60;

	/**
	 * The cast binds before the minus: (byte) 100 is 100, and less 2 gives 98. Likewise
	 * EC_CASHLOAD is 99, EC_UPLOAD 101 and EC_INQUIRE 103.
	 */
	public static final byte EC_NOBINDLOAD = (byte) 100 - 2;

	public static final byte EC_CASHLOAD = (byte) 100 - 1;

	public static final byte EC_CASHLOAD_VOID = 0x17;

	public static final byte EC_UPLOAD = (byte) 100 + 1;

	public static final byte EC_AMOUNT = (byte) 100;

	public static final byte EC_TRANS = 0x0;

	public static final byte EC_INQUIRE = (byte) 100 + 3;

	/* pin mode */
	public static final byte ONLINE_PIN = 0;

	public static final byte OFFLINE_PIN_LAST = 1;

	public static final byte OFFLINE_PIN_AGAIN = 2;

	public static final byte OFFLINE_PIN_NOMAL = 3;

	/* login flag */
	public final static byte EMV_ADMIN = 0x66;

	/* context flag */
	public final static byte MODE_TYPE_EC = 0x10;

	public final static byte MODE_TYPE_RF = 0x20;

	public final static byte MODE_RF_TYPE_UNKNOW = 0x00;

	public final static byte MODE_RF_TYPE_PBOC = 0x01;

	public final static byte MODE_RF_TYPE_QPBOC = 0x02;

	public final static byte MODE_RF_TYPE_MSD = 0x04;

	/* enabled aid list */
	public final static byte ENB_PBOCLESS = (byte) 0x80;
	/**
	 * The ENB_ values are distinct single bits that OR into one byte mask; ENB_VISA | ENB_MASTER
	 * is 0x0C. 0x80 needs the cast because Java bytes stop at 127.
	 */
	public final static byte ENB_QPBOCMSD = (byte) 0x40;
	public final static byte ENB_BCTC = 0x01;
	public final static byte ENB_PBOC2 = 0x02;
	public final static byte ENB_VISA = 0x04;
	public final static byte ENB_MASTER = 0x08;
	public final static byte ENB_JCB = 0x10;
	public final static byte ENB_AMEX = 0x20;

	/**
	 * (byte)(-0x67) is -103, which is the byte 0x99 read unsigned.
	 */
	public final static byte EMV_SIMPLE_PROC = (byte) (-0x67);
	public static final byte PBOC_EC_BALANCE = '1';
	public static final byte PBOC_READLOG = '\n';
	public static final byte UPLOAD_READLOG = 11;

	public final static int EMV_ONLINE_SUCC = 0;
	public final static int EMV_ONLINE_FAIL = -1;

	public final static int GOTOUPCARD = -10;
	public final static int GOTOOTHER = -9;
	/**
	 * The codes run from SUCC at 0 down to -10 without repeats; EMV_RES_AAR and EMV_RES_UNKNOW
	 * below reuse -2 and -3.
	 */
	public final static int GOTOCONTACT= -8;
	public final static int SUCC = 0;
	public final static int FAIL = -1;
	public final static int QUIT = -2;
	public final static int TIMEOUT = -3;
	public final static int GOTO = -4;
	public final static int UNKNOW = -5;
	public final static int UNSUPPORT = -6;
	public final static int TERMINATE = -7;

	public final static int TRUE = 1;
	public final static int FALSE = 0;

	public final static int MAXLEN_AID = 16;
	public final static int MAXLEN_MODULUS = 248;
	public final static int MAXLEN_DOL = 256;
	public final static int MAXLEN_FILENAME = 256;

	public final static int mf_true = 1;
	public final static int mf_false = 0;
	/**
	 * These are not final, so they are not compile-time constants and cannot be case labels. 0x31
	 * and 0x30 are ASCII '1' and '0', so PBOC_EC_BALANCE equals YES.
	 */
	public static int YES = 0x31;
	public static int NO = 0x30;

	public final static int EMV_RES_ACCEPT = SUCC;
	public final static int EMV_RES_REFUSE = FAIL;
	public final static int EMV_RES_REQ_ONLINE = 1;
	public final static int EMV_RES_2GACAAC = 2;

	public final static int EMV_RES_AAR = -2;
	public final static int EMV_RES_UNKNOW = -3;

	public final static int AMT_NO = 0;
	public  final static int AMT_BEFORESEL = 1;
	public  final static int AMT_AFTERSEL = 2;
}
