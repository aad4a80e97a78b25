package com.newland.k21;

/**
 * K21设备状态
 * 
 */
public enum DeviceState {

	/**
	 * 未连接
	 */
	DIS_CONNECTED,
	/**
	 * 有受攻击过可能性，设备需要清除安全设置
	 */
	SECURITY_ATTACK,
	/**
	 * 设备连接异常
	 */
	CONNECT_FAILED,
	/**
	 * 设备处于连接并准备状态
	 */
	PREPARED,
	/**
	 * 设备忙
	 */
	BUSY,
	/**
	 * 设备在交易中忙
	 */
	BUSY_IN_TRANSACTION,
	/**
	 * 交易已开始并处于保留
	 */
	HOLD_TRANSACTION,
	/**
	 * 已接入命令并处于通信中
	 */
	CMD_INVOKE;
}
