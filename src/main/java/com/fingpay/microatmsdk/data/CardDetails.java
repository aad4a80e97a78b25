/*
 * Holds the card fields copied from the reader result for the transaction request.
 */
package com.fingpay.microatmsdk.data;

/** What the reader read off the card (hex as the reader gives it). */
public class CardDetails {
    public String cardNumber;
    public String track2;
    public String expiry;
    public String iccData;
    public String panSequence;
}
