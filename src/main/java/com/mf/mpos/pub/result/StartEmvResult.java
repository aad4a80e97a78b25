/*
 * EMV start result: the execution outcome plus the onlinePinInput flag.
 */
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * EMV启动操作返回的结果
 * 
 * 
 */
public class StartEmvResult extends CommResult{
	public CommEnum.STARTEMVRESULT execResult;
	public boolean onlinePinInput;
}
