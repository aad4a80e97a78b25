/*
 * Device reset result with a boolean reset status.
 */
package com.mf.mpos.pub.result;

/**
 * 重置设备操作返回的结果
 * 
 * 
 */
public class ResetPosResult extends CommResult{
	public boolean resetStatus;
}
