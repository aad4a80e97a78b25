package com.newland.k21;

/**
 * 命令执行结果码
 */
public enum ResultCode {
	/**
	 * Returned when a reply frame arrives whose first data bytes are not the continue mark.
	 */
	SUCCESS,
	/**
	 * 失败
	 */
	FAILED,
	/**
	 * 用户手动取消
	 */
	USER_CANCEL,
	/**
	 * 需要继续交互
	 */
	CONTINUE,
	/**
	 * 数据包格式有错
	 */
	PACKAGE_ERROR,
	/**
	 * 超时
	 */
	TIMEOUT
}
