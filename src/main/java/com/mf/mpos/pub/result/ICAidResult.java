/*
 * AID query result: the AID bytes plus a separate length count.
 */
package com.mf.mpos.pub.result;

/**
 * 获取IC卡应用标识AID操作返回的结果
 * 
 * 
 */
public class ICAidResult extends CommResult{
	public byte[] aid;
	public int aidLen;
	
}
