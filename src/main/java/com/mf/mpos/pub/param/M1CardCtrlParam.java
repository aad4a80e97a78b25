/*
 * Builds one card control command, made of a code from 1 to 12, a data block and an optional
 * second parameter. Each static factory packs its integer arguments into data as 4-byte
 * little-endian words through int2bytes. setSend then writes the code, the data and, if present,
 * the second parameter into a MessageSend in that order.
 */
package com.mf.mpos.pub.param;

import com.dorvafen.comm.MessageSend;

public class M1CardCtrlParam {
	byte code; // 命令码 1byte
	byte[] data; // 传入数据
	byte[] param2 = null;

	public static M1CardCtrlParam Open() {
		return new M1CardCtrlParam(1, null);
	}

	public static M1CardCtrlParam Close() {
		return new M1CardCtrlParam(2, null);
	}

	public static M1CardCtrlParam ReadID() {
		return new M1CardCtrlParam(3, null);
	}

	public static M1CardCtrlParam CardReq() {
		return new M1CardCtrlParam(4, null);
	}

	public static M1CardCtrlParam SetKey(byte[] data) {
		return new M1CardCtrlParam(5, data);
	}

	/**
	 * Writes value low byte first into b at nOff to nOff+3, so 0x01020304 becomes 04 03 02 01. b
	 * must have at least nOff+4 bytes or an ArrayIndexOutOfBoundsException is thrown. It always
	 * returns 4, which the factories ignore.
	 */
	static int int2bytes(int value, byte[] b, int nOff) {

		int i = 0;
		b[nOff + i++] = (byte) (value & 0xff);
		b[nOff + i++] = (byte) ((value >> 8) & 0xff);
		b[nOff + i++] = (byte) ((value >> 16) & 0xff);
		b[nOff + i++] = (byte) ((value >> 24) & 0xff);

		return 4;
	}

	/**
	 * The data is 8 bytes: region in bytes 0 to 3 and password in bytes 4 to 7, each
	 * little-endian.
	 */
	public static M1CardCtrlParam Auth(int region, int password) {
		byte[] b = new byte[2 * 4];
		int2bytes(region, b, 0);
		int2bytes(password, b, 4);

		return new M1CardCtrlParam(6, b);
	}

	public static M1CardCtrlParam Read(int block) {
		byte[] b = new byte[4];
		int2bytes(block, b, 0);

		return new M1CardCtrlParam(7, b);
	}

	/**
	 * Only the block number goes into data. inData travels as the second parameter, which setSend
	 * writes with writeBytesLLxx.
	 */
	public static M1CardCtrlParam Write(int block, byte[] inData) {
		byte[] b = new byte[4];
		int2bytes(block, b, 0);

		return new M1CardCtrlParam(8, b, inData);
	}

	public static M1CardCtrlParam Increment(int block, int value) {
		// Block number in bytes 0 to 3 and value in bytes 4 to 7. Decrement below uses the same
		// layout with code 10.
		byte[] b = new byte[2 * 4];
		int2bytes(block, b, 0);
		int2bytes(value, b, 4);

		return new M1CardCtrlParam(9, b);
	}

	public static M1CardCtrlParam Decrement(int block, int value) {
		byte[] b = new byte[2 * 4];
		int2bytes(block, b, 0);
		int2bytes(value, b, 4);

		return new M1CardCtrlParam(10, b);
	}

	public static M1CardCtrlParam Transfer(int block) {
		byte[] b = new byte[4];
		int2bytes(block, b, 0);

		return new M1CardCtrlParam(11, b);
	}

	public static M1CardCtrlParam Restore(int block) {
		byte[] b = new byte[4];
		int2bytes(block, b, 0);

		return new M1CardCtrlParam(12, b);
	}

	public byte[] getParam2() {
		return param2;
	}

	public void setParam2(byte[] param2) {
		this.param2 = param2;
	}

	public M1CardCtrlParam(int code, byte[] data) {
		setCode((byte) code);
		setData(data);
	}

	public M1CardCtrlParam(int code, byte[] data, byte[] param2) {
		setCode((byte) code);
		setData(data);
		setParam2(param2);
	}

	public byte getCode() {
		return code;
	}

	public void setCode(byte code) {
		this.code = code;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * param2 is written only when non-null, so it is carried only by commands built by Write or
	 * given one through setParam2.
	 */
	public void setSend(MessageSend messageSend) {
		messageSend.writeByte(getCode());
		messageSend.addPayload(getData());
		if (getParam2() != null) {
			messageSend.writeBytesLLxx(getParam2());
		}
	}
}
