/*
 * Device parameter query result: a parameter string and a success flag.
 */
package com.mf.mpos.pub.result;

/**
 * 获取设备参数操作返回的结果
 * 
 * 
 */
public class GetDeviceParamsResult extends CommResult{
	public String params;
	public boolean bsucc;
}
