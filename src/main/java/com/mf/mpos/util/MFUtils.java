/*
 * Byte helpers for the mpos layer: upper-case hex text, GBK encoding of strings, and joining byte
 * arrays.
 */
package com.mf.mpos.util;

import java.nio.charset.Charset;
import java.util.List;

public class MFUtils {

	public static String printHex(byte[] data, int length) {
		return bytes2Hex(data, length);
	}

	public static String bytes2Hex(byte[] data, int length) {
		StringBuilder sb = new StringBuilder();
		// Stops at length or at the end of the array, whichever comes first, and a negative length
		// gives "". For example, {0x0A, (byte) 0xFF} with length 5 gives "0AFF".
		for (int i = 0; i < length && i < data.length; i++) {
			sb.append(String.format("%02X", data[i] & 0xff));
		}
		return sb.toString();
	}

	public static byte[] getBytes(String value) {
		return value == null ? new byte[0] : value.getBytes(Charset.forName("GBK"));
	}

	/**
	 * Concatenates the arrays in list order. An empty list gives an empty array.
	 */
	public static byte[] streamCopy(List<byte[]> parts) {
		int n = 0;
		for (byte[] p : parts) {
			n += p.length;
		}
		byte[] out = new byte[n];
		int pos = 0;
		for (byte[] p : parts) {
			System.arraycopy(p, 0, out, pos, p.length);
			pos += p.length;
		}
		return out;
	}
}
