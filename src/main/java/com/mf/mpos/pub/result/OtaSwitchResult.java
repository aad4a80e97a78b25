/*
 * OTA switch result, carrying a single address string.
 */
package com.mf.mpos.pub.result;

/**
 * OTA切换操作返回的结果
 */
public class OtaSwitchResult extends CommResult{
	public String addr;
}
