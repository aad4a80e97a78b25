/*
 * DUKPT query result, holding the key and the KSN as byte arrays.
 */
package com.mf.mpos.pub.result;

/**
 * 获取DUKPT操作返回的结果
 * 
 * 
 */
public class GetDukptResult extends CommResult{
	public byte[] key;
	public byte[] ksn;
}
