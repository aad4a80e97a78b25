/*
 * Builds a single hex TLV string from pairs of hex tag and hex value.
 */
package com.mf.mpos.util;

import java.util.Map;
import java.util.TreeMap;

public class TlvUtil {

	/**
	 * Joins hex tag → hex value entries into one hex TLV string, tags in order, each length one
	 * byte (two hex digits) or 81xx above 127 bytes.
	 */
	public static String mapToTlv(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		// The TreeMap copy sorts tags as strings and leaves the caller's map untouched. For
		// example, {"9F02":"000000000100"} gives "9F0206000000000100".
		for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
			int len = e.getValue().length() / 2;
			sb.append(e.getKey());
			sb.append(len > 127 ? String.format("81%02X", len) : String.format("%02X", len));
			sb.append(e.getValue());
		}
		return sb.toString();
	}
}
