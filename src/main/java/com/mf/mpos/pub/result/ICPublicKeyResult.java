/*
 * IC public key query result: the key bytes and a separate length.
 */
package com.mf.mpos.pub.result;

/**
 * 获取IC卡公钥操作返回的结果
 * 
 * 
 */
public class ICPublicKeyResult extends CommResult{
	public byte[] publicKey;
	public int publicKeyLen;
}
