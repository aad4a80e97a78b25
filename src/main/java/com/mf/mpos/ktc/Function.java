package com.mf.mpos.ktc;

import android.util.Log;

import com.dorvafen.comm.MessageComm;
import com.dorvafen.comm.MessageRecv;
import com.dorvafen.comm.MessageSend;

import java.util.HashMap;
import java.util.Map;

/**
 * Static form of DorvaFen.function. Every request goes out as command 0x9010, and the request index
 * tells the device which operation to run.
 */
public class Function {

	private static final String TAG = "Function";
	
	/**
	 * timeout is passed straight to sendAndReceiveWithTimeout. The log line records the caller's
	 * method name.
	 */
	public static FunctionRes function(FunctionReq reqMap, int timeout) {
		Log.d(TAG, new Exception().getStackTrace()[1].getMethodName());

		Map<String, Object> ret = new HashMap<String, Object>();

		MessageSend send;
		MessageRecv recv;
		int cmd = 0x9010;
		send = new MessageSend(cmd);
		send.addPayloadCopy(reqMap.getReq(), reqMap.getIndex());

		recv = MessageComm.sendAndReceiveWithTimeout(send, timeout);

		return new FunctionRes(recv);
	}
}
