/*
 * Main key load result: a success flag and the returned check value bytes.
 */
package com.mf.mpos.pub.result;

/**
 * 下载主密钥操作返回的结果
 * 
 * 
 */
public class LoadMainKeyResult extends CommResult{

	public boolean loadResult;
	public byte[] checkvalue;
	
}
