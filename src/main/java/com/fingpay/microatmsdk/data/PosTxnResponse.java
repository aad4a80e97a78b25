package com.fingpay.microatmsdk.data;

import java.util.ArrayList;

/** The bank's answer to one card transaction. */
public class PosTxnResponse {
    public double transAmount;
    public double balAmount;
    public String bankRrn;
    public String transType;
    public String cardNumber;
    public String bankName;
    public String cardType;
    public String terminalId;
    public String fpTransId;
    public ArrayList<String> miniStatement;
}
