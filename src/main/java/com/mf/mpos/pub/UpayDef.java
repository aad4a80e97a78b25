/*
 * Shared constants for the card-payment flow: integer result codes, maximum field lengths,
 * card-input mode flags and two-character entry-mode strings, plus a nested callback interface.
 * Nothing here holds state or runs logic. Other code compares against these values or sizes
 * buffers with them, so changing a value changes every caller that uses it.
 */
package com.mf.mpos.pub;

//接口公共定义
public class UpayDef {
//返回码
public static final int UPAY_RET_OK=0;
/**
 * Codes 1 through 6 are positive, distinct from 0 and from the negative codes -7 to -9, so a
 * caller can test the sign first.
 */
public static final int UPAY_RET_KEYIN=1;
public static final int UPAY_RET_MAGTEK=2;
public static final int UPAY_RET_ICC=3;
public static final int UPAY_RET_RFID=4;
public static final int UPAY_RET_FALLBACK_MAGTEK=5;
public static final int UPAY_RET_FALLBACK_KEYIN=6;
public static final int UPAY_RET_TERMINATE =-7;
public static final int UPAY_RET_TIME_OVER =-8;
public static final int UPAY_RET_CANCEL =-9;

/**
 * GOTOCONTACT and GOTOONLINE reuse -8 and -9, the same numbers as UPAY_RET_TIME_OVER and
 * UPAY_RET_CANCEL, so which set a value belongs to must come from where it was returned.
 */
public static final int GOTOSTRIPE =-4;
public static final int GOTOCONTACT =-8;
public static final int GOTOONLINE =-9;

public static final  int POS_TRACE_1_DATA_LEN =100 ;
public static final  int POS_TRACE_2_DATA_LEN =37 ;
public static final  int POS_TRACE_3_DATA_LEN =104;
/**
 * BCD lengths pack two digits per byte, rounding up: 37 track-2 characters give (37+1)/2 = 19
 * bytes, and 104 track-3 characters give 104/2 = 52.
 */
public static final  int POS_TRACE_2_DATA_BCD_LEN =19;
public static final  int POS_TRACE_3_DATA_BCD_LEN =52;
public static final  int POS_ENCRYPT_KEY_LEN =100;




public static final int FIELD_55_MAX_SIZE=512;
public static final int AMOUNT_STR_MAX_LEN=12;
public static final int PIN_PSW_MAX_LEN=8; //字节长度

public static final  int ACQ_INSTITUE_LEN =11;
public static final  int ISS_CODE_LEN =11;
public static final  int AUTH_MECH_CODE_LEN =11;
public static final  int CARD_CORP_CODE_LEN =3;
/**
 * MAX_LEN_CARD_NUM and CARD_NUM_MAX_LEN hold the same value, 19, so either can size a card-number
 * buffer.
 */
public static final int  MAX_LEN_CARD_NUM =19;
public static final int  CARD_NUM_MAX_LEN =19;
public static final int LEN_CARD_EXP_DATE=4;
public static final int CARD_SEQ_NUM_LEN=3;
public static final  int CERTIFICATE_TYPE_LEN =2;
public static final  int CERTIFICATE_NUM_LEN =20;
public static final  int OPER_PSW_LEN =6;

public static final  int MSG_RSP_CODE_LEN =2;
public static final  int MSG_TYPE_CODE_LEN =2;
public static final int  TRANS_CERT_NO_LEN=6;
public static final int AUTH_CODE_LEN=6;

public static final  int  SERCICE_COND_MODE_LEN =2;
public static final  int SERVICE_ENTRY_MODE_LEN=3 ;
public static final int SERVICE_PINCAPCODE_LEN= 2;





public static final int POS_TRANS_TYPE_LEN=4;//4
public static final int POS_TRANS_BATCH_NO_LEN=6;//6
public static final int POS_TRANS_DATE_LEN=4;//4
public static final int POS_TRANS_BILLS_LEN =3;//3
public static final int POS_SETTLE_TOTAL_LEN=30;
public static final int POS_REFER_NO_LEN=12;//检索参考号  12位
public static final int POS_TRANS_TIME_LEN=6;
public static final int POS_TRANS_PROCODE_LEN=6;
public static final int POS_ORDER_NUM_LEN=6;
public static final int POS_CERT_NUM_LAST_LEN=6;
public static final int POS_CUP_EXT_LEN=20;
public static final int POS_PHONE_NUM_LEN=11;

public static final  int POS_YEAR_LEN=4;
public static final  int POS_CURRENCY_CODE_LEN=3;
public static final  int POS_MONEY_TYPE_LEN=3;
public static final  int POS_CVN2_NUM_LEN=3;
public static final  int POS_FIRST_HANDPAY_LEN=12;
public static final  int POS_ONCE_HANDPAY_LEN=12;
public static final  int POS_ISS_EXT_LEN=20;
public static final  int POS_TERMINAL_CODE_LEN=8;
public static final  int POS_MERCHANT_CODE_LEN=15;
public static final  int POS_CENTER_CODE_LEN=12;
public static final  int POS_INTO_ACCOUNT_NUM_LEN =28;
public static final  int POS_PONITS_LEN=10;
public static final  int POS_CARDHOLDTYPE_LEN=20;
public static final  int POS_ACQ_EXT_LEN =20;
public static final  int POS_WIN_POINT_LEN=12;
public static final  int POS_DATA_634_LEN=60;
public static final  int POS_DATA_44_LEN=50;
public static final int POS_IC_AID_MAX_LEN =32;
public static final int POS_IC_TC_MAX_LEN =16;

public static final int EVENT_NO_STR_LEN=30;
public static final int GOODS_NO_STR_LEN=30;




public static final int  FORCE_NULL =0;
public static final int  FORCE_IC =1;
public static final int  FORCE_IC_FALLBACK =2; //备借型

/**
 * The input flags are distinct powers of two, 1 through 32, so several can be OR-ed into one mask
 * and tested with a bitwise AND; INPUT_NO is zero, meaning no bits are set.
 */
public static final int  INPUT_NO =0;
public static final int  INPUT_STRIPE =1;
public static final int  INPUT_INSERTIC =2;
public static final int  INPUT_KEYIN =4;
public static final int  INPUT_RFIC =8;
public static final int  INPUT_FALLBACK_STRIPE =16;
public static final int  INPUT_FALLBACK_KEYIN =32;


/*PIN输入值*/

public static final  String PIN_INPUT ="1";
public static final  String PIN_NOT_INPUT ="2";

/* 服务点输入方式 */
public static final  String USE_NULL_TYPE="00"; //未知
public static final  String USE_INPUT_TYPE="01";//手输
public static final  String  USE_MAG_TYPE ="02";
public static final  String  USE_IC_TRUST_TYPE ="05";
public static final  String  USE_CUPMOBILE_TYPE ="96";
public static final  String  USE_IC_NO_TRUST_TYPE ="95";
public static final  String  USE_ORDER_TYPE ="92";
/**
 * USE_BARCODE_TYPE and USE_04 both equal USE_NULL_TYPE, "00", so an entry mode of "00" cannot show
 * which of the three was meant.
 */
public static final  String  USE_BARCODE_TYPE ="00";
public static final  String  USE_RF_TYPE ="07";
public static final  String  USE_04 ="00";




/**
 * Callback interface with two hooks: pack_8583, which takes and returns nothing, and deal_resp,
 * which is handed an int named ret.
 */
public interface UpayProcListener
{
    void pack_8583();
    void deal_resp(int ret);
}



}
