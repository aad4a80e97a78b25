/*
 * Screen selection result, reporting the device's integer return code.
 */
package com.mf.mpos.pub.result;

/**
 * 选择屏幕类型操作返回的结果
 * 
 * 
 */
public class ScreenShowResult extends CommResult{
	public int ret;

}
