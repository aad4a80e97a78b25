/*
 * Holds one TLV item: up to four tag bytes with their used length, and a copy of the value, which
 * it can compare by tag or render as text.
 */
package com.mf.mpos.pub;

import com.mf.mpos.util.Misc;

public class EmvTlvData {
	public byte[] tag = new byte[4];
	public int tagLen;
	public byte[] data;
	public int dataLen;

	/**
	 * Both the length and the bytes must agree, so {0x9F} does not match a 9F26 item.
	 */
	public boolean isTag(byte[] btag) {
		if (tagLen == btag.length && Misc.memcmp(tag, btag, btag.length) == 0)
			return true;
		else
			return false;
	}

	public void setdata(byte[] _data, int offset, int len) {
		dataLen = len;
		data = new byte[dataLen];
		Misc.memcpy(data, 0, _data, offset, len);
	}

	public String datahex2asc() {
		return datahex2asc(true);
	}

	public String data2asc() {
		return Misc.BytesToStr(data);
	}

	public String datahex2asc(boolean delzero) {
		String str;
		str = Misc.hex2asc(data, dataLen * 2, 0, delzero);
		return str;
	}

}
