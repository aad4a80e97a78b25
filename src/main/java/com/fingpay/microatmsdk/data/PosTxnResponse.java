/*
 * Parsed from the transaction reply's data. onTransaction copies its fields one by one into the
 * result Intent extras.
 */
package com.fingpay.microatmsdk.data;

import java.util.ArrayList;

/** The bank's answer to one card transaction. */
public class PosTxnResponse {
    /** null when the server sent none */
    public Double transAmount;
    /**
     * Boxed like transAmount, so an absent balance stays null and its extra is left out.
     */
    public Double balAmount;
    public String bankRrn;
    public String transType;
    public String cardNumber;
    public String bankName;
    public String cardType;
    public String terminalId;
    public String fpTransId;
    public ArrayList<String> miniStatement;
}
