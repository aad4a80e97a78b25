/*
 * Implements the PIN pad interface by sending each request as a device command through the
 * inherited execute methods: key loading, MAC calculation, symmetric encryption and decryption,
 * PIN block encryption and interactive PIN entry. Most key and crypto calls read a two-character
 * answer code, treat "00" as success and otherwise throw DeviceRTException -103. The
 * algorithm-based encrypt and decrypt pack key mode and algorithm into one mode byte. PIN entry
 * runs either blocking or with a listener, and both record the running command in pendingInput so
 * that cancelPinInput can stop it.
 */
package com.newland.device.pin;

import com.newland.device.command.pin.CalcMacCommand;
import com.newland.device.command.pin.CryptCommand;
import com.newland.device.command.pin.EncryptPinCommand;
import com.newland.device.command.pin.LoadIpekCommand;
import com.newland.device.command.pin.LoadMainKeyCommand;
import com.newland.device.command.pin.LoadPublicKeyCommand;
import com.newland.device.command.pin.LoadWorkingKeyCommand;
import com.newland.device.command.pin.StartPinInputCommand;
import com.newland.me.command.pin.key.CheckKeyCommand;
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
import com.newland.mtypex.DeviceEventDispatcher;
import com.newland.mtypex.command.InputSession;
import com.newland.mtypex.response.CommandResponse;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class PinInputModule extends BaseModule implements PinInput {
	/**
	 * Return code reported when the user cancels PIN input.
	 */
	private static final int USER_CANCEL_CODE = 0x06;
	/**
	 * Command of the PIN entry most recently started; both startStandardPinInput variants
	 * overwrite it, and only cancelPinInput sets it back to null.
	 */
	protected InputSession pendingInput;
	private DeviceLogger logger = DeviceLoggerFactory.getLogger(PinInputModule.class);

	public PinInputModule(DeviceContext context) {
		super(context);
	}

	@Override
	public MacResult calcMac(MacAlgorithm macAlgorithm, KeyManageType keyManageType, WorkingKey workingKey,
			byte[] dataToCalcMac) {
		CalcMacCommand.CalcMacResponse resp = this.execute(new CalcMacCommand(macAlgorithm, keyManageType, workingKey, dataToCalcMac));
		// The answer code is compared as a string: "00" is success, 41, 43, 45 and 46 get a label,
		// and any other code reads "Error". Every failure throws -103 with the code and label in
		// the message.
		String answercode = resp.getAnswerCode();
		String errorcode;
		if (!"00".equals(answercode)) {
			if ("41".equals(answercode)) {
				errorcode = "Kcv error";
			} else if ("43".equals(answercode)) {
				errorcode = "Invalid index";
			} else if ("45".equals(answercode)) {
				errorcode = "Mainkey data length error";
			} else if ("46".equals(answercode)) {
				errorcode = "Invalid TR31 format";
			} else {
				errorcode = "Error";
			}
			throw new DeviceRTException(-103, "calcMac failed: AnswerCode = " + answercode + "，ERROR = " + errorcode);
		}
		return resp.getMacResult();
	}

	@Override
	public void cancelPinInput() {
		// The field is copied and nulled before cancel() runs, so a second call finds null and
		// does nothing instead of cancelling the same session twice.
		if (this.pendingInput != null) {
			InputSession inputSession = this.pendingInput;
			this.pendingInput = null;
			inputSession.cancel();
		}
	}

	@Override
	public CheckKeyResult checkKeyIsExist(KeyType keyType, int keyIndex, byte[] checkValue) {
		// A result code of 0 means the key is present; any other code leaves result false. The
		// device's check value is returned in both cases.
		CheckKeyCommand.CheckKeyResponse resp = execute(new CheckKeyCommand(keyType, keyIndex, checkValue));
		boolean result = false;
		if (resp.getResultCode() == 0) {
			result = true;
		} else if (resp.getResultCode() == 0) {
			result = false;
		}
		CheckKeyResult checkKeyResult = new CheckKeyResult(result, resp.getCheckValue());
		return checkKeyResult;
	}

	@Override
	public byte[] decrypt(EncryptAlgorithm ea, WorkingKey workingKey, byte[] initVector, byte[] data) {
		// A null algorithm is rejected before any command is built.
		if (ea == null) {
			throw new IllegalArgumentException("Encryption algorithm cannot be empty!");
		}
		// The low nibble selects the operation, 0x04 for ECB decryption and 0x03 otherwise, and
		// the switch ORs the algorithm into the high nibble: SM4 in ECB gives 0x44, UMS in the
		// other key mode gives 0x33, and STANDARD leaves the high nibble 0.
		int mode = (ea.getKeyMode() == EncryptAlgorithm.KeyMode.ECB) ? 0x04 : 0x03;
		switch (ea.getAlgorithm()) {
		case STANDARD:
			break;
		case HANYIN:
			mode = mode | 0x10;
			break;
		case DOUBLE_DISPERSE:
			mode = mode | 0x20;
			break;
		case UMS:
			mode = mode | 0x30;
			break;
		case SM4:
			mode = mode | 0x40;
			break;
		case DUKPT:
			mode = mode | 0x50;
			break;
		default:
			// Any algorithm value not listed is rejected before a command is sent.
			throw new IllegalArgumentException("not support this encryption algorithm!");
		}
		CryptCommand.CryptResponse resp = execute(new CryptCommand(workingKey, (byte) mode, initVector, data));
		// Same answer-code mapping as calcMac.
		String answercode = resp.getAnswerCode();
		String errorcode;
		if (!"00".equals(answercode)) {
			if ("41".equals(answercode)) {
				errorcode = "Kcv error";
			} else if ("43".equals(answercode)) {
				errorcode = "Invalid index";
			} else if ("45".equals(answercode)) {
				errorcode = "Mainkey data length error";
			} else if ("46".equals(answercode)) {
				errorcode = "Invalid TR31 format";
			} else {
				errorcode = "Error";
			}
			throw new DeviceRTException(-103, "encrypt failed: AnswerCode = " + answercode + "ERROR = " + errorcode);
		}
		return resp.getData();
	}

	@Override
	public byte[] decrypt(WorkingKey workingKey, EncryptType encryptType, byte[] initVector, byte[] data) {
		// EncryptType variant: the command is built from the enum directly, with no mode byte
		// assembled and no IV length checked here.
		CryptCommand.CryptResponse resp = execute(new CryptCommand(workingKey, encryptType, initVector, data));
		String answercode = resp.getAnswerCode();
		String errorcode;
		if (!"00".equals(answercode)) {
			if ("41".equals(answercode)) {
				errorcode = "Kcv error";
			} else if ("43".equals(answercode)) {
				errorcode = "Invalid index";
			} else if ("45".equals(answercode)) {
				errorcode = "Mainkey data length error";
			} else if ("46".equals(answercode)) {
				errorcode = "Invalid TR31 format";
			} else {
				errorcode = "Error";
			}
			throw new DeviceRTException(-103, "decrypt failed: AnswerCode = " + answercode + "，ERROR=" + errorcode);
		}
		return resp.getData();
	}

	@Override
	public byte[] encrypt(EncryptAlgorithm ea, WorkingKey workingKey, byte[] data, byte[] initVector) {
		if (ea == null) {
			throw new IllegalArgumentException("Encryption algorithm cannot be empty!");
		}
		// Encryption uses low nibble 0x02 for ECB and 0x01 otherwise, with the same high-nibble
		// algorithm codes as decrypt; SM4 outside ECB therefore gives 0x41.
		int mode = (ea.getKeyMode() == EncryptAlgorithm.KeyMode.ECB) ? 0x02 : 0x01;

		switch (ea.getAlgorithm()) {
		case STANDARD:
			break;
		case HANYIN:
			mode = mode | 0x10;
			break;
		case DOUBLE_DISPERSE:
			mode = mode | 0x20;
			break;
		case UMS:
			mode = mode | 0x30;
			break;
		case SM4:
			mode = mode | 0x40;
			break;
		case DUKPT:
			mode = mode | 0x50;
			break;
		default:
			throw new IllegalArgumentException("not support this encryption algorithm!");
		}
		// Only mode 0x41 takes a 16-byte IV and every other mode needs exactly 8 bytes; initVector
		// must be non-null even for ECB because its length is always read. For example, SM4 in ECB
		// (0x42) with a 16-byte IV is rejected.
		if ((byte) mode == 0x41 && initVector.length != 16) {
			throw new IllegalArgumentException("CbcInit's length must be 16 !");
		}
		if ((byte) mode != 0x41 && initVector.length != 8) {
			throw new IllegalArgumentException("CbcInit's length must be 8 !");
		}

		CryptCommand.CryptResponse resp = execute(new CryptCommand(workingKey, (byte) mode, data, initVector));
		// Same answer-code mapping as calcMac.
		String answercode = resp.getAnswerCode();
		String errorcode;
		if (!"00".equals(answercode)) {
			if ("41".equals(answercode)) {
				errorcode = "Kcv error";
			} else if ("43".equals(answercode)) {
				errorcode = "Invalid index";
			} else if ("45".equals(answercode)) {
				errorcode = "Mainkey data length error";
			} else if ("46".equals(answercode)) {
				errorcode = "Invalid TR31 format";
			} else {
				errorcode = "Error";
			}
			throw new DeviceRTException(-103, "encrypt failed: AnswerCode = " + answercode + "ERROR = " + errorcode);
		}
		return resp.getData();
	}

	@Override
	public byte[] encrypt(WorkingKey workingKey, EncryptType encryptType, byte[] initVector, byte[] data) {
		// No IV length check happens on this path.
		CryptCommand.CryptResponse resp = execute(new CryptCommand(workingKey, encryptType, initVector, data));
		String answercode = resp.getAnswerCode();
		String errorcode;
		if (!"00".equals(answercode)) {
			if ("41".equals(answercode)) {
				errorcode = "Kcv error";
			} else if ("43".equals(answercode)) {
				errorcode = "Invalid index";
			} else if ("45".equals(answercode)) {
				errorcode = "Mainkey data length error";
			} else if ("46".equals(answercode)) {
				errorcode = "Invalid TR31 format";
			} else {
				errorcode = "Error";
			}
			throw new DeviceRTException(-103, "encrypt failed: AnswerCode = " + answercode + "，ERROR=" + errorcode);
		}
		return resp.getData();
	}

	@Override
	public PinInputResult encryptPIN(WorkingKey workingKey, KeyManageType keyManageType,
			AccountInputType accountInputType, String expectPinLen, byte[] pinBlockFormat) {
		EncryptPinCommand.EncryptPinResponse resp = execute(
				new EncryptPinCommand(workingKey, keyManageType, accountInputType, expectPinLen, pinBlockFormat));
		// Success is a status of exactly one zero byte; any other status, including an empty,
		// longer or null array, returns null rather than throwing.
		if (Arrays.equals(new byte[] { 0x00 }, resp.getStatus())) {
			byte[] pin = resp.getPinBlock();
			byte[] ksnCount = resp.getKsn();
			PinInputResult result = new PinInputResult(pin, ksnCount);
			return result;
		} else {
			return null;
		}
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
	public KSNLoadResult loadIPEK(KSNKeyType ksnKeyType, int keyIndex, byte[] ksn, byte[] ksnCount, int ipekLenght,
			byte[] tr31IPEK) {
		LoadIpekCommand.LoadIpekResponse resp = execute(new LoadIpekCommand(ksnKeyType, keyIndex, ksn, ksnCount, ipekLenght, tr31IPEK));
		// A null response yields null; otherwise the device's load result is returned without
		// checking its content here.
		if (resp != null) {
			return resp.getResult();
		}
		return null;
	}

	@Override
	public byte[] loadMainKey(KekUsingType kekUsingType, int keyIndex, byte[] tr31Key, byte[] kekCipher,
			int encryptKeyIndex) {
		// Indexes above 255 are refused locally with -103 before any command is sent.
		if (keyIndex > 255) {
			throw new DeviceRTException(-103, "load main key failed: Index greater than 255");
		}
		// This load passes an explicit 5-second wait to execute.
		LoadMainKeyCommand.LoadMainKeyResponse resp = execute(
				new LoadMainKeyCommand(kekUsingType, keyIndex, tr31Key, kekCipher, encryptKeyIndex),5,TimeUnit.SECONDS);
		// Same answer-code mapping as calcMac; on success the check value is logged as hex and
		// returned.
		String answercode = resp.getAnswerCode();
		String errorcode;
		if (!"00".equals(answercode)) {
			if ("41".equals(answercode)) {
				errorcode = "Kcv error";
			} else if ("43".equals(answercode)) {
				errorcode = "Invalid index";
			} else if ("45".equals(answercode)) {
				errorcode = "Mainkey data length error";
			} else if ("46".equals(answercode)) {
				errorcode = "Invalid TR31 format";
			} else {
				errorcode = "Error";
			}
			throw new DeviceRTException(-103,
					"load main key failed: AnswerCode = " + answercode + ",ERROR = " + errorcode);
		}
		byte[] cvValue = resp.getCheckValue();
		logger.debug("load mk check:" + Dump.getHexDump(cvValue));
		return cvValue;
	}

	@Override
	public LoadPKResultCode loadPublicKey(LoadPKType loadPKType, int keyIndex, String keyId, byte[] modulus,
			byte[] exponent, byte[] checkValue, byte[] extraData) {
		LoadPublicKeyCommand.LoadPublicKeyResponse resp = execute(
				new LoadPublicKeyCommand(loadPKType, keyIndex, keyId, modulus, exponent, checkValue, extraData));
		// A null response yields null; otherwise the device's result code is returned unchanged.
		if (resp != null) {
			return resp.getResultCode();
		}
		return null;
	}

	@Override
	public byte[] loadWorkingKey(WorkingKeyType workingKeyType, int BmkIndex, int BwkIndex, byte[] tr31Key,
			byte[] cvValue) {
		// BwkIndex above 255 fails locally with -103 before the command is built.
		if (BwkIndex > 255) {
			throw new DeviceRTException(-103, "load working key failed: Index greater than 255");
		}
		LoadWorkingKeyCommand.LoadWorkingKeyResponse resp = execute(
				new LoadWorkingKeyCommand(workingKeyType, BmkIndex, BwkIndex, tr31Key, cvValue));
		// Same answer-code mapping as calcMac; the returned check value is logged as hex.
		String answercode = resp.getAnswerCode();
		String errorcode;
		if (!"00".equals(answercode)) {
			if ("41".equals(answercode)) {
				errorcode = "Kcv error";
			} else if ("43".equals(answercode)) {
				errorcode = "Invalid index";
			} else if ("45".equals(answercode)) {
				errorcode = "Mainkey data length error";
			} else if ("46".equals(answercode)) {
				errorcode = "Invalid TR31 format";
			} else {
				errorcode = "Error";
			}
			throw new DeviceRTException(-103, "load working key failed: AnswerCode = " + answercode + "，ERROR=" + errorcode);
		}
		byte[] cvValues = resp.getCheckValue();
		logger.debug("load wk check:"+Dump.getHexDump(cvValues));
		return cvValues;
	}

	@Override
	public PinInputEvent startStandardPinInput(WorkingKey workingKey, KeyManageType keyManageType,
			AccountInputType accountInputType, String accountNo, int expectPinLen, byte[] keyBoardType,
			boolean isNeedShuffle, String contentOfData2PinDisplay, long timeout, TimeUnit timeUnit) {
		// The timeout is truncated to whole seconds for the device, e.g. 2500 ms becomes 2. The
		// host then waits 3 seconds more, a margin beyond the device-side timeout.
		int realTimeout = (int) timeUnit.toSeconds(timeout);
		// Stored in pendingInput before execute blocks, so cancelPinInput called meanwhile can
		// reach this command.
		pendingInput = new StartPinInputCommand(workingKey, keyManageType, accountInputType, accountNo, expectPinLen,
				keyBoardType, isNeedShuffle, contentOfData2PinDisplay, realTimeout);
		CommandResponse resp = execute(pendingInput, realTimeout + 3, TimeUnit.SECONDS);
		// A null response, a notification (key events are handled only by the listener variant)
		// and return code 0x06 all yield null, so a null result does not tell these cases apart.
		if (null == resp) {
			return null;
		}
		if (resp instanceof StartPinInputCommand.NotificationResponse) {
			logger.debug("not support notification using blocking method!");
			return null;
		}
		StartPinInputCommand.PinInputResponse pinInputResp = (StartPinInputCommand.PinInputResponse) resp;
		if (pinInputResp.getReturnCode() == USER_CANCEL_CODE) {
			logger.debug("user cancel input:return code:" + pinInputResp.getReturnCode());
			return null;
		}
		// On success the event carries the input length, the encrypted PIN data and the KSN.
		PinInputEvent pinInputEvent = new PinInputEvent(pinInputResp.getInputLength(), pinInputResp.getEncryptedData(),
				pinInputResp.getKsn());
		return pinInputEvent;
	}

	@Override
	public void startStandardPinInput(WorkingKey workingKey, KeyManageType keyManageType,
			AccountInputType accountInputType, String accountNo, int expectPinLen, byte[] keyBoardType,
			boolean isNeedShuffle, String contentOfData2PinDisplay, long timeout, TimeUnit timeUnit,
			DeviceEventListener<PinInputEvent> listener) {
		// Same timeout truncation and 3-second margin as the blocking variant.
		int realTimeout = (int) timeUnit.toSeconds(timeout);
		StartPinInputCommand command = new StartPinInputCommand(workingKey, keyManageType, accountInputType, accountNo,
				expectPinLen, keyBoardType, isNeedShuffle, contentOfData2PinDisplay, realTimeout);
		// The converter maps a response of the running command to a PinInputEvent for the
		// listener; every outcome, including errors, is delivered as an event rather than thrown.
		DeviceEventDispatcher.EventConverter converter = new DeviceEventDispatcher.EventConverter() {
			public PinInputEvent toPinInputEvent(CommandResponse resp) {
				try {
					// Anything thrown in this block, including by checkResponse, is caught below
					// and wrapped into an error event; a null result gives an empty event.
					CommandResponse r = PinInputModule.this.checkResponse(resp);
					if (null == r) {
						return new PinInputEvent();
					}
					if (r instanceof StartPinInputCommand.NotificationResponse) {
						StartPinInputCommand.NotificationResponse notificationResp = (StartPinInputCommand.NotificationResponse) r;
						// Notification type 13 maps to ENTER and 10 to BACKSPACE; any other type
						// becomes an error event whose message holds the type dumped as a hex
						// byte.
						if (notificationResp.getNotifyType() == 13) {
							return new PinInputEvent(PinInputEvent.NotifyStep.ENTER);
						}
						if (notificationResp.getNotifyType() == 10) {
							return new PinInputEvent(PinInputEvent.NotifyStep.BACKSPACE);
						}
						String msg = "unknown notification type!"
								+ Dump.getHexDump(new byte[] { (byte) notificationResp.getNotifyType() });
						return new PinInputEvent(new DeviceInvokeException(msg));
					}
					StartPinInputCommand.PinInputResponse pinInputResp = (StartPinInputCommand.PinInputResponse) r;
					// User cancellation (0x06) gives an empty event, like a null response, rather
					// than an error event.
					if (pinInputResp.getReturnCode() == USER_CANCEL_CODE) {
						logger.debug("user cancel input:return code:" + pinInputResp.getReturnCode());
						return new PinInputEvent();
					}
					int account = pinInputResp.getInputLength();
					byte[] encryptData = pinInputResp.getEncryptedData();
					byte[] ksn = pinInputResp.getKsn();

					return new PinInputEvent(account, encryptData, ksn);
				} catch (Exception e) {
					return new PinInputEvent(e);
				}
			}

			@Override
			public DeviceEvent convert(CommandResponse resp) {
				return toPinInputEvent(resp);
			}

		};
		executeAsync(command, realTimeout + 3, TimeUnit.SECONDS, listener, converter);
		// pendingInput is set after dispatch, which lets cancelPinInput stop this session while it
		// runs.
		pendingInput = command;
	}
}
