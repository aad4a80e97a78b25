/*
 * Parses reader connect strings into an ordered key/value map, and pulls the numeric values out of
 * that map. AddressToValue goes through connectparse, so both follow the same splitting rules.
 */
package com.mf.mpos.pub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Connect strings: a bare address ("00:11:22:33:44:55" or a device name), or "key=value" items
 * joined by ';' or ',', e.g. "mac=00:11:22:33:44:55;audiosave=1". A bare item is the "mac".
 */
public class ModelConnectInfo {

	/**
	 * Null gives an empty map. An item counts as key/value only when its '=' comes after the first
	 * character, so "=x" or a bare item is stored whole under "mac". A repeated key keeps its
	 * first position but takes its last value, e.g. "a;b" gives mac=b.
	 */
	public static Map<String, String> connectparse(String text) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (text == null) {
			return map;
		}
		for (String item : text.split("[;,]")) {
			int eq = item.indexOf('=');
			if (eq > 0) {
				map.put(item.substring(0, eq).trim(), item.substring(eq + 1).trim());
			} else if (item.trim().length() > 0) {
				map.put("mac", item.trim());
			}
		}
		return map;
	}

	/** The numeric values of the connect string, in order. */
	public static int[] AddressToValue(String text) {
		List<Integer> values = new ArrayList<Integer>();
		// Values that don't parse as an int are skipped, e.g. "mac=AA;audiosave=1;t=20" gives {1,
		// 20}.
		for (String v : connectparse(text).values()) {
			try {
				values.add(Integer.parseInt(v));
			} catch (NumberFormatException e) {
			}
		}
		int[] ret = new int[values.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = values.get(i);
		}
		return ret;
	}
}
