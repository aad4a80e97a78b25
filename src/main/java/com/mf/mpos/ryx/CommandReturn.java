/*
 * Plain data holder with no behaviour. Callers read CardType first to know which card fields
 * apply. The Return_PSAM fields and Return_Ksn hold the security values as the reader sent them.
 */
package com.mf.mpos.ryx;

/**
 * The result of a CommandController command: card type (0 magnetic, 1 IC, 3 contactless/PBOC,
 * -1 none), card data, the reader's random, MAC, PIN block and KSN.
 */
public class CommandReturn {
    public byte bReturn;
    public int CardType;
    public byte[] Return_CardNo;
    public byte[] cardexpiryDate;
    public byte[] CardSerial;
    public byte[] Return_Track2;
    public byte[] Return_Track3;
    public byte[] EmvDataInfo;
    public byte[] Return_PSAMRandom;
    public byte[] Return_PSAMMAC;
    public byte[] Return_PSAMNo;
    public byte[] Return_PSAMPIN;
    public String Return_Ksn;
}
