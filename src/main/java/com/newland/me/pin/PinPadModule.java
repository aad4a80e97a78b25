/*
 * Turns MAC, key-load, key-delete, random-keyboard and PIN-entry requests into device commands,
 * sends them through the inherited deviceInvoke and deviceInvokeAsync, and maps the replies to
 * result objects, events or DeviceRTException. PIN entry comes in a blocking form and in listener
 * forms. The listener forms give each device reply (a key notification or the final result) to an
 * EventConverter that builds the event, and every form stores the running command in the inherited
 * inputSession field. getTusnData skips commands and calls SecN directly, switching the key owner
 * and restoring it in a finally block. Display size is read once at construction and used to
 * rescale random-keyboard coordinates to a per-model resolution.
 */
package com.newland.me.pin;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.newland.me.command.mac.CalcMacCommand;
import com.newland.me.command.mac.CalcMacCommand.CalcMacResponse;
import com.newland.me.command.mac.CalcMacCommand.MacBlockType;
import com.newland.me.command.pin.k21.KeyDeleteCommand;
import com.newland.me.command.pin.k21.WorkingKeyLoadCommand;
import com.newland.me.command.pin.k21.WorkingKeyLoadCommand.WorkingKeyLoadResponse;
import com.newland.me.command.pin.k21.KeyboardRandomCommand;
import com.newland.me.command.pin.k21.KeyboardRandomCommand.KeyboardRandomResponse;
import com.newland.me.command.pin.k21.PinInputCommand;
import com.newland.me.command.pin.k21.PinInputCommand.PinNotifyResponse;
import com.newland.me.command.pin.k21.PinInputCommand.PinResultResponse;
import com.newland.me.command.pin.k21.FixedPinInputCommand;
import com.newland.me.command.pin.k21.FixedPinInputCommand.FixedPinNotifyResponse;
import com.newland.me.command.pin.k21.FixedPinInputCommand.FixedPinResultResponse;
import com.newland.me.cardreader.K21CardReaderImpl;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.EncryptAlgorithm;
import com.newland.mtype.module.common.pin.EncryptResult;
import com.newland.mtype.module.common.pin.K21Pininput;
import com.newland.mtype.module.common.pin.K21PininutEvent;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.KeySoundParams;
import com.newland.mtype.module.common.pin.KeyWorkingMode;
import com.newland.mtype.module.common.pin.KeyboardRandom;
import com.newland.mtype.module.common.pin.LoadPKResultCode;
import com.newland.mtype.module.common.pin.LoadPKType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.MacResult;
import com.newland.mtype.module.common.pin.PeripheralMonitor;
import com.newland.mtype.module.common.pin.PinConfirmType;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.TusnData;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractModule.EventConverter;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.command.CommandResponse;
import com.newland.ndk.NdkApiManager;
import com.newland.ndk.SecN;
import com.newland.ndk.h.ST_SEC_KCV_INFO;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 密码键盘模块
 */
public class PinPadModule extends PinInputModule implements K21Pininput {
	/**
	 * Logical display size, read only in the constructor. loadRandomKeyboard divides by its
	 * widthPixels and heightPixels, so later display changes are not seen.
	 */
	private DisplayMetrics displayMetrics;
	/**
	 * Owner device from the context; only getTusnData uses it, to read the serial number.
	 */
	private Device device;

	/**
	 * The context must give a WindowManager, because the default display's metrics are copied here
	 * and never refreshed.
	 */
	public PinPadModule(DeviceContext deviceContext, Context context) {
		super(deviceContext);
		this.device = deviceContext.getOwner();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
	}

	/**
	 * Packs each pair of bytes into one big-endian int, for example {0x01, 0x2C} gives 300. The
	 * high byte is a signed Java byte, so a high byte of 0x80 or above gives a negative result,
	 * such as {0xFF, 0x00} giving -256. With an odd length the last byte is ignored.
	 */
	private int[] toIntArray(byte[] values) {
		int[] dist = new int[values.length / 2];
		for (int x = 0; x < dist.length; x++) {
			dist[x] = values[2 * x];
			dist[x] = dist[x] << 8;
			dist[x] = dist[x] | (0xff & values[2 * x + 1]);
		}
		return dist;
	}

	/**
	 * Data longer than BLOCK_SIZE is sent as a chain of FIRST, NEXT… and LAST commands, and the
	 * MAC and KSN come only from the reply to the last one. indata is sent unchanged with every
	 * block.
	 */
	@Override
	public MacResult calcMac(MacAlgorithm algorithm, KeyManageType keyType,
			WorkingKey workingKey, byte[] mkeyAddrOrIndex, byte[] indata) {
		// A null array, or one of at most 1024 bytes, takes the single ONLY_BLOCK path below and
		// is passed through as it is.
		if (mkeyAddrOrIndex != null && mkeyAddrOrIndex.length > BLOCK_SIZE) {
			byte[] tempData = mkeyAddrOrIndex;
			CalcMacResponse calcMacResponse = null;
			boolean first = true;
			do {
				CalcMacCommand calcMacCommand = null;
				// The first pass always takes exactly 1024 bytes, which the condition above
				// guarantees are present, and keeps the rest in tempData for later passes.
				if (first) {
					first = !first;
					byte[] data = new byte[BLOCK_SIZE];
					System.arraycopy(tempData, 0, data, 0, BLOCK_SIZE);

					byte[] next = new byte[tempData.length - BLOCK_SIZE];
					System.arraycopy(tempData, BLOCK_SIZE, next, 0,
							next.length);
					tempData = next;
					calcMacCommand = new CalcMacCommand(
							MacBlockType.FIRST_BLOCK, algorithm, keyType,
							workingKey, data, indata);
				} else {
					// A remainder of at most 1024 bytes ends the chain. For 2500 bytes the passes
					// send 1024 (FIRST), 1024 (NEXT), then 452 (LAST). For exactly 2048 bytes the
					// second pass is already LAST with 1024 bytes.
					if (tempData.length <= BLOCK_SIZE) {
						calcMacCommand = new CalcMacCommand(
								MacBlockType.LAST_BLOCK, algorithm, keyType,
								workingKey, tempData, indata);
						// Emptying tempData is what ends the do-while after the LAST block.
						tempData = new byte[0];
					} else {
						byte[] data = new byte[BLOCK_SIZE];
						System.arraycopy(tempData, 0, data, 0, BLOCK_SIZE);

						byte[] next = new byte[tempData.length - BLOCK_SIZE];
						System.arraycopy(tempData, BLOCK_SIZE, next, 0,
								next.length);
						tempData = next;
						calcMacCommand = new CalcMacCommand(
								MacBlockType.NEXT_BLOCK, algorithm, keyType,
								workingKey, data, indata);

					}

				}
				// Each block is a separate blocking device call, and a failure in any one of them
				// leaves this method through deviceInvoke before a MacResult is built.
				calcMacResponse = (CalcMacResponse) deviceInvoke(calcMacCommand);
			} while (tempData.length > 0);
			return new MacResult(calcMacResponse.getMac(),
					calcMacResponse.getKsn());
		} else {
			CalcMacResponse resp = (CalcMacResponse) deviceInvoke(new CalcMacCommand(
					MacBlockType.ONLY_BLOCK, algorithm, keyType, workingKey,
					mkeyAddrOrIndex, indata));
			return new MacResult(resp.getMac(), resp.getKsn());
		}
	}

	/**
	 * Any exception from the device call becomes false, so the caller cannot tell a refusal from a
	 * communication failure.
	 */
	@Override
	public boolean deleteIndexKey() {
		try {
			deviceInvoke(KeyDeleteCommand.deleteIndexKey());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteKeyStore() {
		try {
			deviceInvoke(KeyDeleteCommand.deleteKeyStore());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteMainKey(int id) {
		try {
			deviceInvoke(KeyDeleteCommand.deleteMainKey(id));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * With tr31 set, this returns false without contacting the device. Otherwise it behaves like
	 * the single-argument overload.
	 */
	@Override
	public boolean deleteMainKey(int id, boolean tr31) {
		if (tr31) {
			return false;
		}
		return deleteMainKey(id);
	}

	/**
	 * Deletes one working key by type and index. Every exception is turned into false, as in the
	 * other delete methods.
	 */
	@Override
	public boolean deleteWorkingKey(WorkingKeyType keytype, int id) {
		try {
			deviceInvoke(KeyDeleteCommand.deleteWorkingKey(keytype, id));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The ciphertext comes from the inherited encrypt. The second EncryptResult field is always
	 * the empty string.
	 */
	@Override
	public EncryptResult encryptData(EncryptAlgorithm algorithm,
			WorkingKey workingKey, byte[] mkeyAddrOrIndex, byte[] indata) {
		return new EncryptResult(super.encrypt(algorithm, workingKey,
				mkeyAddrOrIndex, indata), "");
	}

	/**
	 * Always throws, so callers must not rely on reading a KSN here.
	 */
	@Override
	public byte[] getDukptKsn(int mkeyAddrOrIndex) {
		throw new UnsupportedOperationException("not supported this method!");
	}

	/**
	 * Builds the hashed value by XOR-folding sn+factoryID, converting it to hex text and
	 * encrypting twice with the key that SecN calls select by the arguments 68 and -1. Every exit
	 * leaves through the finally block, which resets the key owner.
	 */
	@Override
	public TusnData getTusnData(String factoryID) {
		SecN secN = NdkApiManager.getNdkApiManager().getSecN();
		String sn = device.getDeviceInfo().getSN();
		// espSn is used only when the flag file below exists. In that case the prefixed serial is
		// both hashed and returned.
		String espSn = "00000304" + sn;
		// SN returned on failure; stays empty if the flag file check itself fails
		String errorSn = "";
		try {
			// The path is fixed. Its existence alone decides between the plain serial and espSn.
			java.io.File file = new java.io.File("/newland/factory/flag_sn_20");
			if(!file.exists()){
				logger.debug("----------文件不存在");
				new TusnData("04", sn, null);
			}else{
				logger.debug("----------文件存在");
				sn = espSn;
			}
			// Set after the serial is chosen, so an exception thrown later still returns the
			// chosen serial without a hash.
			errorSn = sn;
			//切换到21号表
			int swt = secN.NDK_SecSetKeyOwner("_NL_TERM_MGR");
			// A non-zero status stops the method here. The finally block still resets the owner.
			if (swt != 0) {
				logger.debug("切换人行21号表失败，固件不支持:" + swt);
				return new TusnData("04", sn, null);
			}
			
			//先判断有没有密钥，有纔有计算逻辑
			ST_SEC_KCV_INFO info = new ST_SEC_KCV_INFO();
			info.nCheckMode = 0;
			// The KCV query is only an existence check. A non-zero return is treated as "no key
			// loaded", and the buffer it fills is not used for the hash.
			int keyNum = secN.NDK_SecGetKcv((byte) 68, (byte) -1, info);

			byte[] keyCheck = new byte[4];
			System.arraycopy(info.sCheckBuf, 0, keyCheck, 0, 4);
			if (0 != keyNum) {
				logger.error("不存在密钥，未灌装密钥:" + keyNum);
				return new TusnData("04", sn, null);
			}
			
			//以下是加密逻辑
			byte[] mab = new byte[32];
			byte[] resultBlock = new byte[16];
			String macElement = sn + factoryID;
			byte[] byttmp = macElement.getBytes("GBK");
			System.arraycopy(byttmp, 0, mab, 0, byttmp.length);
			logger.debug("a)由[硬件序列号+加密随机因子]构成MAC ELEMEMENT BLOCK（MAB）硬件序列号20+加密随机因子6:"+ ISOUtils.hexString(mab));

			// b)按每16个字节做异或，如果最后不满16个字节，则添加0X00
			for (int i = 0; i < 16; i++) {
				// Folds the second half onto the first. With the 26-byte example, mab[26..31] are
				// zero, so resultBlock[10..15] equal mab[10..15].
				resultBlock[i] = (byte) (mab[i] ^ mab[i + 16]);
			}
			logger.debug("b)按每16个字节做异或，如果最后不满16个字节，则添加0X00:"+ ISOUtils.hexString(resultBlock));

			// c)将异或运算后的最后16个字节（RESULT BLOCK）转换成32 个HEXDECIMAL:
			byte[] temp = ISOUtils.hexString(resultBlock).getBytes();
			// Each of the 16 bytes becomes two hex characters, so temp is exactly 32 bytes. The
			// two 16-byte halves feed steps d) and e).
			logger.debug("c)将异或运算后的最后16个字节（RESULT BLOCK）转换成32 个HEXDECIMAL:"+ ISOUtils.hexString(temp));
			
			// The owner is set to the same value again right before the two encryption calls.
			secN.NDK_SecSetKeyOwner("_NL_TERM_MGR");
			
			// d)取前16 个字节用SM4加密
			byte[] encrypBlock = new byte[16];
			byte[] shortBlock = new byte[16];
			System.arraycopy(temp, 0, shortBlock, 0, 16);
			// Zero means success. A non-zero status from either call skips to the failure return
			// below, with the tusn left null.
			if (0 == secN.NDK_SecCalcDes((byte) 68, (byte) -1,
					shortBlock, shortBlock.length, encrypBlock,
					(byte) encrypBlock.length)) {
				logger.debug("d)取前16 个字节用SM4加密:"+ ISOUtils.hexString(encrypBlock));

				// e)将d所产生的结果与第c),步骤所产生的后16个字节异或，
				Arrays.fill(resultBlock, (byte) 0);
				for (int i = 0; i < 16; i++) {
					// Combines the first ciphertext with the second half of temp, bytes 16 to 31.
					resultBlock[i] = (byte) (encrypBlock[i] ^ temp[i + 16]);
				}
				logger.debug("e)将加密后的结果与后16个字节异或:"+ ISOUtils.hexString(resultBlock));

				// f)用异或的结果TEMP BLOCK 再进行一次SM4密钥算法运算
				Arrays.fill(encrypBlock, (byte) 0);
				if (0 == secN.NDK_SecCalcDes((byte) 68, (byte) -1,
						resultBlock, resultBlock.length, encrypBlock,
						(byte) encrypBlock.length)) {

					logger.debug("f)用异或的结果TEMP BLOCK 再进行一次SM4密钥算法运算:"+ ISOUtils.hexString(encrypBlock));
					
					// Keeps the first 8 hex characters, which are the first 4 bytes of the second
					// ciphertext.
					String retusn = ISOUtils.hexString(encrypBlock).substring(0, 8);
					return new TusnData("04", sn, retusn);

				}
			} 
			// Reached when the key exists but either encryption call returns non-zero.
			logger.error("人行密钥存在但加密失败!");
			return new TusnData("04", sn, null);
		} catch (Exception e) {
			// The exception is printed and swallowed. Control then reaches the final return with
			// errorSn.
			e.printStackTrace();
		}finally{
			logger.debug("####还原共享密钥区");
			// Runs on every exit, including the early returns and the successful return, so the
			// key owner never stays switched after this method.
			secN.NDK_SecSetKeyOwner("*");
		}
		// Only reached after a caught exception. It returns errorSn, which stays empty if the
		// exception came before the flag check finished.
		return new TusnData("04", errorSn, null);
	}


	/**
	 * Always returns false without sending a command.
	 */
	@Override
	public boolean ksnIncrease(int mkeyAddrOrIndex) {
		return false;
	}


	/**
	 * Only the non-TR31 path is supported: null tr31Data delegates to the five-argument overload,
	 * and any TR31 data throws.
	 */
	@Override
	public byte[] loadMainKey(KekUsingType kekType, int kekIndex,
			byte[] tmkleftbcd, byte[] kcv, int algorithmFlag, byte[] tr31Data) {
		if (null == tr31Data) {
			return loadMainKey(kekType, kekIndex, tmkleftbcd, kcv,
					algorithmFlag);
		} else {
			throw new UnsupportedOperationException(
					"not supported this method!");
		}
	}


	/**
	 * Passes all arguments unchanged to the inherited implementation.
	 */
	@Override
	public LoadPKResultCode loadPublicKey(LoadPKType pktype, int index,
			String pk_module, byte[] pk_module_len, byte[] pk_exp,
			byte[] pk_exp_len, byte[] checksum) {
		return super.loadPublicKey(pktype, index, pk_module, pk_module_len,
				pk_exp, pk_exp_len, checksum);
	}

	/**
	 * Rescales the caller's coordinates from logical display pixels to a target resolution, writes
	 * them back into kr, and sends kr to the device. The returned bytes come straight from the
	 * device reply.
	 */
	@Override
	public byte[] loadRandomKeyboard(KeyboardRandom kr) {
		Point p = new Point();
		// Three models use fixed target sizes. Any other model reads its size from the build
		// property.
		if (android.newland.os.NlBuild.VERSION.MODEL.equals("N900")){
			p = new Point(540, 864);
		}else if (android.newland.os.NlBuild.VERSION.MODEL.equals("N850")){
			p = new Point(600, 952);
		}else if (android.newland.os.NlBuild.VERSION.MODEL.equals("N920")){
			p = new Point(720, 1184);
		}else {
			try {
				String result_str = android.newland.os.NlBuild.VERSION.TOUCHSCREEN_RESOLUTION;
				// The part after "x" becomes p.x and the part before becomes p.y, so "1280x720"
				// gives Point(720, 1280). If parsing fails, p stays (0, 0) and every coordinate
				// below scales to 0.
				p = new Point(Integer.valueOf(result_str.split("x")[1]),Integer.valueOf(result_str.split("x")[0]));
			} catch (Exception e) {
				e.getStackTrace();
			}
		}

		// Coordinates arrive as 16-bit big-endian pairs and alternate x, y, x, y.
		int[] coordinate = toIntArray(kr.getCoordinate());
		for (int i = 0; i < coordinate.length; i++) {
			// Multiplication comes before integer division. For example x = 270 on a
			// 1080-pixel-wide display with p.x = 540 gives 270*540/1080 = 135, and any fraction is
			// dropped.
			if (i % 2 == 0)
				coordinate[i] = coordinate[i] * p.x / displayMetrics.widthPixels;
			else
				coordinate[i] = coordinate[i] * p.y / displayMetrics.heightPixels;
		}
		// Each scaled value goes back into two big-endian bytes, keeping only its low 16 bits.
		byte[] corBytes = new byte[coordinate.length * 2];
		for (int i = 0, j = 0; i < coordinate.length; i++) {
			corBytes[j++] = (byte) ((coordinate[i] >> 8) & 0xFF);
			corBytes[j++] = (byte) (coordinate[i] & 0xFF);
		}
		// Changes the caller's KeyboardRandom in place, so reusing kr for a second call would
		// scale the coordinates again.
		kr.setCoordinate(corBytes);
		return ((KeyboardRandomResponse) deviceInvoke(new KeyboardRandomCommand(
				kr))).getResult();
	}

	/**
	 * Sends the given coordinates with no scaling, unlike the overload above.
	 */
	@Override
	public byte[] loadRandomKeyboard(byte[] coordinate) {
		return ((KeyboardRandomResponse) deviceInvoke(new KeyboardRandomCommand(
				new KeyboardRandom(coordinate)))).getResult();
	}

	/**
	 * Loads a working key in the given mode and returns the device's result data. Any answer code
	 * other than "00" throws DeviceRTException -103 with a readable reason.
	 */
	@Override
	public byte[] loadWorkingKey(KeyWorkingMode keyWorkingMode,
			WorkingKeyType workingKeyType, int kekIndex,
			int mainKeyIndexOrTr31Flag, byte[] newkeyLeftbcd, byte[] kcv) {
		// Values above 255 are rejected before any device call. Negative values are not checked
		// here.
		if(mainKeyIndexOrTr31Flag > 0xFF) {
    		throw new DeviceRTException(-103, "load working key failed: Index greater than 255");
    	}
		WorkingKeyLoadResponse response = (WorkingKeyLoadResponse) deviceInvoke(
				new WorkingKeyLoadCommand(keyWorkingMode, workingKeyType,
						kekIndex, mainKeyIndexOrTr31Flag, newkeyLeftbcd, kcv));
		String answercode = response.getAnswerCode();
		// Codes 41, 43, 45, 46 and 47 have their own reason text. Any other non-"00" code is
		// reported as the plain "Error".
		if (!"00".equals(answercode)) {
			String error = "Error";
			if ("41".equals(answercode)) {
				error = "Kcv error";
			} else if ("43".equals(answercode)) {
				error = "Invalid index";
			} else if ("45".equals(answercode)) {
				error = "Mainkey data length error";
			} else if ("46".equals(answercode)) {
				error = "Invalid TR31 format";
			} else if ("47".equals(answercode)) {
				error = "Read key records error";
			}
			throw new DeviceRTException(
					-103,
					"load working key failed: AnswerCode = " + answercode
							+ "，ERROR=" + error);
		}
		return response.getResultData();
	}

	/**
	 * Same flow as the overload above, with the mode fixed to ENCRYPT and keyIndex passed where
	 * that overload passes kekIndex.
	 */
	@Override
	public byte[] loadWorkingKey(WorkingKeyType workingKeyType, int keyIndex,
			int algorithmFlag, byte[] newkeyLeftbcd, byte[] kcv) {

		// This check is on algorithmFlag, and it uses the same -103 code and message as the index
		// check in the other overload.
		if(algorithmFlag > 0xFF) {
    		throw new DeviceRTException(-103, "load working key failed: Index greater than 255");
    	}
		WorkingKeyLoadResponse response = (WorkingKeyLoadResponse) deviceInvoke(
				new WorkingKeyLoadCommand(KeyWorkingMode.ENCRYPT,
						workingKeyType, keyIndex, algorithmFlag, newkeyLeftbcd,
						kcv));
		String answercode = response.getAnswerCode();
		if (!"00".equals(answercode)) {
			String error = "Error";
			if ("41".equals(answercode)) {
				error = "Kcv error";
			} else if ("43".equals(answercode)) {
				error = "Invalid index";
			} else if ("45".equals(answercode)) {
				error = "Mainkey data length error";
			} else if ("46".equals(answercode)) {
				error = "Invalid TR31 format";
			} else if ("47".equals(answercode)) {
				error = "Read key records error";
			}
			throw new DeviceRTException(
					-103,
					"load working key failed: AnswerCode = " + answercode
							+ "，ERROR=" + error);
		}
		return response.getResultData();
	}

	/**
	 * With null tr31Data, delegates to the five-argument overload, where mainKeyIndexOrTr31Flag
	 * becomes its algorithmFlag. Any TR31 data throws.
	 */
	@Override
	public byte[] loadWorkingKey(WorkingKeyType workingKeyType, int kekIndex,
			int mainKeyIndexOrTr31Flag, byte[] newkeyLeftbcd, byte[] kcv,
			byte[] tr31Data) {
		if (null == tr31Data) {
			return loadWorkingKey(workingKeyType, kekIndex,
					mainKeyIndexOrTr31Flag, newkeyLeftbcd, kcv);
		} else {
			throw new UnsupportedOperationException(
					"not supported this method!");
		}
	}

	/**
	 * Starts no input. The listener always gets an error event straight away.
	 */
	@Override
	public void startStandardOfflinePinInput(int keyIndex, byte[] accendc,
			PinConfirmType confirmType, long time, TimeUnit unit,
			byte[] algorithmFlag, byte[] desType,
			DeviceEventListener<K21PininutEvent> listener) {
		DeviceInvokeException e = new DeviceInvokeException("unsupport exception!");
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one.
		listener.onEvent(new K21PininutEvent(e), new Handler());
	}

	/**
	 * Blocks until the device returns the final PIN result or the host wait ends. It returns null
	 * on no reply, on a notification reply and on user cancel, so these cases look the same to the
	 * caller.
	 */
	@Override
	public PinInputEvent startStandardPinInput(WorkingKey workingKey,
			KeyManageType keyManageType, AccountInputType keyAesc,
			String accountNo, int algorithmFlag, byte[] inputMaxminLen,
			boolean isFullKeyEnable, String title, long timeout, TimeUnit unit) {

		// The timeout is truncated to whole seconds, so 1500 ms becomes 1 second and anything
		// under a second becomes 0.
		int timeouts = (int) unit.toSeconds(timeout);
		// The host waits 3 seconds longer than the timeout given to the device, leaving time for
		// the device's own timeout reply.
		int timeoutsMore = timeouts + 3;
		CommandResponse response = null;
		// FIXED key management uses FixedPinInputCommand. Every other type uses PinInputCommand
		// with the extra trailing -1.
		if (KeyManageType.FIXED.equals(keyManageType)) {
			// Here the session is stored before the blocking call. The listener forms store it
			// only after dispatch.
			inputSession = new FixedPinInputCommand(
					workingKey,
					keyManageType,
					keyAesc,
					accountNo,
					algorithmFlag,
					inputMaxminLen,
					isFullKeyEnable ? PinConfirmType.ENABLE_ENTER
							: PinConfirmType.DISABLE_ENTER, title, timeouts,
					null, null, null);
			response = deviceInvoke(inputSession, timeoutsMore,
					TimeUnit.SECONDS);
			if (response == null) {
				return null;
			}
			// A blocking call cannot pass on per-key notifications, so one arriving as the reply
			// ends the call with null.
			if (response instanceof FixedPinNotifyResponse) {
				logger.debug("not support notification using blocking method!");
				return null;
			}
			FixedPinResultResponse resp = (FixedPinResultResponse) response;
			// Return code 6 is the cancel code. Every other return code is treated as a result and
			// turned into an event.
			if (USER_CANCEL_CODE2 != resp.getReturnCode()) {
				return new PinInputEvent(resp.getAlgorithmFlag(), resp.getPinBlock(), resp.getRandomNum());
			} else {
				logger.debug("user cancel input:return code:" + resp.getReturnCode());
			}

		} else {
			inputSession = new PinInputCommand(
					workingKey,
					keyManageType,
					keyAesc,
					accountNo,
					algorithmFlag,
					inputMaxminLen,
					isFullKeyEnable ? PinConfirmType.ENABLE_ENTER
							: PinConfirmType.DISABLE_ENTER, title, timeouts,
					null, null, null, -1);
			response = deviceInvoke(inputSession, timeoutsMore,
					TimeUnit.SECONDS);
			if (response == null) {
				return null;
			}
			if (response instanceof PinNotifyResponse) {
				logger.debug("not support notification using blocking method!");
				return null;
			}
			PinResultResponse resp = (PinResultResponse) response;
			if (USER_CANCEL_CODE2 != resp.getReturnCode()) {
				return new PinInputEvent(resp.getAlgorithmFlag(), resp.getPinBlock(), resp.getRandomNum());
			} else {
				logger.debug("user cancel input:return code:" + resp.getReturnCode());
			}

		}
		return null;
	}

	/**
	 * Listener form. The converter turns every reply into a PinInputEvent, and exceptions inside
	 * conversion become error events instead of reaching the listener as throws.
	 */
	@Override
	public void startStandardPinInput(WorkingKey workingKey,
			KeyManageType keyManageType, AccountInputType keyAesc, String accountNo,
			int algorithmFlag, byte[] inputMaxminLen, boolean isFullKeyEnable,
			String title, long timeout, TimeUnit unit,
			DeviceEventListener<PinInputEvent> listener) {
		final int timeouts = (int) unit.toSeconds(timeout);
		int timeoutsMore = timeouts + 3;
		if (KeyManageType.FIXED.equals(keyManageType)) {
			FixedPinInputCommand command = new FixedPinInputCommand(
					workingKey,
					keyManageType,
					keyAesc,
					accountNo,
					algorithmFlag,
					inputMaxminLen,
					isFullKeyEnable ? PinConfirmType.ENABLE_ENTER
							: PinConfirmType.DISABLE_ENTER, title, timeouts,
					null, null, null);
			// The converter runs once per reply, so notifications and the final result each
			// produce their own event for the same listener.
			this.deviceInvokeAsync(command, timeoutsMore, TimeUnit.SECONDS, listener,
					new EventConverter() {

						@Override
						public DeviceEvent convert(CommandResponse response) {
							return toEvent(response);
						}

						public PinInputEvent toEvent(CommandResponse response) {
							Exception transError = null;

							try {
								// Replies pass through the inherited checkResponse first. A null
								// result becomes an empty event.
								response = PinPadModule.this.checkResponse(response);
								if (response == null) {
									return new PinInputEvent();
								}
								if (response instanceof FixedPinNotifyResponse) {
									FixedPinNotifyResponse notifyResponse = (FixedPinNotifyResponse) response;
									// Notify code 13 maps to ENTER, 10 to BACKSPACE and 15 to
									// CLEAR. Any other code becomes an error event carrying the
									// code in hex.
									if (notifyResponse.getNotifyCode() == 13) {
										return new PinInputEvent(
												PinInputEvent.NotifyStep.ENTER);
									} else if (notifyResponse.getNotifyCode() == 10) {
										return new PinInputEvent(
												PinInputEvent.NotifyStep.BACKSPACE);
									} else if (notifyResponse.getNotifyCode() == 15) {
										// CLEAR is built as K21PininutEvent. Since toEvent returns
										// PinInputEvent, this shows K21PininutEvent is a subtype
										// of it.
										return new K21PininutEvent(
												PinInputEvent.NotifyStep.CLEAR);
									} else {
										String errMsg = "unknown notification type!"
												+ Dump.getHexDump(new byte[] { (byte) notifyResponse
														.getNotifyCode() });
										transError = new DeviceInvokeException(
												errMsg);
										return new PinInputEvent(transError);
									}
								}
								FixedPinResultResponse resp = (FixedPinResultResponse) response;
								// Cancel gives an empty event, not an error event.
								if (USER_CANCEL_CODE2 == resp.getReturnCode()) {
									logger.debug("user cancel input:return code:"
											+ resp.getReturnCode());
									return new PinInputEvent();
								} else {
									int algorithmFlag = resp.getAlgorithmFlag();
									byte[] pinblock = resp.getPinBlock();
									byte[] randomNum = resp.getRandomNum();
									return new PinInputEvent(algorithmFlag,
											pinblock, randomNum);

								}
							} catch (Exception e) {
								return new PinInputEvent(e);
							}
						}
					});
			// Assigned only after deviceInvokeAsync returns, so it refers to the command that has
			// already been dispatched.
			inputSession = command;
		} else {
			// Same handling as the FIXED branch, using PinNotifyResponse and PinResultResponse in
			// place of the Fixed types.
			PinInputCommand command = new PinInputCommand(
					workingKey,
					keyManageType,
					keyAesc,
					accountNo,
					algorithmFlag,
					inputMaxminLen,
					isFullKeyEnable ? PinConfirmType.ENABLE_ENTER
							: PinConfirmType.DISABLE_ENTER, title, timeouts,
					null, null, null, -1);
			this.deviceInvokeAsync(command, timeoutsMore, TimeUnit.SECONDS, listener,
					new EventConverter() {

						@Override
						public DeviceEvent convert(CommandResponse response) {
							return toEvent(response);
						}

						public PinInputEvent toEvent(CommandResponse response) {
							Exception transError = null;

							try {
								response = PinPadModule.this.checkResponse(response);
								if (response == null) {
									return new PinInputEvent();
								}
								if (response instanceof PinNotifyResponse) {
									PinNotifyResponse notifyResponse = (PinNotifyResponse) response;
									if (notifyResponse.getNotifyCode() == 13) {
										return new PinInputEvent(
												PinInputEvent.NotifyStep.ENTER);
									} else if (notifyResponse.getNotifyCode() == 10) {
										return new PinInputEvent(
												PinInputEvent.NotifyStep.BACKSPACE);
									} else if (notifyResponse.getNotifyCode() == 15) {
										return new K21PininutEvent(
												PinInputEvent.NotifyStep.CLEAR);
									} else {
										String errMsg = "unknown notification type!"
												+ Dump.getHexDump(new byte[] { (byte) notifyResponse
														.getNotifyCode() });
										transError = new DeviceInvokeException(
												errMsg);
										return new PinInputEvent(transError);
									}
								}
								PinResultResponse resp = (PinResultResponse) response;
								if (USER_CANCEL_CODE2 == resp.getReturnCode()) {
									logger.debug("user cancel input:return code:"
											+ resp.getReturnCode());
									return new PinInputEvent();
								} else {
									int algorithmFlag = resp.getAlgorithmFlag();
									byte[] pinblock = resp.getPinBlock();
									byte[] randomNum = resp.getRandomNum();
									return new PinInputEvent(algorithmFlag,
											pinblock, randomNum);
								}
							} catch (Exception e) {
								return new PinInputEvent(e);
							}

						}
					});
			inputSession = command;
		}
	}

	/**
	 * Extended listener form. Beyond cancel it reports swipe and IC-card return codes as card
	 * states, and it passes sound settings, peripheral monitors and the confirm type through to
	 * the command.
	 */
	@Override
	public void startStandardPinInput(String title, WorkingKey workingKey,
			KeyManageType keyManageType, AccountInputType keyAesc,
			String accountNo, int algorithmFlag, byte[] inputMaxminLen,
			byte[] tr31Data, PinConfirmType confirmType, long timeout,
			TimeUnit unit, KeySoundParams keySoundParams,
			PeripheralMonitor[] peripheralMonitors,
			DeviceEventListener<K21PininutEvent> listener) {

		final int timeouts = (int) unit.toSeconds(timeout);
		int timeoutsMore = timeouts + 3;
		// An account number is required unless the account is marked unused. The check happens
		// before any command is built.
		if (accountNo == null && keyAesc != AccountInputType.UNUSE_ACCOUNT) {
			throw new DeviceRTException(
					-113,
					"startstandardPininput failed:acctSymbol is null");
		}
		if (KeyManageType.FIXED.equals(keyManageType)) {
			// In this form tr31Data takes the sixth constructor slot and inputMaxminLen the last,
			// unlike the simpler listener form.
			FixedPinInputCommand command = new FixedPinInputCommand(
					workingKey, keyManageType, keyAesc, accountNo,
					algorithmFlag, tr31Data, confirmType, title, timeouts,
					keySoundParams, peripheralMonitors, inputMaxminLen);
			this.deviceInvokeAsync(command, timeoutsMore, TimeUnit.SECONDS, listener,
					new EventConverter() {

						@Override
						public DeviceEvent convert(CommandResponse response) {
							return toEvent(response);
						}

						public K21PininutEvent toEvent(CommandResponse response) {
							Exception transError = null;

							try {
								response = PinPadModule.this.checkResponse(response);
								if (response == null) {
									return new K21PininutEvent();
								}
								if (response instanceof FixedPinNotifyResponse) {
									FixedPinNotifyResponse notifyResponse = (FixedPinNotifyResponse) response;
									if (notifyResponse.getNotifyCode() == 13) {
										return new K21PininutEvent(
												PinInputEvent.NotifyStep.ENTER);
									} else if (notifyResponse.getNotifyCode() == 10) {
										return new K21PininutEvent(
												PinInputEvent.NotifyStep.BACKSPACE);
									} else if (notifyResponse.getNotifyCode() == 15) {
										return new K21PininutEvent(
												PinInputEvent.NotifyStep.CLEAR);
									} else {
										String errMsg = "unknown notification type!"
												+ Dump.getHexDump(new byte[] { (byte) notifyResponse
														.getNotifyCode() });
										transError = new DeviceInvokeException(
												errMsg);
										return new K21PininutEvent(transError);
									}
								}
								// Return code 6 gives an empty event, 11 gives SWIPCARD, 12 gives
								// ICCARD, and every other code gives the PIN result.
								FixedPinResultResponse resp = (FixedPinResultResponse) response;
								if (USER_CANCEL_CODE2 == resp.getReturnCode()) {
									logger.debug("user cancel input:return code:"
											+ resp.getReturnCode());
									return new K21PininutEvent();
								} else if(SWIPE_CARD_CODE == resp.getReturnCode()) {
									//刷卡
									return new K21PininutEvent(K21PininutEvent.PinState.SWIPCARD, -1, null, null);
								}else if(IC_CARD_CODE == resp.getReturnCode()) {
									//IC卡
									K21PininutEvent k21PininutEvent = new K21PininutEvent(K21PininutEvent.PinState.ICCARD, -1, null, null);
									
									// On an IC card, the card reader module records the IC reader
									// as the last one used, before the event is delivered.
									K21CardReaderImpl reader = (K21CardReaderImpl) PinPadModule.this.getOwner().getStandardModule(ModuleType.COMMON_CARDREADER);
									// If the owner's card reader module is not a
									// K21CardReaderImpl, the cast throws and the catch below turns
									// it into an error event.
									reader.setLastReaderTypes(new ModuleType[]{ModuleType.COMMON_ICCARDREADER});
									
									return k21PininutEvent;
								} else {
									int algorithmFlag = resp.getAlgorithmFlag();
									byte[] pinblock = resp.getPinBlock();
									byte[] randomNum = resp.getRandomNum();
									return new K21PininutEvent(algorithmFlag,
											pinblock, randomNum);
								}
							} catch (Exception e) {
								// Any exception during conversion, including a wrong response
								// cast, is delivered as an error event.
								return new K21PininutEvent(e);
							}
						}
					});
			inputSession = command;
		} else {
			// Non-FIXED branch. It uses PinInputCommand with trailing -1 and converts replies the
			// same way as the FIXED branch.
			PinInputCommand command = new PinInputCommand(workingKey,
					keyManageType, keyAesc, accountNo, algorithmFlag,  tr31Data, confirmType, title, timeouts,
					keySoundParams, peripheralMonitors, inputMaxminLen, -1);
			this.deviceInvokeAsync(command, timeoutsMore, TimeUnit.SECONDS, listener,
					new EventConverter() {

						@Override
						public DeviceEvent convert(CommandResponse response) {
							return toEvent(response);
						}

						public K21PininutEvent toEvent(CommandResponse response) {
							Exception transError = null;

							try {
								response = PinPadModule.this.checkResponse(response);
								if (response == null) {
									return new K21PininutEvent();
								}
								if (response instanceof PinNotifyResponse) {
									PinNotifyResponse notifyResponse = (PinNotifyResponse) response;
									if (notifyResponse.getNotifyCode() == 13) {
										return new K21PininutEvent(
												PinInputEvent.NotifyStep.ENTER);
									} else if (notifyResponse.getNotifyCode() == 10) {
										return new K21PininutEvent(
												PinInputEvent.NotifyStep.BACKSPACE);
									} else if (notifyResponse.getNotifyCode() == 15) {
										return new K21PininutEvent(
												PinInputEvent.NotifyStep.CLEAR);
									} else {
										String errMsg = "unknown notification type!"
												+ Dump.getHexDump(new byte[] { (byte) notifyResponse
														.getNotifyCode() });
										transError = new DeviceInvokeException(
												errMsg);
										return new K21PininutEvent(transError);
									}
								}
								PinResultResponse resp = (PinResultResponse) response;
								if (USER_CANCEL_CODE2 == resp.getReturnCode()) {
									logger.debug("user cancel input:return code:"
											+ resp.getReturnCode());
									return new K21PininutEvent();
								} else if(SWIPE_CARD_CODE == resp.getReturnCode()) {
									//刷卡
									return new K21PininutEvent(K21PininutEvent.PinState.SWIPCARD, -1, null, null);
								}else if(IC_CARD_CODE == resp.getReturnCode()) {
									//IC卡
									K21PininutEvent k21PininutEvent = new K21PininutEvent(K21PininutEvent.PinState.ICCARD, -1, null, null);
									
									// Records the IC reader as the last reader used, the same as
									// in the FIXED branch.
									K21CardReaderImpl reader = (K21CardReaderImpl) PinPadModule.this.getOwner().getStandardModule(ModuleType.COMMON_CARDREADER);
									reader.setLastReaderTypes(new ModuleType[]{ModuleType.COMMON_ICCARDREADER});
									
									return k21PininutEvent;
								}else {
									int algorithmFlag = resp.getAlgorithmFlag();
									byte[] pinblock = resp.getPinBlock();
									byte[] randomNum = resp.getRandomNum();
									return new K21PininutEvent(algorithmFlag,
											pinblock, randomNum);
								}
							} catch (Exception e) {
								return new K21PininutEvent(e);
							}

						}
					});
			inputSession = command;
		}
		
		
	}

	/**
	 * Always builds a PinInputCommand with MKSK management, no account and a trailing 1 where the
	 * other forms pass -1. accno is passed in the slot that the extended form uses for tr31Data.
	 */
	@Override
	public void startStandardPlainPinInput(String title,
			WorkingKey plainPinWorkingKey, int plainPinsAlgorithmFlag,
			byte[] inputMaxminLen, byte[] accno, PinConfirmType confirmType,
			long timeout, TimeUnit unit, KeySoundParams keySoundParams,
			PeripheralMonitor[] peripheralMonitors,
			DeviceEventListener<K21PininutEvent> listener) {
		final int timeouts = (int) unit.toSeconds(timeout);
		int timeoutsMore = timeouts + 3;
		PinInputCommand inputCommand = new PinInputCommand(plainPinWorkingKey, KeyManageType.MKSK,
				AccountInputType.UNUSE_ACCOUNT, null, plainPinsAlgorithmFlag, accno,
				confirmType, title, timeouts, keySoundParams, peripheralMonitors, inputMaxminLen, 1);
		// Replies are converted exactly as in the extended form: notify codes 13, 10 and 15, and
		// return codes 6, 11 and 12.
		this.deviceInvokeAsync(inputCommand, timeoutsMore, TimeUnit.SECONDS, listener, new EventConverter() {

			@Override
			public DeviceEvent convert(CommandResponse response) {
				return toEvent(response);
			}

			public K21PininutEvent toEvent(CommandResponse response) {
				Exception transError = null;

				try {
					// The inherited checkResponse may return null, which here gives an empty
					// event.
					response = PinPadModule.this.checkResponse(response);
					if (response == null) {
						return new K21PininutEvent();
					}
					if (response instanceof PinNotifyResponse) {
						PinNotifyResponse notifyResponse = (PinNotifyResponse) response;
						// As in the other variants, code 15 maps to CLEAR, and any other code
						// becomes an unknown-notification error.
						if (notifyResponse.getNotifyCode() == 13) {
							return new K21PininutEvent(
									PinInputEvent.NotifyStep.ENTER);
						} else if (notifyResponse.getNotifyCode() == 10) {
							return new K21PininutEvent(
									PinInputEvent.NotifyStep.BACKSPACE);
						} else if (notifyResponse.getNotifyCode() == 15) {
							return new K21PininutEvent(
									PinInputEvent.NotifyStep.CLEAR);
						} else {
							String errMsg = "unknown notification type!"
									+ Dump.getHexDump(new byte[] { (byte) notifyResponse
											.getNotifyCode() });
							transError = new DeviceInvokeException(
									errMsg);
							return new K21PininutEvent(transError);
						}
					}
					// Any reply that is not a notification is cast to PinResultResponse. A
					// different type throws and becomes an error event through the catch.
					PinResultResponse resp = (PinResultResponse) response;
					if (USER_CANCEL_CODE2 == resp.getReturnCode()) {
						logger.debug("user cancel input:return code:"
								+ resp.getReturnCode());
						return new K21PininutEvent();
					} else if(SWIPE_CARD_CODE == resp.getReturnCode()) {
						//刷卡
						return new K21PininutEvent(K21PininutEvent.PinState.SWIPCARD, -1, null, null);
					}else if(IC_CARD_CODE == resp.getReturnCode()) {
						//IC卡
						K21PininutEvent k21PininutEvent = new K21PininutEvent(K21PininutEvent.PinState.ICCARD, -1, null, null);
						
						// Same IC reader bookkeeping as the other listener forms.
						K21CardReaderImpl reader = (K21CardReaderImpl) PinPadModule.this.getOwner().getStandardModule(ModuleType.COMMON_CARDREADER);
						reader.setLastReaderTypes(new ModuleType[]{ModuleType.COMMON_ICCARDREADER});
						
						return k21PininutEvent;
					}else {
						int algorithmFlag = resp.getAlgorithmFlag();
						byte[] pinblock = resp.getPinBlock();
						byte[] randomNum = resp.getRandomNum();
						return new K21PininutEvent(algorithmFlag,
								pinblock, randomNum);
					}
				} catch (Exception e) {
					return new K21PininutEvent(e);
				}
			}
		});
		// Stored after dispatch, as in the other listener forms.
		inputSession = inputCommand;
	}
	
	/**
	 * Maximum bytes per MAC command. Only calcMac uses it to split long data.
	 */
	private static final int BLOCK_SIZE = 1024;
	/**
	 * Return code that every PIN form treats as user cancel.
	 */
	private static final int USER_CANCEL_CODE2 = 6;
	//模块切换码
	private static final int SWIPE_CARD_CODE = 11;
	/**
	 * Return code for IC card. The swipe code above is 11, and both are checked only in the
	 * K21PininutEvent forms.
	 */
	private static final int IC_CARD_CODE = 12;
	/**
	 * Instance logger used by getTusnData and the PIN converters. The debug lines in getTusnData
	 * write intermediate blocks in hex.
	 */
	private DeviceLogger logger = DeviceLoggerFactory.getLogger(PinPadModule.class);

}
