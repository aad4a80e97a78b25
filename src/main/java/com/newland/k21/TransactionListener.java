package com.newland.k21;

/**
 * 事物监听器
 * 
 * 
 */
public interface TransactionListener {
	 /**
	 * 超时处理
	 */
	void onTimeout();
}
