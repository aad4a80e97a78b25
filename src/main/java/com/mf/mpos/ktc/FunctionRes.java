/*
 * Parses a command reply as soon as it is constructed. The transport result is always recorded; on
 * success the status and every tagged field are read into a tag-keyed map. Callers then copy
 * chosen fields into the named result with sethex or returnint before reading getRet, so those
 * calls must come first for their entries to appear.
 */
package com.mf.mpos.ktc;

import com.dorvafen.comm.MessageRecv;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.util.Misc;

import java.util.HashMap;
import java.util.Map;

/**
 * The reply of command 0x9010: the function's status (4 bytes, low byte first), then fields as
 * in FunctionReq. getRet() holds "commResult", "status" and the fields named by sethex/returnint.
 */
public class FunctionRes {
	private final Map<String, Object> ret = new HashMap<String, Object>();
	private final Map<Integer, byte[]> fields = new HashMap<Integer, byte[]>();

	public FunctionRes(MessageRecv recv) {
		CommEnum.COMMRET commRet = recv.getCommRet();
		ret.put("commResult", commRet);
		if (commRet != CommEnum.COMMRET.NOERROR) {
			// On a transport error no body is read, so the result holds only commResult and the
			// field map stays empty.
			return;
		}
		ret.put("status", recv.readInt());
		while (!recv.isEnd()) {
			// Fields are read until the message is exhausted, and a repeated tag replaces the
			// earlier value.
			int tag = recv.readByte() & 0xff;
			byte[] len = recv.readBytes(2);
			// Length bytes 01 02 give a 258-byte value.
			fields.put(tag, recv.readBytes(((len[0] & 0xff) << 8) | (len[1] & 0xff)));
		}
	}

	/** Puts field tag into the result as hex text under name. */
	public void sethex(int tag, String name) {
		byte[] v = fields.get(tag);
		// An absent tag leaves the name out of the result rather than storing null.
		if (v != null) {
			ret.put(name, Misc.hex2asc(v));
		}
	}

	/** Puts field 1, a 4-byte number, into the result as "return". */
	public void returnint() {
		byte[] v = fields.get(1);
		// Only a 4-byte field is taken, read high byte first: 00 00 01 02 gives 258.
		if (v != null && v.length == 4) {
			ret.put("return", ((v[0] & 0xff) << 24) | ((v[1] & 0xff) << 16) | ((v[2] & 0xff) << 8) | (v[3] & 0xff));
		}
	}

	public Map<String, Object> getRet() {
		return ret;
	}
}
