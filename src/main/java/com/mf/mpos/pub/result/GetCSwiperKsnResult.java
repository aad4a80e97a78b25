/*
 * Result of a KSN query, carrying the two strings padid and sn.
 */
package com.mf.mpos.pub.result;

/**
 * 获取卡安全模块序列号操作返回的结果
 * 
 * 
 */
public class GetCSwiperKsnResult extends CommResult{
	public String padid;
	public String sn;
}
