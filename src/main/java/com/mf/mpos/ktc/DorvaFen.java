/*
 * Turns each IApi operation into a request to the device. Each ktc method builds a FunctionReq
 * whose constructor argument picks the operation, from 0 for cross certification up to 22 for
 * ktcTest9, adds numbered TLV tags and passes it to function. function packs the request into a
 * MessageSend for command 0x9010, waits in MessageComm.sendAndReceiveWithTimeout for the reply and
 * wraps it in a FunctionRes. Methods that expect data back name reply tags with sethex, then
 * return the map from getRet. One shared instance is kept in the static api field.
 */
package com.mf.mpos.ktc;

import android.content.Context;
import android.util.Log;

import com.dorvafen.comm.MessageComm;
import com.dorvafen.comm.MessageRecv;
import com.dorvafen.comm.MessageSend;

import java.util.HashMap;
import java.util.Map;

public class DorvaFen implements IApi {

	private static final String TAG = "KtcApi";
	public static IApi api = null;
	Context ctx;
	
	public DorvaFen(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Builds the instance on the first call only; every later call returns it whatever context is
	 * passed.
	 */
	public static IApi getInstance(Context ctx) {
		if (api == null) {
			api = new DorvaFen(ctx.getApplicationContext());
		}
		return api;
	}
	
	/**
	 * Applies the default timeout of 10000.
	 */
	public FunctionRes function(FunctionReq reqMap) {
		return function(reqMap, 10000);
	}
	
	public FunctionRes function(FunctionReq req, int timeout) {
		// Logs the caller's method name: frame 1 is whoever called this overload, so requests
		// through the one-argument form log "function", while ktcTest5 logs "ktcTest5".
		Log.d(TAG, new Exception().getStackTrace()[1].getMethodName());

		Map<String, Object> ret = new HashMap<String, Object>();

		MessageSend send;
		MessageRecv recv;
		int cmd = 0x9010;
		send = new MessageSend(cmd);
		// The request bytes travel together with the operation index set in the FunctionReq
		// constructor.
		send.addPayloadCopy(req.getReq(), req.getIndex());

		recv = MessageComm.sendAndReceiveWithTimeout(send, timeout);

		// The reply is wrapped unchanged; decoding is left to FunctionRes and the callers' sethex
		// calls.
		return new FunctionRes(recv);
	}
	
	public Map<String, Object> ktcCrossCertification(String public$) {
		FunctionReq req = new FunctionReq(0);
		req.tlv_add_hex(1, public$);
		FunctionRes res = function(req);
		res.returnint();
		
		return res.getRet();
	}
	
	public Map<String, Object> ktcEncryptTransmitRandomNo(String r1, String r2) {
		FunctionReq req = new FunctionReq(1);
		// Both random numbers go into one hex tag with r1 first: "0A0B" and "0C0D" are sent as
		// "0A0B0C0D".
		req.tlv_add_hex(1, r1 + r2);
		FunctionRes res = function(req);

		return res.getRet();
	}
	
	
	
	public Map<String, Object> ktcKeyVerification(String ipekKCV, String ksn, String ipek) {
		FunctionReq req = new FunctionReq(2);
		req.tlv_add_hex(1, ipekKCV);
		req.tlv_add_hex(2, ksn);
		// Tag 3 is the KSN byte count, half its hex length: 20 hex characters give 10, and an odd
		// length rounds down.
		req.tlv_add(3, ksn.length() / 2);
		req.tlv_add_hex(4, ipek);
		FunctionRes res = function(req);
		// Reply tags 1 to 4 are named with sethex under the ucpDest keys before getRet builds the
		// map.
		res.sethex(1, "ucpDestHash");
		res.sethex(2, "ucpDestKsn");
		res.sethex(3, "ucpDestIpekLen");
		res.sethex(4, "ucpDestIpekData");
		
		return res.getRet();
	}
	
	public Map<String, Object> ktcLoadInitKey(String key, String kcv) {
		FunctionReq req = new FunctionReq(3);
		req.tlv_add_hex(1, key);
		req.tlv_add_hex(2, kcv);
		FunctionRes res = function(req);
		return res.getRet();
	}
	
	public Map<String, Object> ktcEncryptCardInfo(String cardInfo, String cardTrack) {
		FunctionReq req = new FunctionReq(4);
		// cardInfo and cardTrack go through tlv_add, not tlv_add_hex as the key and hash methods
		// do.
		req.tlv_add(1, cardInfo);
		req.tlv_add(2, cardTrack);
		FunctionRes res = function(req);
		res.sethex(1, "ucpDestCardInfo");
		
		return res.getRet();
	}
	
	public Map<String, Object> ktcCheckRenewKey(String ipek) {
		FunctionReq req = new FunctionReq(5);
		req.tlv_add(1, ipek);
		FunctionRes res = function(req);
		
		return res.getRet();
	}
	
	/**
	 * No tags are sent; the operation index alone selects the check.
	 */
	public Map<String, Object> ktcCheckKeyIntegrity() {
		FunctionReq req = new FunctionReq(6);
		FunctionRes res = function(req);
		
		return res.getRet();
	}
	
	public Map<String, Object> ktcSave1kRawAppHash(String hashVal) {
		FunctionReq req = new FunctionReq(7);
		req.tlv_add_hex(1, hashVal);
		FunctionRes res = function(req);
		return res.getRet();
	}
	
	public Map<String, Object> ktcRead1kRawAppHash() {
		FunctionReq req = new FunctionReq(8);
		FunctionRes res = function(req);
		res.sethex(1, "ucpDestAhsData");
		return res.getRet();
	}
	
	public Map<String, Object> ktcMakeFileHash(String filehash) {
		FunctionReq req = new FunctionReq(9);
		req.tlv_add_hex(1, filehash);
		FunctionRes res = function(req);
		return res.getRet();
	}
	
	public Map<String, Object> ktcGetPublicKeyVersion() {
		FunctionReq req = new FunctionReq(10);
		FunctionRes res = function(req);
		return res.getRet();
	}
	
	public Map<String, Object> ktcSave1kRawPublicKey(String crossPublicKey) {
		FunctionReq req = new FunctionReq(11);
		req.tlv_add_hex(1, crossPublicKey);
		FunctionRes res = function(req);
		return res.getRet();
	}
	
	public Map<String, Object> ktcRead1kRawPublicKey() {
		FunctionReq req = new FunctionReq(12);
		FunctionRes res = function(req);
		res.sethex(1, "ucpDestPk");
		res.sethex(2, "ucpDestPv");
		return res.getRet();
	}
	
	public Map<String, Object> ktcSave1kRawFutureKey(String futureKey) {
		FunctionReq req = new FunctionReq(13);
		req.tlv_add_hex(1,futureKey);
		// Tag 2 holds the key length in bytes, computed as in ktcKeyVerification.
		req.tlv_add(2, futureKey.length() / 2);
		FunctionRes res = function(req);
		return res.getRet();
	}
	
	public Map<String, Object> ktcRead1kRawFutureKey(int idx) {
		FunctionReq req = new FunctionReq(14);
		// The index is sent as an integer tag, not as hex.
		req.tlv_add(1, idx);
		FunctionRes res = function(req);
		res.sethex(1, "ucpDestFk");
		return res.getRet();
	}
	
	public Map<String, Object> ktcSave1kRawKek(String key) {
		FunctionReq req = new FunctionReq(15);
		req.tlv_add_hex(1,key);
		FunctionRes res = function(req);
		return res.getRet();
	}
	
	public Map<String, Object> ktcRead1kRawKek() {
		FunctionReq req = new FunctionReq(16);
		FunctionRes res = function(req);
		res.sethex(1, "ucpDestKek");
		return res.getRet();
	}
	
	public Map<String, Object> ktcSHA256Encrpyt(String str) {
		FunctionReq req = new FunctionReq(17);
		req.tlv_add_hex(1,str);
		// The length goes in tag 3 and no tag 2 is sent; 64 hex characters give 32.
		req.tlv_add(3, str.length() / 2);
		FunctionRes res = function(req);
		res.sethex(1, "sha256");
		return res.getRet();
	}
	
	/**
	 * The only operation with a longer timeout, 15000 instead of the default.
	 */
	public Map<String, Object> ktcTest5() {
		FunctionReq req = new FunctionReq(18);
		FunctionRes res = function(req, 15000);
		return res.getRet();
	}
	
	public Map<String, Object> ktcTest6(String buf) {
		FunctionReq req = new FunctionReq(19);
		req.tlv_add(1,buf);
		FunctionRes res = function(req);
		return res.getRet();
	}
	
	public Map<String, Object> ktcTest7(String buf, String buf1) {
		FunctionReq req = new FunctionReq(20);
		req.tlv_add(1,buf);
		req.tlv_add(2, buf1);
		FunctionRes res = function(req);
		return res.getRet();
	}
	
	public Map<String, Object> ktcTest8(String buf, String buf1) {
		FunctionReq req = new FunctionReq(21);
		req.tlv_add(1,buf);
		req.tlv_add(2, buf1);
		FunctionRes res = function(req);
		// Reply tag 1 is named "RandomKey"; ktcTest7 and ktcTest9 send the same two tags but name
		// no reply fields.
		res.sethex(1, "RandomKey");
		return res.getRet();
	}
	
	public Map<String, Object> ktcTest9(String buf, String buf1) {
		FunctionReq req = new FunctionReq(22);
		req.tlv_add(1,buf);
		req.tlv_add(2, buf1);
		FunctionRes res = function(req);
		return res.getRet();
	}
}
