/*
 * Carries one PBOC step notification as an int type code plus raw result bytes; toString lists the
 * bytes through Arrays.toString, or prints null if no result is set.
 */
package com.dorvafen.device;

import java.util.Arrays;

/**
 * 
 * @description PBOC数据处理
 */

public class NotifyPbocData {

	public NotifyPbocData() {
	}
	
	/**
	 * 开始pboc
	 */
	public static final int TYPE_START=3;
	
	/**
	 *  继续
	 */
	public static final int TYPE_CONTINUE=4;
	
	/**
	 *  联机
	 */
	public static final int TYPE_ONLINE=5;
	
	/**
	 * 停止pboc
	 */
	public static final int TYPE_STOP=9;
	
	
	/**
	 * Holds a step code such as TYPE_START (3) or TYPE_STOP (9); setType stores any int without
	 * checking it against these constants.
	 */
	private int type;
	
	private byte[] result;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public byte[] getResult() {
		return result;
	}

	public void setResult(byte[] result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "NotifyPBOCData [type=" + type + ", result=" + Arrays.toString(result) + "]";
	}
	
	
	
}
