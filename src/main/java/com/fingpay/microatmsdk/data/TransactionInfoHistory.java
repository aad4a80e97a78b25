/*
 * One parsed history entry. status chooses the Success or Failed label.
 */
package com.fingpay.microatmsdk.data;

/** One past transaction of the merchant, as MATMHistoryScreen lists it. */
public class TransactionInfoHistory {
    public String transactionTime;
    public String transType;
    /**
     * Primitive, so a missing amount reads as 0.0.
     */
    public double transAmount;
    public String cardNumber;
    public String bankRrn;
    public boolean status;
    public String message;
}
