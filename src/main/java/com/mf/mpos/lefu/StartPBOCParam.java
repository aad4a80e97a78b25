/*
 * Mutable parameters for starting an EMV transaction; both amounts default to the text "0" and
 * forceOnline to false.
 */
package com.mf.mpos.lefu;

/**
 * Parameters of MfstartPBOC. transactionType: 0 sale, 32 void, 48 balance, 64 sale.
 */
public class StartPBOCParam {
	public String authorizedAmount = "0";
	public String otherAmount = "0";
	public int transactionType;
	public boolean forceOnline;
}
