/*
 * Holds the settings for one PIN entry request (length limits, timeout, card number) and up to
 * four prompt lines. makeTlvTip packs the prompts into a single byte array. Each non-empty prompt
 * goes into a map under a two-hex-digit key. TlvUtil.mapToTlv joins the map into a string, and
 * Misc.asc2hex turns that string into the returned bytes.
 */
package com.mf.mpos.pub.param;

import android.util.Log;

import com.mf.mpos.util.Misc;
import com.mf.mpos.util.TlvUtil;

import java.util.HashMap;
import java.util.Map;

public class InputPinParam {
	private byte pinMaxLen; // 最大PIN长度
	private String pan; //卡号
	private byte timeout;
	private byte pinMinLen;
	
	/**
	 * The arguments are ordered max length, min length, timeout, card number, which differs from
	 * the field order, so swapping the two byte lengths still compiles.
	 */
	public InputPinParam(byte pinMaxLen, byte pinMinLen,byte timeout,String pan){
		this.pinMaxLen = pinMaxLen; 
		this.pinMinLen = pinMinLen;
		this.timeout = timeout;
		this.pan = pan;
	}
	
	public byte getPinMaxLen() {
		return pinMaxLen;
	}

	public void setPinMaxLen(byte pinMaxLen) {
		this.pinMaxLen = pinMaxLen;
	}

	public byte getTimeout() {
		return timeout;
	}

	public void setTimeout(byte timeout) {
		this.timeout = timeout;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public byte getPinMinLen() {
		return pinMinLen;
	}

	public void setPinMinLen(byte pinMinLen) {
		this.pinMinLen = pinMinLen;
	}
	
	
	private String line1Tip;
	private String line2Tip;
	private String line3Tip;
	private String line4Tip;
	
	public String getLine1Tip() {
		return line1Tip;
	}

	public void setLine1Tip(String line1Tip) {
		this.line1Tip = line1Tip;
	}

	public String getLine2Tip() {
		return line2Tip;
	}

	public void setLine2Tip(String line2Tip) {
		this.line2Tip = line2Tip;
	}

	public String getLine3Tip() {
		return line3Tip;
	}

	public void setLine3Tip(String line3Tip) {
		this.line3Tip = line3Tip;
	}

	public String getLine4Tip() {
		return line4Tip;
	}

	public void setLine4Tip(String line4Tip) {
		this.line4Tip = line4Tip;
	}

	
	
	public byte[] makeTlvTip(){
		HashMap<String, String> v_tCfgMap = new HashMap<String, String>();
		
		addMap(v_tCfgMap,String.format("%02x", 10),getLine1Tip());
		addMap(v_tCfgMap,String.format("%02x", 11),getLine2Tip());
		addMap(v_tCfgMap,String.format("%02x", 12),getLine3Tip());
		addMap(v_tCfgMap,String.format("%02x", 13),getLine4Tip());
		
		String v_sData = TlvUtil.mapToTlv(v_tCfgMap);
		Log.d("InputPinParam", "tlv:"+v_sData);
		return Misc.asc2hex(v_sData);
	}
	
	/**
	 * Null or empty values and null keys are skipped. Each value is turned into bytes with the
	 * platform default charset before it is passed to Misc.hex2asc.
	 */
	private void addMap(Map<String, String> map,String key,String value){
		if(map != null){
			if(value != null && (!value.isEmpty()) && key != null){
				map.put(key, Misc.hex2asc(value.getBytes()));
			}
		}
	}
}
