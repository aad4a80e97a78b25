/*
 * Maps a transaction type to the one-byte EMV transaction type that is sent to the reader.
 */
package com.mf.mpos.pub;

public class UpayPub {

	/** EMV transaction type (tag 9C) of a transaction. */
	public static byte get_emv_trans_type(CommEnum.TRANSTYPE type) {
		// A null type gives 0x00, as does any type not listed below, such as FUNC_SALE.
		if (type == null) {
			return 0x00;
		}
		switch (type) {
			case FUNC_BALANCE:
			case FUNC_EC_BALANCE:
			case FUNC_ALLIANCE_BALANCE:
			case FUNC_PHONE_BALANCE:
				return 0x31;
			case FUNC_PREAUTH:
			case FUNC_ADDTO_PREAUTH:
			case FUNC_PHONE_PREAUTH:
			case FUNC_ORDER_PREAUTH:
				return 0x03;
			case FUNC_REFUND:
			case FUNC_EMV_REFUND:
			case FUNC_EC_REFUND:
			case FUNC_ALLIANCE_REFUND:
			case FUNC_ORDER_REFUND:
			case FUNC_REFUND_PHONE_SALE:
				return 0x20;
			// Voids share the refund code 0x20. Loads use 0x60 and cash loads use 0x63.
			case FUNC_VOID_SALE:
			case FUNC_VOID_PREAUTH:
			case FUNC_VOID_AUTHSALE:
			case FUNC_VOID_AUTHSETTLE:
				return 0x20;
			case FUNC_EC_LOAD:
			case FUNC_EP_LOAD:
				return 0x60;
			case FUNC_EC_LOAD_CASH:
			case FUNC_CASH_EP_LOAD:
				return 0x63;
			default:
				return 0x00;
		}
	}
}
