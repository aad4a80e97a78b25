/*
 * The login reply. A status of false means refused, and message then explains why.
 */
package com.fingpay.microatmsdk.data;

/** The server's answer to the merchant login: the merchant and its terminal. */
public class MerchantMasterData {
    public boolean status;
    public String message;
    public String merchantName;
    public String terminalId;
}
