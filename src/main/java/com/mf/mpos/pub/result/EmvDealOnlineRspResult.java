/*
 * Result of passing the online response to EMV, with its authorization outcome.
 */
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * EMV联机发送操作返回的结果
 * 
 * 
 */
public class EmvDealOnlineRspResult extends CommResult{
	public CommEnum.EMVDEALONLINERSP authResult;
}
