/*
 * Date-time set result, reported as a single status byte.
 */
package com.mf.mpos.pub.result;

/**
 * 设置时间操作返回的结果
 * 
 * 
 */
public class SetDateTimeResult extends CommResult{
	public byte bResult;
}
