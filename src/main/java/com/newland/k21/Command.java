/*
 * Wraps the raw frame bytes a device command writes; the array is stored as given, not copied.
 */
package com.newland.k21;

/**
 * 指令
 */
public class Command {

	/**
	 * 数据
	 */
	private byte[] data;

	public Command(byte[] data) {
		this.data = data ;
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
