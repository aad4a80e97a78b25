/*
 * Builds a command request body in memory. The constructor writes the function number first, and
 * each tlv_add variant encodes its value and appends one tag-length-value field through add.
 * getReq returns a copy of everything written so far, so it can be called repeatedly.
 */
package com.mf.mpos.ktc;

import com.mf.mpos.util.Misc;

import java.io.ByteArrayOutputStream;

/**
 * A request of command 0x9010: the function number, then fields as tag (1 byte), length (2 bytes,
 * high byte first) and value. Numbers go as 4 bytes, high byte first; text in GBK.
 */
public class FunctionReq {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public FunctionReq(int function) {
		// Only the low 8 bits of the function number are written.
		out.write(function);
	}

	void add(int tag, byte[] value) {
		out.write(tag);
		// write(int) keeps only the low 8 bits, so a 300-byte value gets length bytes 01 2C, and a
		// length over 65535 would lose its top bits.
		out.write(value.length >> 8);
		out.write(value.length & 0xff);
		out.write(value, 0, value.length);
	}

	public void tlv_add_hex(int tag, String hex) {
		add(tag, Misc.asc2hex(hex));
	}

	public void tlv_add(int tag, String text) {
		add(tag, Misc.StrToBytes(text));
	}

	public void tlv_add(int tag, int value) {
		// For example, 258 is written as 00 00 01 02, and negative numbers go as two's complement.
		add(tag, new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
	}

	public byte[] getReq() {
		return out.toByteArray();
	}

	/** The length written so far. */
	public int getIndex() {
		return out.size();
	}
}
