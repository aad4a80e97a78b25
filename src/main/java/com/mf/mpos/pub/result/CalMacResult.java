/*
 * MAC calculation result; MAC, MAC random and KSN start as zeroed 8-, 8- and 10-byte arrays.
 */
package com.mf.mpos.pub.result;

/**
 * 计算MAC操作返回的结果
 * 
 * 
 */
public class CalMacResult extends CommResult{
	public byte[] macvalue = new byte[8];
	public byte[] macrandom = new byte[8];
	public byte[] ksn = new byte[10];
}
