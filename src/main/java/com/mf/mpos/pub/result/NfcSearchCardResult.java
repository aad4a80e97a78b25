/*
 * NFC card search result: a card type byte and the returned data.
 */
package com.mf.mpos.pub.result;

/**
 * NFC寻卡操作返回的结果
 * 
 * 
 */
public class NfcSearchCardResult extends CommResult{
	public byte cardType;
	public byte[] data;
}
