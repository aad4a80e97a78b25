package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * 操作结果基础类，所有操作返回的结果类均从它继承
 * 
 */
public class CommResult {
	/**
	* COMM操作的通信结果
	*/
	public CommEnum.COMMRET commResult;
}
