/*
 * Carries the terminal's TUSN, its SN data and the random value returned with them.
 */
package com.mf.mpos.pub.result;

/**
 * 获取终端唯一标识(TUSN)操作返回的结果
 */
public class GetTusnInfoResult extends CommResult {
	public String tusn;
	public String sndata;
	public String random;
}
