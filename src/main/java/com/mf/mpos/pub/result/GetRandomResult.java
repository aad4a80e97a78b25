/*
 * Random number result; randomNum starts as a zeroed 8-byte array.
 */
package com.mf.mpos.pub.result;

/**
 * 获取随机数操作返回的结果
 * 
 * 
 */
public class GetRandomResult extends CommResult{
	public byte[] randomNum = new byte[8];
}
