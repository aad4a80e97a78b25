/*
 * Holds the protocol constants shared by the device and channel code: the status codes a channel
 * open returns, single control bytes the host writes, and single status bytes the receive thread
 * matches outside frames. checksum XORs three bytes at fixed positions of a frame.
 */
package com.newland.k21;

public class Protocol {
	/**
	 * MPOS类型
	 */
	public static final String MPOS_TAG = "MPOS";
	/**
	 * 取消类型
	 */
	public static final String CANCEL_TAG = "CANCEL";
	/**
	 * NDK类型
	 */
	public static final String NDK_TAG = "NDK";

	public static final String SIGNAL_S_TAG = "S";

	public static final String SIGNAL_W_TAG = "W";

	/**
	 * 打开连接时设备状态成功
	 */
	public static final int STATUS_OK = 0;
	/**
	 * 打开连接时设备状态失败
	 */
	public static final int STATUS_CONNECT_FAILED = -1;
	/**
	 * 打开连接时设备状态安全攻击
	 */
	public static final int STATUS_SECURITY_ATTACK = -2;

	 /**
	 * 命令前缀字符
	 * 
	 */
	public static final byte[] CMD_PREFIX = new byte[] { (byte) 0xA0 };
	/**
	 * 在初始化交易时取消
	 */
	public static final byte[] CMD_CANCEL_TRANSACTION = new byte[] { (byte) 0xA1 };
	/**
	 * 手动取消命令
	 */
	public static final byte[] CMD_CANCEL = new byte[] { (byte) 0xA2 };
	/**
	 * 开启事物后驻留状态
	 */
	public static final byte[] STATUS_HOLD = new byte[] { (byte) 0xA4 };
	/**
	 * 结束事物后设备处于未驻留状态
	 */
	public static final byte[] STATUS_TRANSACTION_END = new byte[] { (byte) 0xA5 };
	/**
	 * 命令执行收到的用户取消
	 */
	public static final byte[] STATUS_USER_CANCEL = new byte[] { (byte) 0xAA };
	/**
	 * 设备忙信号
	 */
	public static final byte[] STATUS_BUSY = new byte[] { (byte) 0xFF };

	public static final byte[] CMD_ESCAPE = new byte[] { (byte) 0xA6 };
	/**
	 * 关闭连接
	 */
	public static final byte[] CMD_CLOSE = new byte[] { (byte) 0xFE };

	public static final byte[] CMD_RESET = new byte[] { (byte) 0xAB };

	public static final byte[] CMD_ACK = new byte[] { (byte) 0xAC };

	public static final byte[] CMD_NAK = new byte[] { (byte) 0xAD };

	public static final byte[] CMD_STATUS_QUERY = new byte[] { (byte) 0xA7 };

	public static final byte[] STATUS_PREPARED = new byte[] { (byte) 0xA8 };

	public static final byte[] STATUS_CONNECT_FAILED_ALT = new byte[] { (byte) 0xA9 };

	public static final byte[] STATUS_SECURITY_ATTACK_ALT = new byte[] { (byte) 0xB0 };

	public static  final byte[] CONFIG_SEQ_A = new byte[] { 0x02, 0x00, 0x04, 0x1D, 0x08, 0x2F, 0x01, 0x03, 0x3C };

	public static final byte[] CONFIG_SEQ_B = new byte[] { 0x02, 0x00, 0x04, (byte) 0xB1, 0x01, 0x2F, 0x7B, 0x03,
			(byte) 0xE3 };

	/**
	 * This and the next three bytes are recognised by the receive thread as single status bytes.
	 */
	public static final byte[] STATUS_BUSY_IN_TRANSACTION = new byte[] { (byte) 0xF1 };

	public static final byte[] STATUS_HOLD_SET = new byte[] { (byte) 0xF2 };

	public static final byte[] STATUS_TRANSACTION_END_ALT = new byte[] { (byte) 0xF3 };

	public static final byte[] STATUS_TIMEOUT = new byte[] { (byte) 0xF4 };

	public static final byte[] STATUS_RESERVED = new byte[] { (byte) 0xF5 };

	public static byte checksumSeed = 0x02;
	/**
	 * Public and mutable: checksum reads these on every call, so changing them moves the bytes it
	 * covers for all callers.
	 */
	public static int CHECKSUM_OFFSET_A = 1;
	public static int CHECKSUM_OFFSET_B = 3;

	/**
	 * 使用简单算法计算校验码
	 */
	public static byte checksum(byte[] data) {

		// XORs data[1] and data[2], then data[3]; for example 0x12, 0x34 and 0x56 give 0x26 and
		// then 0x70, and an array shorter than four bytes throws ArrayIndexOutOfBoundsException.
		byte result = 0;
		for (int i = 0; i < 2; i++) {
			result = (byte) (result ^ data[CHECKSUM_OFFSET_A + i]);
		}
		for (int i = 0; i < 1; i++) {
			result = (byte) (result ^ data[CHECKSUM_OFFSET_B + i]);
		}
		return result;
	}
}
