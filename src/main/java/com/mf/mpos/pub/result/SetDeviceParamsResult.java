/*
 * Device parameter set result with a boolean success flag.
 */
package com.mf.mpos.pub.result;

/**
 * 设置设备参数操作返回的结果
 * 
 * 
 */
public class SetDeviceParamsResult extends CommResult{
	public boolean bsucc;
}
