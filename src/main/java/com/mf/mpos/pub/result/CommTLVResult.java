/*
 * Parses a tag-length-value payload into a byte-keyed map and reads entries back as bytes, ints,
 * booleans or strings. loadFromRecv fills the map from a received message, and the Get methods
 * then look up tags in it. An absent tag gives null from the byte and string readers and 0 from
 * the int readers. Subclasses call loadFromRecv first and then copy tags into their own fields.
 */
package com.mf.mpos.pub.result;

import android.util.Log;

import com.mf.mpos.util.Misc;
import com.dorvafen.comm.MessageRecv;

import java.util.HashMap;

/**
 * TLV数据结构操作返回基础类
 * 
 * 
 */
public class CommTLVResult extends CommResult {

	/**
	 * Filled by loadFromRecv and read by every Get method. A repeated tag keeps its last value,
	 * and entries stay across loads because the map is never cleared.
	 */
	HashMap<Byte, byte[]> data = new HashMap<Byte, byte[]>();

	// 每项格式：1字节标签 + 2字节长度 + 数据
	public void loadFromRecv(MessageRecv recv) {
		byte[] dataBuf = recv.readLLVar();
		if (dataBuf == null) {
			return;
		}
		int nOffset = 0;
		while (nOffset < dataBuf.length) {
			// Each item needs a 3-byte header. A shorter tail, or a length running past the
			// buffer, stops parsing and keeps the items already read.
			if (dataBuf.length - nOffset < 3) {
				break;
			}
			byte nTag = dataBuf[nOffset++];
			int nLen = Bytes2Int(dataBuf, nOffset, 2);
			nOffset += 2;
			Log.d("CommTLVResult", "loadFromRecv len:" + nLen);
			if (nLen > dataBuf.length - nOffset) {
				break;
			}
			byte[] tagBuf = new byte[nLen];
			System.arraycopy(dataBuf, nOffset, tagBuf, 0, nLen);
			data.put(nTag, tagBuf);
			nOffset += nLen;
		}
	}

	public byte[] GetBytes(byte nTagKey) {
		if (data.containsKey(nTagKey)) {
			return data.get(nTagKey);
		}
		return null;
	}

	static int Bytes2Int(byte[] data) {
		if (data != null) {
			return Bytes2Int(data, 0, data.length);
		}
		return 0;
	}

	/**
	 * Reads the bytes as an unsigned big-endian number, so bytes 01 02 give 1*256+2 = 258. Beyond
	 * four bytes, the high-order bytes wrap out of the int.
	 */
	static int Bytes2Int(byte[] data, int pos, int len) {
		int nRet = 0;
		if (data != null) {
			for (int nIndex = 0; nIndex < len; nIndex++) {
				nRet = nRet * 256 + (data[pos + nIndex] & 0xff);
			}
		}
		return nRet;
	}

	public int GetInt(byte nTagKey) {
		return Bytes2Int(GetBytes(nTagKey));
	}

	public int GetInt(ReadCardResult.Tag nTagKey) {
		return GetInt(nTagKey.toByte());
	}

	public boolean GetBoolean(ReadCardResult.Tag nTagKey) {
		return GetBoolean(nTagKey.toByte());
	}

	public boolean GetBoolean(byte nTagKey) {
		// True only for the value 1. An absent tag reads as 0 and so gives false.
		return (GetInt(nTagKey) == 1) ? true : false;
	}

	public String GetString(byte nTagKey) {
		if ((GetBytes(nTagKey) != null)) {
			return new String(GetBytes(nTagKey));
		}
		return null;
	}

	public String GetString(ReadCardResult.Tag nTagKey) {
		return GetString(nTagKey.toByte());
	}

	/**
	 * Passes twice the byte count as the character length, two characters per byte.
	 */
	public String GetStringHex2Asc(byte nTagKey) {
		byte[] dataBuf = GetBytes(nTagKey);
		if (dataBuf != null) {
			return Misc.hex2asc(dataBuf, dataBuf.length * 2, 0);
		}
		return null;
	}

	public String GetStringHex2Asc(ReadCardResult.Tag nTagKey) {
		return GetStringHex2Asc(nTagKey.toByte());
	}

}
