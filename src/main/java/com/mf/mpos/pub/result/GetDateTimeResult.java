/*
 * Date-time query result, holding the device time as a string.
 */
package com.mf.mpos.pub.result;

/**
 * 获取时间操作返回的结果
 * 
 * 
 */
public class GetDateTimeResult extends CommResult{
	public String datetime;
}
