/*
 * Amount entry result: the status byte binput and the amount string.
 */
package com.mf.mpos.pub.result;

/**
 * 输入金额操作返回的结果
 * 
 * 
 */
public class InputAmountResult extends CommResult{
	public byte binput;
	public String amount;
}
