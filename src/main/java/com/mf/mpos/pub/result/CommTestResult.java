/*
 * Communication test result, holding the bytes the device sent back.
 */
package com.mf.mpos.pub.result;

/**
 * 测试通信操作返回的结果
 * 
 * 
 */
public class CommTestResult extends CommResult{
	public byte[] testdata;
	
}
