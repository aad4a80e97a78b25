/*
 * The transaction reply. data may be null and is then skipped.
 */
package com.fingpay.microatmsdk.data;

/** The server's answer to a card transaction request. */
public class MicroAtmTransactionResponse {
    public boolean status;
    public String message;
    public PosTxnResponse data;
}
