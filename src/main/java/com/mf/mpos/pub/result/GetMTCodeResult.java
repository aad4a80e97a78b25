/*
 * Result of a code query, holding the mcode and tcode strings.
 */
package com.mf.mpos.pub.result;

/**
 * 获取商户代码和商户签名操作返回的结果
 * 
 * 
 */
public class GetMTCodeResult extends CommResult{
	public String mcode;
	public String tcode;
}
