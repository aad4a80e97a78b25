/*
 * Runs the PIN pad's key loading, cryptography, MAC and PIN entry by building one device command
 * per call, sending it with the inherited execute and translating the reply. Most key and crypto
 * replies carry a two-character answer code where "00" means success. Any other code becomes a
 * DeviceRTException with code -103, with its own message for 43, 45, 46 and 41. PIN entry runs
 * either blocking or with a listener, and both paths keep the running command in inputSession so
 * cancelPinInput can stop it. The encrypt and decrypt overloads taking an EncryptAlgorithm pack
 * its mode and algorithm into one byte before sending.
 */
package com.newland.me.pin;

import com.newland.me.command.key.check.CheckKeyCommand;
import com.newland.me.command.pin.CalcMacCommand;
import com.newland.me.command.pin.CryptoCommand;
import com.newland.me.command.pin.EncryptPinCommand;
import com.newland.me.command.pin.LoadIpekCommand;
import com.newland.me.command.pin.LoadMainKeyCommand;
import com.newland.me.command.pin.LoadPublicKeyCommand;
import com.newland.me.command.pin.LoadWorkingKeyCommand;
import com.newland.me.command.pin.StandardPinInputCommand;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.CheckKeyResult;
import com.newland.mtype.module.common.pin.EncryptAlgorithm;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.KSNKeyType;
import com.newland.mtype.module.common.pin.KSNLoadResult;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.KeyType;
import com.newland.mtype.module.common.pin.LoadPKResultCode;
import com.newland.mtype.module.common.pin.LoadPKType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.MacResult;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.PinInputResult;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.Dump;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.EventSupport;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.session.InputSession;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 密码键盘服务实现类
 *
 */
public class PinInputModule extends BaseModule implements PinInput {

	
	
	private static final int MAX_BUFFER_SIZE = 1024;

	/**
	 * 取消输入码：2
	 */
	private static final int CANCEL_INPUT_CODE = 2;

	/**
	 * 用户键入取消按键：6
	 */
	private static final int USER_CANCEL_CODE = 6;

	/**
	 * 日志记录器实例
	 */
	private DeviceLogger logger = DeviceLoggerFactory.getLogger(PinInputModule.class);

	/**
	 * 当前输入会话
	 */
	protected InputSession inputSession;

	public PinInputModule(DeviceContext context) {
		super(context);
	}

	@Override
	public MacResult calcMac(MacAlgorithm algorithm, KeyManageType type, WorkingKey workingKey, byte[] textToMAC) {
		// Only answer code "00" yields the MacResult. Every other code, including one not listed,
		// ends in a DeviceRTException whose message falls back to "Error".
		CalcMacCommand.CalcMacResponse response = (CalcMacCommand.CalcMacResponse) execute(
				new CalcMacCommand(algorithm, type, workingKey, textToMAC));
		String answerCode = response.getAnswerCode();
		if ("00".equals(answerCode)) {
			return response.getMacResult();
		} else {
			String error = "43".equals(answerCode) ? "Invalid index"
					: "45".equals(answerCode) ? "Mainkey data length error"
							: "46".equals(answerCode) ? "Invalid TR31 format" : "41".equals(answerCode)?"Kcv error":"Error";
			throw new DeviceRTException(-103, "calcMac failed: AnswerCode = " + answerCode + "，ERROR = " + error);
		}
	}

	@Override
	public void cancelPinInput() {
		// The session is read, cleared and only then cancelled with code 2, so a repeated call
		// finds null and does not cancel the same session twice. With no entry running, the call
		// does nothing.
		InputSession localSession = this.inputSession;
		if (localSession != null) {
			InputSession session = this.inputSession;
			this.inputSession = null;
			session.cancel(CANCEL_INPUT_CODE);
		}
	}

	@Override
	public CheckKeyResult checkKeyIsExist(KeyType keyType, int keyIndex, byte[] algorithm) {
		CheckKeyCommand.CheckKeyResponse response = (CheckKeyCommand.CheckKeyResponse) execute(
				new CheckKeyCommand(keyType, keyIndex, algorithm));
		boolean existed;
		// Result 0 means the key exists, while 1 and every other value count as absent; the check
		// value is passed through in both cases.
		if (response.getResult() == 0) {
			existed = true;
		} else if (response.getResult() == 1) {
			existed = false;
		}  else {
			existed = false;
		}
		return new CheckKeyResult(existed, response.getCheckValue());
	}

	@Override
	public byte[] decrypt(EncryptAlgorithm algorithm, WorkingKey workingKey, byte[] iv, byte[] dataToDecrypt) {
		// The null check must come first, because the mode check below dereferences the algorithm.
		if (algorithm == null) {
			throw new IllegalArgumentException("Encryption algorithm cannot be empty!");
		}
		
		int algor; 
		//ECB mode
		if(algorithm.getKeyMode() == EncryptAlgorithm.KeyMode.ECB){
			algor = 0x04;
		}else{
			algor = 0x03;
		}
		switch(algorithm.getAlgorithm()){
		case STANDARD:
			algor |= (0x00);
			break;
		case HANYIN:
			algor |= (0x10);
			break;
		case DOUBLE_DISPERSE:
			algor |= (0x20);
			break;
		case UMS:
			algor |= (0x30);
			break;
		case SM4:
			algor |= (0x40);
			break;
		case DUKPT:
			algor |= (0x50);
			break;
		// Algorithms outside the six listed are rejected before any command is sent.
		default:
			throw new IllegalArgumentException("not support this encryption algorithm!");
		}
		CryptoCommand.CryptoResponse response = (CryptoCommand.CryptoResponse) execute(
				new CryptoCommand(workingKey, (byte) algor, iv, dataToDecrypt));
		String answerCode = response.getAnswerCode();
		if ("00".equals(answerCode)) {
			return response.getData();
		} else {
			String error = "43".equals(answerCode) ? "Invalid index"
					: "45".equals(answerCode) ? "Mainkey data length error"
							: "46".equals(answerCode) ? "Invalid TR31 format" : "41".equals(answerCode)?"Kcv error":"Error";
			throw new DeviceRTException(-103, "decrypt failed: AnswerCode = " + answerCode + "ERROR = " + error);
		}
	}
	
	@Override
	public byte[] decrypt(WorkingKey workingKey, EncryptType encryptType, byte[] iv, byte[] dataToDecrypt) {
		// This overload passes the EncryptType straight to CryptoCommand instead of packing a mode
		// byte; the answer-code handling matches the other decrypt.
		CryptoCommand.CryptoResponse response = (CryptoCommand.CryptoResponse) execute(
				new CryptoCommand(workingKey, encryptType, iv, dataToDecrypt));
		String answerCode = response.getAnswerCode();
		if ("00".equals(answerCode)) {
			return response.getData();
		} else {
			String error =
					"43".equals(answerCode) ? "Invalid index" :
					"45".equals(answerCode) ? "Mainkey data length error" :
					"46".equals(answerCode) ? "Invalid TR31 format" :
					"41".equals(answerCode)?"Kcv error":"Error";
			throw new DeviceRTException(-103, "decrypt failed: AnswerCode = "
					+ answerCode + "，ERROR=" +error);
		}
	}
	
	

	@Override
	public byte[] encrypt(EncryptAlgorithm algorithm, WorkingKey workingKey, byte[] iv, byte[] dataToEncrypt) {
		if (algorithm == null) {
			throw new IllegalArgumentException("Encryption algorithm cannot be empty!");
		}
		
		int algor; 
		//ECB mode
		if(algorithm.getKeyMode() == EncryptAlgorithm.KeyMode.ECB){
			algor = 0x02;
		}else{
			algor = 0x01;
		}
		switch(algorithm.getAlgorithm()){
		case STANDARD:
			algor |= (0x00);
			break;
		case HANYIN:
			algor |= (0x10);
			break;
		case DOUBLE_DISPERSE:
			algor |= (0x20);
			break;
		case UMS:
			algor |= (0x30);
			break;
		case SM4:
			algor |= (0x40);
			break;
		case DUKPT:
			algor |= (0x50);
			break;
		default:
			throw new IllegalArgumentException("not support this encryption algorithm!");
		}
		CryptoCommand.CryptoResponse response = (CryptoCommand.CryptoResponse) execute(
				new CryptoCommand(workingKey, (byte) algor, iv, dataToEncrypt));
		String answerCode = response.getAnswerCode();
		if ("00".equals(answerCode)) {
			return response.getData();
		} else {
			String error =
					"43".equals(answerCode) ? "Invalid index":
					"45".equals(answerCode) ? "Mainkey data length error":
					"46".equals(answerCode) ? "Invalid TR31 format":
					"41".equals(answerCode)?"Kcv error":"Error";
			throw new DeviceRTException(-103, "encrypt failed: AnswerCode = " + answerCode + "ERROR = "+error);
		}
	}
	
	@Override
	public byte[] encrypt(WorkingKey workingKey, EncryptType encryptType, byte[] iv, byte[] dataToEncrypt) {
		// Like the EncryptType decrypt, this overload hands the type to CryptoCommand unchanged
		// and returns the data only on answer code "00".
		CryptoCommand.CryptoResponse response = (CryptoCommand.CryptoResponse) execute(
				new CryptoCommand(workingKey, encryptType, iv, dataToEncrypt));
		String answerCode = response.getAnswerCode();
		if ("00".equals(answerCode)) {
			return response.getData();
		} else {
			String error = 
					"43".equals(answerCode) ? "Invalid index":
					"45".equals(answerCode) ? "Mainkey data length error":
					"46".equals(answerCode) ? "Invalid TR31 format":
					"41".equals(answerCode)?"Kcv error":"Error";
			throw new DeviceRTException(-103, "encrypt failed: AnswerCode = " + answerCode + "，ERROR=" +error);
		}
	}
	
	@Override
	public PinInputResult encryptPIN(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType inputType,
			String pan, byte[] pinLimit) {

		// Here the answer code is a byte array, and success means exactly the single byte 0x00.
		// Any other reply returns null rather than throwing, so callers must check for null.
		EncryptPinCommand.EncryptPinResponse response = (EncryptPinCommand.EncryptPinResponse) execute(
				new EncryptPinCommand(workingKey, keyManageType, inputType, pan, pinLimit));
		byte[] answerCode = response.getAnswerCode();
		if (Arrays.equals(new byte[] { 0x00 }, answerCode)) {
			byte[] pinblock = response.getPinBlock();
			byte[] ksn = response.getKsn();
	
			return new PinInputResult(pinblock, ksn);
		}
		return null;
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_PININPUT;
	}

	@Override
	public boolean isStandardModule() {
		return false;
	}
	
	@Override
	public KSNLoadResult loadIPEK(KSNKeyType ksnKeyType, int index, byte[] ipek, byte[] ksn, int defaultKeyIndex,
			byte[] defaultKeyValue) {
		LoadIpekCommand.LoadIpekResponse response = (LoadIpekCommand.LoadIpekResponse) execute(
				new LoadIpekCommand(ksnKeyType, index, ipek, ksn, defaultKeyIndex, defaultKeyValue));
		// A null response gives a null result; otherwise the device's result object is returned
		// without inspecting its content.
		if (response != null) {
			return response.getResult();
		} else {
			return null;
		}
	}

	@Override
	public byte[] loadMainKey(KekUsingType keyUsingType, int index, byte[] keyValue, byte[] checkValue,
			int defaultKeyIndex) {
		// Indices above 255 are refused here, before any command is built.
		if(index > 0xff){
			throw new DeviceRTException(-103, "load main key failed: Index greater than 255");
		}
		// Plain key types return null at once without sending anything to the device.
		if(keyUsingType == KekUsingType.PLAIN_KEY || keyUsingType == KekUsingType.PLAIN_KEY_SM4){
			return null;
		}
		// Waits up to 5 seconds for the device. On "00" the key check value is logged in hex and
		// returned, and any other code throws as in the crypto calls.
		LoadMainKeyCommand.LoadMainKeyResponse response = (LoadMainKeyCommand.LoadMainKeyResponse) execute(
				new LoadMainKeyCommand(keyUsingType, index, keyValue, checkValue, defaultKeyIndex), 5L, TimeUnit.SECONDS);
		String answerCode = response.getAnswerCode();
		if ("00".equals(answerCode)) {
			byte[] kcv = response.getCheckValue();
			logger.debug("load mk check:" + Dump.getHexDump(kcv));
			return kcv;
		} else {
			String error =
					"43".equals(answerCode) ? "Invalid index":
					"45".equals(answerCode) ? "Mainkey data length error":
					"46".equals(answerCode) ? "Invalid TR31 format":
					"41".equals(answerCode)?"Kcv error":"Error";
			throw new DeviceRTException(-103, "load main key failed: AnswerCode = "
					+ answerCode + ",ERROR = " + error);
		}
	}
	
	
	@Override
	public LoadPKResultCode loadPublicKey(LoadPKType loadPKType, int index, String modulus, byte[] signature, byte[] exponent,
			byte[] rsignature, byte[] rencrypktedPINBLOCK) {
		LoadPublicKeyCommand.LoadPublicKeyResponse response = (LoadPublicKeyCommand.LoadPublicKeyResponse) execute(
				new LoadPublicKeyCommand(loadPKType, index, modulus, signature, exponent, rsignature, rencrypktedPINBLOCK));
		// As with loadIPEK, a null response gives null, and otherwise the device's result code is
		// returned unchecked.
		if (response != null) {
			return response.getResultCode();
		} else {
			return null;
		}
	}

	@Override
	public byte[] loadWorkingKey(WorkingKeyType keyType, int index, int mainKeyIndex, byte[] keyValue, byte[] checkValue) {
		// The main key index must not exceed 255. On success the check value is logged and
		// returned, just as loadMainKey does.
		if(mainKeyIndex > 0xff){
			throw new DeviceRTException(-103, "load working key failed: Index greater than 255");
		}
		LoadWorkingKeyCommand.LoadWorkingKeyResponse response = (LoadWorkingKeyCommand.LoadWorkingKeyResponse) execute(
				new LoadWorkingKeyCommand(keyType, index, mainKeyIndex, keyValue, checkValue));
		String answerCode = response.getAnswerCode();
		if ("00".equals(answerCode)) {
			byte[] kcv = response.getCheckValue();
			logger.debug("load wk check:" + Dump.getHexDump(kcv));
			return kcv;
		} else {
			String error =
					"43".equals(answerCode) ? "Invalid index":
					"45".equals(answerCode) ? "Mainkey data length error":
					"46".equals(answerCode) ? "Invalid TR31 format":
					"41".equals(answerCode)?"Kcv error":"Error";
			throw new DeviceRTException(-103, "load working key failed: AnswerCode = " + answerCode + "，ERROR=" +error);
		}
	}

	@Override
	public PinInputEvent startStandardPinInput(WorkingKey workingKey, KeyManageType keyManageType,
			AccountInputType inputType, String pan, int gotoFinishKeyNum, byte[] gotoFinishKeyValueAscIIArray,
			boolean showRandom, String tip, long interval, TimeUnit unit) {
		// The timeout is truncated to whole seconds, so 1500 ms becomes 1. The device gets that
		// count, and execute waits 3 seconds longer, here 4, to leave room for the final reply.
		int seconds = (int) unit.toSeconds(interval);

		StandardPinInputCommand cmd = new StandardPinInputCommand(workingKey, keyManageType, inputType, pan,
				gotoFinishKeyNum, gotoFinishKeyValueAscIIArray, showRandom, tip, seconds);
		// The command is stored as the session before the blocking execute, so cancelPinInput
		// called from another thread during entry can reach it.
		this.inputSession = cmd;
		CommandResponse response = execute(cmd, seconds + 3, TimeUnit.SECONDS);
		if (response == null) {
			return null;
		}
		// A key-press notification cannot be delivered through the blocking call, so it yields
		// null. A null response and a user cancel (return code 6) also give null, and only a final
		// result builds an event with PIN length, data and KSN.
		if (response instanceof StandardPinInputCommand.PinInputNotification) {
			logger.debug("not support notification using blocking method!");
			return null;
		} else {
			StandardPinInputCommand.PinInputResult2 pinInputResult = (StandardPinInputCommand.PinInputResult2) response;
			if(USER_CANCEL_CODE == pinInputResult.getReturnCode()){
				logger.debug("user cancel input:return code:" + pinInputResult.getReturnCode());
				return null;
			}else{
				return new PinInputEvent(pinInputResult.getPinLength(), pinInputResult.getPinData(),
						pinInputResult.getKsn());
			}
		}
	}
	
	@Override
	public void startStandardPinInput(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType inputType,
			String pan, int gotoFinishKeyNum, byte[] gotoFinishKeyValueAscIIArray,
			boolean showRandom, String tip, long interval, TimeUnit unit, DeviceEventListener<PinInputEvent> listener) {
		// Same whole-second truncation and 3-second margin as the blocking overload.
		int seconds = (int) unit.toSeconds(interval);

		StandardPinInputCommand cmd = new StandardPinInputCommand(workingKey, keyManageType, inputType, pan,
				gotoFinishKeyNum, gotoFinishKeyValueAscIIArray, showRandom, tip, seconds);
		
		// The converter maps each response to an event for the listener. A null checked response
		// or a user cancel gives an empty event, notification 0x0d gives ENTER and 0x0a gives
		// BACKSPACE. Any other notification code gives an error event carrying that code in hex,
		// and a final result gives an event with PIN length, data and KSN.
		execute(cmd, seconds + 3, TimeUnit.SECONDS, listener, new EventSupport.EventConverter() {

			public PinInputEvent toPinInputEvent(CommandResponse response) {
				PinInputEvent event = null;
				// Any exception, including one thrown by checkResponse, is wrapped in an error
				// event instead of escaping from convert.
				try {
					CommandResponse _response = PinInputModule.this.checkResponse(response);
					if(_response == null){
						event = new PinInputEvent();
					}else if(_response instanceof StandardPinInputCommand.PinInputNotification){
						StandardPinInputCommand.PinInputNotification notification = (StandardPinInputCommand.PinInputNotification)_response;
						if(notification.getNotifyCode() == 0x0d){
							event = new PinInputEvent(PinInputEvent.NotifyStep.ENTER);
						}else if(notification.getNotifyCode() == 0x0a){
							event = new PinInputEvent(PinInputEvent.NotifyStep.BACKSPACE);
						}else{
							String unknownErrorCode = "unknown notification type!" + Dump.getHexDump(new byte[]{(byte)notification.getNotifyCode()});
							event = new PinInputEvent(new DeviceInvokeException(unknownErrorCode));
						}
					}else{
						StandardPinInputCommand.PinInputResult2 pinInputResult = (StandardPinInputCommand.PinInputResult2) _response;
						if(USER_CANCEL_CODE == pinInputResult.getReturnCode()){
							logger.debug("user cancel input:return code:" + pinInputResult.getReturnCode());
							event = new PinInputEvent();
						}else{
							//解析返回包
							int pinLength = pinInputResult.getPinLength();
							byte[] pinData = pinInputResult.getPinData();
							byte[] ksn = pinInputResult.getKsn();
					
							event = new PinInputEvent(pinLength, pinData, ksn);
						}
					}
				} catch (Exception e) {
					event = new PinInputEvent(e);
				}
				
				return event;
			}

			@Override
			public DeviceEvent convert(CommandResponse response) {
				// Delegates so that the conversion logic stays typed as PinInputEvent.
				return toPinInputEvent(response);
			}
			
		});
		// The command becomes the current session once execute has returned with the listener
		// registered, and from then on cancelPinInput can cancel it.
		this.inputSession = cmd;
	}

}
