/*
 * Result of a PIN calculation, holding the returned PIN block bytes.
 */
package com.mf.mpos.pub.result;

/**
 * 计算PIN操作返回的结果
 * 
 * 
 */
public class CalPinResult extends CommResult{
	public byte[] pinBlock;
}
