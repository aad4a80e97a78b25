package com.newland.k21;

/**
 * 消息监听器
 *
 */
public interface ResultListener {

	/**
	 * 监听消息
	 * 
	 * @param response
	 *           消息内容 
	 */
	void onResult(CommandResult response);
}
