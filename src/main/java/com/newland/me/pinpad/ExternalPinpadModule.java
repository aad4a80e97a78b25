/*
 * Adapts one ExternalPinInput interface to two kinds of external PIN pad, chosen by the type
 * field. For PP60 each method wraps its arguments in a request object and runs it through
 * BaseModule's execute, executeWithTimeout or executeAsync. For SP10 the class drives the pad
 * itself over AndroidSerialModule: most device operations send a command with transceiveFrame,
 * then read a status reply with transceiveCommand, whose last byte is the response code. The
 * cachedKey* fields remember the last activated working key, so activateWorkingKey and
 * loadWorkingKeyBytes can skip repeat commands, and every key-loading or port-changing entry point
 * clears them. On SP10, PIN and data-encryption working keys are saved as hex in an app-private
 * properties file and installed just before use. MAC and block-cipher chaining are done in Java by
 * calling encryptWithWorkKey once per block.
 */
package com.newland.me.pinpad;

import android.content.Context;

import com.newland.me.SupportMSDAlgorithm;
import com.newland.me.command.pinpad.DecryptRequest;
import com.newland.me.command.pinpad.EncryptRequest;
import com.newland.me.command.pinpad.LoadWorkingKeyRequest;
import com.newland.me.command.pinpad.MacRequest;
import com.newland.me.devicecmd.CheckValueRequest;
import com.newland.me.devicecmd.DataTransmitRequest;
import com.newland.me.devicecmd.PinInputRequest;
import com.newland.me.devicecmd.SerialPortConfigRequest;
import com.newland.me.serial.AndroidSerialModule;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.BaudrateType;
import com.newland.mtype.module.common.externalPin.DataBitType;
import com.newland.mtype.module.common.externalPin.ExtTransResult;
import com.newland.mtype.module.common.externalPin.ExternalPinInput;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.externalPin.OddEvenCheckType;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.EncryptAlgorithm;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.StopBitType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.swiper.MSDAlgorithm;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.CommandExecutor;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.command.CommandResponse;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * 外接密码键盘模块
 */
public class ExternalPinpadModule extends BaseModule implements ExternalPinInput {



	/**
	 * The PP60 PIN-entry request in flight; both startExternalPinInput variants set it so
	 * cancelPinInput can cancel that request, and cancelPinInput clears it.
	 */
	private PinInputRequest pendingRequest;

	/**
	 * Every interface method branches on this value: PP60 goes through request objects, SP10
	 * through the serial helpers below, and any other value mostly yields null.
	 */
	private ExternalPinpadType type = ExternalPinpadType.PP60;

	/**
	 * Frame start byte written by the frame builders; the readers test for the literal 0x02 rather
	 * than this constant.
	 */
	private static final byte STX = 0x02;
	/**
	 * Frame end byte written after the checksum; the readers count it as the single byte that
	 * follows the body but do not compare it.
	 */
	private static final byte ETX = 0x03;
	/**
	 * Return key value of a PP60 PinBlockResponse that is reported as a cancelled entry, which
	 * becomes an empty PinInputEvent instead of a PIN block.
	 */
	private static final int CANCEL_CODE = 6;
	/**
	 * Name of the app-private directory that holds "<package name>.properties", where SP10 working
	 * keys are stored as hex strings keyed by working key type name.
	 */
	private static final String PARAM_DIR = "ParameterFile";
	/**
	 * Created only by the two-argument constructor, so every SP10 path needs that constructor; the
	 * one-argument form leaves this and context null.
	 */
	private AndroidSerialModule serialModule;

	/**
	 * Serial port kind passed to setPinpadType(type, serialtype); when it is 2, the transceive
	 * helpers skip setconfig and pinPadPortInit applies the settings at once instead.
	 */
	private int portType;
	/**
	 * Baud rate passed to setconfig on each exchange; it stays 115200 until pinPadPortInit maps a
	 * BaudrateType onto it.
	 */
	private int baudRate = 115200;
	/**
	 * Port settings string built by pinPadPortInit (data bits, parity, stop bits, "NN"), sent as
	 * bytes to setconfig; it stays empty until that call.
	 */
	private String portConfig = "";
	private Context context;
	private DeviceLogger logger = DeviceLoggerFactory.getLogger(ExternalPinpadModule.class);
	/**
	 * Device working key slot used for MAC keys and by every MAC computation, so
	 * encryptWithWorkKey skips its on-demand key install for MAC blocks.
	 */
	private static int WORK_KEY_INDEX = 1;
	/**
	 * Working key slot for PIN and data-encryption keys; passing it to encryptWithWorkKey triggers
	 * installation of the stored DATAENCRYPT key first.
	 */
	private static int DEFAULT_WORK_INDEX = 0;
	/**
	 * Algorithm code used by encrypt(WorkingKey, EncryptType, ...) for each block in the SP10
	 * branch.
	 */
	private int encryptKeyCode = 0x31;

	// 记录上一个激活的工作密钥
	private int cachedKeyIndex = -1;
	/**
	 * Together with cachedKeyIndex and cachedKeyRole this identifies the active key: the group is
	 * the main key index, the role is the algorithm code, and -1 or null means nothing is cached.
	 */
	private int cachedKeyGroup = -1;
	private int cachedKeyRole = -1;
	/**
	 * Set only by loadWorkingKeyBytes for non-MAC keys; loadWorkingKeyBytes skips a reload only
	 * when this also matches, while activateWorkingKey ignores it.
	 */
	private WorkingKeyType cachedWorkingKeyType = null;

	/**
	 * With this constructor context and serialModule stay null, so only the PP60 paths, which go
	 * through the BaseModule executors, can be used.
	 */
	public ExternalPinpadModule(DeviceContext deviceContext) {
		super(deviceContext);
	}

	/**
	 * Keeps the Android context for the properties-file helpers and builds the serial module that
	 * all SP10 exchanges go through.
	 */
	public ExternalPinpadModule(DeviceContext deviceContext, Context context) {
		super(deviceContext);
		this.context = context;
		serialModule = new AndroidSerialModule(deviceContext, context);

	}

	/**
	 * @Title: xorChecksum
	 * @Description: 异或校验
	 * @param data
	 * @param index
	 * @param to
	 * @return byte 校验值
	 */
	private static final byte xorChecksum(byte[] data, int index, int to) {
		// Runs an inclusive XOR from data[index] through data[to]; for example {0x01, 0x02, 0x04}
		// with index 0 and to 2 gives 0x07. If to is below index, the result is data[index] alone.
		byte check = data[index];
		while (++index <= to) {
			check = (byte) ((check ^ data[index]) & 0xFF);
		}
		return check;
	}

	/**
	 * Returns the stored hex string for the given key name, or null when the key is absent or any
	 * IOException occurs, including a file that saveParameter has never created.
	 */
	private String readParameter(String wkType) {
		logger.debug("wkType:" + wkType + "context:" + context.getPackageName());
		// The path is built the same way as in saveParameter, so both methods read and write the
		// same per-package file.
		File param = new File(context.getDir(PARAM_DIR, Context.MODE_PRIVATE), context.getPackageName() + ".properties");
		Properties properties = new Properties();
		try {
			// 通过输入缓冲流进行读取配置文件
			InputStream inputStream = new BufferedInputStream(new FileInputStream(param));
			// 加载输入流
			properties.load(inputStream);
			// 获取相关属性值
			String value = properties.getProperty(wkType);
			logger.debug("wkType:" + wkType + (value == null ? " not found" : " read"));
			inputStream.close(); // 关闭流
			return value;
		} catch (IOException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * Adds or replaces one key in the properties file, keeps the other keys, and returns false on
	 * any IOException so loadWorkingKey can turn that into a DeviceRTException.
	 */
	private boolean saveParameter(String wkType, String value) {
		try {
			logger.debug("wkType:" + wkType + "context:" + context.getPackageName());
			File param = new File(context.getDir(PARAM_DIR, Context.MODE_PRIVATE), context.getPackageName() + ".properties");
			// On first use the parent directory and an empty file are created, because
			// properties.load below needs an existing file to open.
			if (!param.exists()) {
				param.getParentFile().mkdirs();
				param.getParentFile().setWritable(true, true);
				param.getParentFile().setReadable(true, true);
				param.getParentFile().setExecutable(true, true);
				param.createNewFile();

			}
			// Each permission is first removed for everyone and then granted to the owner only, so
			// the stored key file is readable and writable by this app's user alone.
			param.setReadable(false, false);
			param.setReadable(true, true);
			param.setWritable(false, false);
			param.setWritable(true, true);
			param.setExecutable(false, false);
			Properties properties = new Properties();
			// 读取文件内容
			InputStream in = new FileInputStream(param);
			properties.load(in);
			// The output stream truncates the file, so it is opened only after properties.load has
			// read the old contents; opening it earlier would erase the other stored keys.
			FileOutputStream out = new FileOutputStream(param);
			properties.setProperty(wkType, value);
			properties.store(out, "Update " + wkType + " data");
			in.close(); // 关闭流
			out.close();// 关闭流
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			return false;
		}
	}

	/**
	 * @Title: shortToBytes
	 * @Description: 一个short拆成两个字节
	 * @param len
	 * @return byte[] 高字节在前的两个字节
	 */
	private static final byte[] shortToBytes(int len) {
		// Keeps only the low 16 bits, big-endian; for example 300 becomes {0x01, 0x2C}, and 70000
		// would come out as {0x11, 0x70}.
		byte[] array = new byte[] { (byte) ((len >> 8) & 0xFF), (byte) (len & 0xFF) };
		return array;
	}

	/**
	 * @Title: padTo8Bytes
	 * @Description: 不足八字节整数倍的末尾补00
	 * @param bytes
	 * @return byte[] 返回类型
	 */
	private byte[] padTo8Bytes(byte[] bytes) {
		// Null input gives null; callers such as encrypt and computeMacSp10 treat that as "no
		// data" and return null.
		if (null == bytes) {
			return null;
		}
		try {
			// An input already a multiple of 8, including an empty array, is returned as the same
			// instance; for example 13 bytes gives mod 5, padCount 3 and a 16-byte result.
			int mod = bytes.length % 8;
			if (mod == 0) {
				return bytes;
			}
			int padCount = 8 - mod;
			byte[] newBytes = new byte[bytes.length + padCount];
			System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
			for (int i = 0; i < padCount; i++) {
				newBytes[bytes.length + i] = ISOUtils.hex2byte("00")[0];
			}
			return newBytes;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e + "");
			return null;
		}
	}

	/**
	 * @Title: padTo16Bytes
	 * @Description: 不足16字节整数倍的末尾补00
	 * @param bytes
	 * @return byte[] 返回类型
	 */
	private byte[] padTo16Bytes(byte[] bytes) {
		if (null == bytes) {
			return null;
		}
		try {
			// Same scheme with 16-byte blocks, used for the SM4 paths; for example 20 bytes gives
			// mod 4, padCount 12 and a 32-byte result.
			int mod = bytes.length % 16;
			if (mod == 0) {
				return bytes;
			}
			int padCount = 16 - mod;
			byte[] newBytes = new byte[bytes.length + padCount];
			System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
			for (int i = 0; i < padCount; i++) {
				newBytes[bytes.length + i] = ISOUtils.hex2byte("00")[0];
			}
			return newBytes;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e + "");
			return null;
		}
	}

	/**
	 * Sends one framed command and returns the body of the first reply frame, or null; the port is
	 * opened at the start and closed on every return path. Reading looks for the start byte, then
	 * a two-byte length, then the body plus one trailing byte.
	 */
	private byte[] transceiveFrame(byte[] data) {
		serialModule.open();
		// Port type 2 is configured once by pinPadPortInit; every other port type gets baud rate
		// and settings reapplied on each open.
		if (portType != 2) {
			serialModule.setconfig(baudRate, 0, portConfig.getBytes());
		}
		logger.debug("data:" + ISOUtils.hexString(data));
		byte[] sendData = buildDataFrame(data);
		logger.debug("send:" + ISOUtils.hexString(sendData));
		// Clears bytes left in the input buffer so the reply parsed below belongs to this command.
		serialModule.clearInputBuffer(new byte[] { (byte) 0x00 });
		serialModule.write(sendData, sendData.length, 0);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] tmpBuffer = new byte[1];
		int count = 0;
		// Each pass reads one byte looking for 0x02; count rises after every read, so at most
		// three reads are examined before the fourth ends the loop with a null result.
		while (true) {

			int retLen = 0;
			retLen = serialModule.read(tmpBuffer, 1, 1);
			count++;
			if (count > 3) {
				logger.debug("read timeout");
				break;
			}
			if (retLen < 0) {
				continue;
			}
			if (retLen != 1) {
				continue;
			}
			if (tmpBuffer[0] != 0x02) {
				continue;
			}
			try {
				bos.write(tmpBuffer);
			} catch (IOException e) {
				logger.error("bos write excetion", e);
				break;
			}
			byte[] lenBuffer = new byte[2];
			int readCount = serialModule.read(lenBuffer, 2, 3);
			if (readCount != 2) {
				break;
			}
			try {
				bos.write(lenBuffer);

			} catch (IOException e) {
				logger.error("bos write excetion", e);
				break;
			}
			// Big-endian body length; for example {0x00, 0x05} gives 5, and the loop below reads 6
			// bytes, the body plus the trailing byte.
			int msgBodyLen = (lenBuffer[0] & 0xff) << 8;
			msgBodyLen += (lenBuffer[1] & 0xff);
			// Reads at most 1024 bytes per call; a short read at any point ends the exchange with
			// null. For example 1500 body bytes need 1501 bytes: 1024, then 477.
			for (int index = 0; index < msgBodyLen + 1;) {
				int readlen = (msgBodyLen + 1) - index;
				if (readlen >= 1024) {
					readlen = 1024;
				}
				byte[] buffer = new byte[readlen];
				retLen = serialModule.read(buffer, readlen, 3);
				if (retLen != readlen) {
					serialModule.close();
					return null;
				}

				try {
					bos.write(buffer);
					index += 1024;
				} catch (IOException e) {
					logger.error("bos write excetion", e);
					serialModule.close();
					return null;
				}
			}
			byte[] recvData = bos.toByteArray();
			if (null == recvData) {
				serialModule.close();
				return null;
			}
			logger.debug("recv:" + ISOUtils.hexString(recvData));
			// The buffer starts with the 0x02 written above, so this search stops at index 0; the
			// bounds checks after it still guard against a truncated frame.
			int index = 0;
			while (recvData[index] != 0x02) {
				index++;
				if (index < recvData.length) {

				} else {
					break;
				}
			}
			if (index + 2 + 1 > recvData.length) {
				serialModule.close();
				return null;
			}
			int len = (recvData[index + 1] & 0xff) << 8;
			len += (recvData[index + 2] & 0xff);
			// Needs the 3 header bytes, the body and one trailing byte; for example len 5 needs at
			// least 9 bytes. The trailing byte is not compared against an XOR checksum.
			if (index + 2 + len + 1 + 1 > recvData.length) {
				serialModule.close();
				return null;
			}
			byte[] rspData = new byte[len];
			System.arraycopy(recvData, index + 3, rspData, 0, len);
			serialModule.close();
			return rspData;
		}

		serialModule.close();
		return null;
	}

	/**
	 * Same exchange as transceiveFrame, but the frame is built here without buildDataFrame's
	 * three-byte prefix, and time is both the number of single-byte read attempts for the start
	 * byte and the timeout passed to each read. Running out of attempts throws
	 * ProcessTimeoutException, while every other failure returns null.
	 */
	private byte[] transceiveCommand(byte[] data, int time) {
		serialModule.open();
		if (portType != 2) {
			serialModule.setconfig(baudRate, 0, portConfig.getBytes());
		}
		// 数据核心帧
		byte[] macData = new byte[data.length + 1 + 2 + 1 + 1];
		macData[0] = STX;
		System.arraycopy(shortToBytes(data.length), 0, macData, 1, 2);
		System.arraycopy(data, 0, macData, 3, data.length);
		byte checksum = xorChecksum(data, 0, data.length - 1);
		logger.debug("" + (data == null ? "null" : ISOUtils.hexString(data)));
		macData[2 + data.length + 1] = checksum;
		macData[2 + data.length + 2] = ETX;
		logger.debug("send:" + ISOUtils.hexString(macData));
		serialModule.clearInputBuffer(new byte[] { (byte) 0x00 });
		serialModule.write(macData, macData.length, 0);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] tmpBuffer = new byte[1];
		int retLen = 0;
		int count = 0;
		logger.debug("count:" + count);
		while (true) {
			retLen = serialModule.read(tmpBuffer, 1, 1);
			count++;
			logger.debug("count:" + count);
			// With time 3, three reads are examined and the fourth ends the loop; the PIN entry
			// paths pass their timeout here to wait longer for the user.
			if (count > time) {
				break;
			}
			if (retLen < 0) {
				continue;
			}
			if (retLen != 1) {
				continue;
			}
			if (tmpBuffer[0] != 0x02) {
				continue;
			}
			try {
				bos.write(tmpBuffer);
			} catch (IOException e) {
				logger.error("bos write excetion", e);
				serialModule.close();
				return null;
			}
			byte[] lenBuffer = new byte[2];
			int readCount = serialModule.read(lenBuffer, 2, time);
			if (readCount != 2) {
				serialModule.close();
				return null;
			}
			try {
				bos.write(lenBuffer);

			} catch (IOException e) {
				logger.error("bos write excetion", e);
				serialModule.close();
				return null;
			}
			int msgBodyLen = (lenBuffer[0] & 0xff) << 8;
			msgBodyLen += (lenBuffer[1] & 0xff);
			for (int index = 0; index < msgBodyLen + 1;) {
				int readlen = (msgBodyLen + 1) - index;
				if (readlen >= 1024) {
					readlen = 1024;
				}
				byte[] buffer = new byte[readlen];
				retLen = serialModule.read(buffer, readlen, time);
				if (retLen != readlen) {
					serialModule.close();
					return null;
				}

				try {
					bos.write(buffer);
					index += 1024;
				} catch (IOException e) {
					logger.error("bos write excetion", e);
					serialModule.close();
					return null;
				}
			}
			byte[] recvData = bos.toByteArray();
			if (null == recvData) {
				serialModule.close();
				return null;
			}
			logger.debug("recv:" + ISOUtils.hexString(recvData) + "" + recvData.length);
			int index = 0;
			while (recvData[index] != 0x02) {
				index++;
				if (index < recvData.length) {

				} else {
					break;
				}
			}
			if (index + 2 + 1 > recvData.length) {
				serialModule.close();
				return null;
			}
			int len = (recvData[index + 1] & 0xff) << 8;
			len += (recvData[index + 2] & 0xff);
			if (index + 2 + len + 1 + 1 > recvData.length) {
				serialModule.close();
				return null;
			}
			byte[] rspData = new byte[len];
			System.arraycopy(recvData, index + 3, rspData, 0, len);
			serialModule.close();
			return rspData;
		}
		logger.debug("read timeout");
		serialModule.close();
		// Only a missing start byte reaches this line; startSp10PinInput and
		// startExternalPlainPinInput catch it, reset the pad and report a timeout event.
		throw new ProcessTimeoutException("\u8bfb\u4e32\u53e3\u6570\u636e\u8d85\u65f6");
	}

	/**
	 * @Title: buildDataFrame
	 * @Description: 构建发送数据帧
	 * @param data
	 * @return byte[] 返回类型
	 */
	private byte[] buildDataFrame(byte[] data) {
		// Layout is STX, a big-endian length that counts a three-byte prefix plus the payload, the
		// prefix at indexes 3 to 5, the payload from index 6, then the checksum and ETX. For
		// example a 14-byte payload gives a 22-byte frame with length field 0x0011.
		byte[] senddata = new byte[1 + 2 + 3 + data.length + 1 + 1];
		senddata[0] = STX;
		System.arraycopy(shortToBytes(data.length + 3), 0, senddata, 1, 2);
		System.arraycopy(new byte[] {}, 0, senddata, 3, 3);
		System.arraycopy(data, 0, senddata, 3 + 3, data.length);

		byte[] dataTmp = new byte[data.length + 3];
		System.arraycopy(new byte[] {}, 0, dataTmp, 0, 3);
		System.arraycopy(data, 0, dataTmp, 3, data.length);
		// The checksum covers the three-byte prefix and the payload together, but not the STX or
		// length bytes.
		byte checksum = xorChecksum(dataTmp, 0, dataTmp.length - 1);
		logger.debug("" + ISOUtils.hexString(dataTmp));
		senddata[4 + 2 + data.length] = checksum;
		senddata[4 + 2 + 1 + data.length] = ETX;

		return senddata;
	}

	/**
	 * Runs a full SP10 PIN entry and reports every outcome through the listener rather than a
	 * return value: it installs the stored PIN key, sets the length range, sends the account
	 * digits, then polls the pad for the encrypted PIN. Algorithm 0x31 selects the "PININPUT"
	 * entry and any other code selects "PININPUT_SM4".
	 */
	public void startSp10PinInput(int algorithm, int min, int max, int mainKeyIndex, String accountNo, int timeout,
			DeviceEventListener<PinInputEvent> listener) {
		this.activateWorkingKey(algorithm, mainKeyIndex, DEFAULT_WORK_INDEX);
		String key = readParameter(algorithm == 0x31 ? "PININPUT" : "PININPUT_SM4");
		if (key == null || key.length() == 0) {
			listener.onEvent(new PinInputEvent(new DeviceInvokeException("")), null);
			return;
		}

		// Installs the stored key into work slot 0 under the given main key; a missing entry or a
		// failed install ends with an error event before anything is shown to the user.
		if (!(this.loadWorkingKeyBytes(algorithm, mainKeyIndex, DEFAULT_WORK_INDEX, ISOUtils.hex2byte(key),
				WorkingKeyType.PININPUT))) {
			listener.onEvent(new PinInputEvent(new DeviceInvokeException("")), null);
			return;
		}

		// 安装成功后，清空之前记录的工作密钥
		cachedKeyIndex = -1;
		// loadWorkingKeyBytes has just cached this same index, group and algorithm; without
		// clearing them, the activateWorkingKey call below would return true at once and send
		// nothing to the pad.
		cachedKeyGroup = -1;
		cachedKeyRole = -1;
		cachedWorkingKeyType = null;

		boolean activeWorkKey = this.activateWorkingKey(algorithm, mainKeyIndex, DEFAULT_WORK_INDEX);
		boolean setPinLen = this.setPinLengthRange(min, max);
		if (!activeWorkKey) {
			listener.onEvent(new PinInputEvent(new DeviceInvokeException("\u6fc0\u6d3b\u5de5\u4f5c\u5bc6\u94a5\u5931\u8d25")), null);
			return;
		}

		if (!setPinLen) {
			listener.onEvent(new PinInputEvent(new DeviceInvokeException("\u8bbe\u7f6e\u5bc6\u7801\u957f\u5ea6\u5931\u8d25")), null);
			return;
		}

		// The index range is checked only after the key and length commands have already been
		// sent.
		if (mainKeyIndex < 0 || mainKeyIndex > 167) {
			listener.onEvent(new PinInputEvent(new DeviceInvokeException("\u4e3b\u5bc6\u94a5\u7d22\u5f15\u4e0d\u57280-167\u8303\u56f4\u5185")), null);
			return;
		}

		// 获取12位的卡号
		if (accountNo == null || "".equals(accountNo)) {
			logger.debug("\u4e0d\u5e26\u4e3b\u8d26\u53f7\u52a0\u5bc6");
			accountNo = "0000000000000000";
		} else {
			// Short numbers are padded on the right; for example "1234" becomes
			// "1234000000000000", and longer numbers are kept whole.
			if (accountNo.length() < 16) {
				int padcnt = 16 - accountNo.length();
				for (int i = 0; i < padcnt; i++)// 不足16位，补0
					accountNo += "0";
			}
		}
		logger.debug("\u5b8c\u6574\u7684\u7684\u5361\u53f7\uff1a" + accountNo);
		// Takes the 12 digits that end just before the last digit; for example a 19-digit
		// "6222021234567890123" gives "123456789012", and the all-zero default gives twelve zeros.
		accountNo = accountNo.substring(accountNo.length() - 13, accountNo.length() - 1);
		logger.debug("\u622a\u53d6\u540e\u7684\u5361\u53f7\uff1a" + accountNo);

		logger.debug("\u622a\u53d6\u540e\u7684\u5361\u53f7\uff1a" + accountNo.getBytes().length);

		// 下面先发送卡号
		// ESC X n 卡号
		byte[] cardBuffer = new byte[17];
		cardBuffer[0] = 0x1b;
		cardBuffer[1] = 0x58;
		cardBuffer[2] = 0x30;
		System.arraycopy(accountNo.getBytes(), 0, cardBuffer, 3, 12);
		cardBuffer[15] = 0x0d;
		cardBuffer[16] = 0x0a;

		byte[] recvData2 = transceiveFrame(cardBuffer);
		if (null == recvData2) {
			listener.onEvent(new PinInputEvent(new DeviceInvokeException("")), null);
			return;
		}

		// 构建发送数据
		byte[] time = shortToBytes(timeout); // 时间
		// The two bytes after C0 02 carry the timeout big-endian, and the last two carry a
		// big-endian count; it is 1 here and becomes the ciphertext length in the final request
		// below.
		byte[] sendData = new byte[] { (byte) 0xC0, (byte) 0x02, time[0], time[1], (byte) 0x00, (byte) 0x01 };
		byte[] recvData;
		try {
			// The timeout in seconds is also the number of start-byte read attempts, so a pad that
			// never answers ends in ProcessTimeoutException and the catch block below.
			recvData = transceiveCommand(sendData, timeout);
			logger.debug("" + (recvData == null ? "null" : ISOUtils.hexString(recvData)));
			byte[] responseCode = new byte[] { recvData[recvData.length - 1] };
			// The last reply byte selects the outcome: 0x55 gives an empty event, 0x56 an event
			// with length 0 and no block, 0x02 means the ciphertext is ready, and anything else is
			// an error event.
			if (Arrays.equals(responseCode, new byte[] { (byte) 0x55 })) {
				logger.debug("");
				listener.onEvent(new PinInputEvent(), null);
				return;
			} else if (Arrays.equals(responseCode, new byte[] { (byte) 0x56 })) {
				logger.debug("");
				listener.onEvent(new PinInputEvent(0, null, null), null);
				return;
			} else if (!Arrays.equals(responseCode, new byte[] { (byte) 0x02 })) {
				listener.onEvent(new PinInputEvent(new DeviceInvokeException("")), null);
				return;
			} else {
				logger.debug("");
				// 发送0x2、0x1读取密文密码
				sendData = new byte[] { (byte) 0xC0, (byte) 0x02, time[0], time[1], (byte) 0x00, (byte) 0x01 };
				recvData = transceiveCommand(sendData, 3);
				// The last byte of this reply is the ciphertext length in letter-coded characters;
				// for example 16 requests 16 characters, which fromHexAsciiBytes turns into an
				// 8-byte PIN block.
				int passCodeLen = recvData[recvData.length - 1];
				logger.debug("" + passCodeLen);
				byte[] passCodeLenBytes = shortToBytes(passCodeLen);
				sendData = new byte[] { (byte) 0xC0, (byte) 0x02, time[0], time[1], passCodeLenBytes[0],
						passCodeLenBytes[1] };

				byte[] recvPassWord = transceiveCommand(sendData, 3);

				logger.debug("" + (recvPassWord == null ? "null" : ISOUtils.hexString(recvPassWord)));

				byte[] passWord = new byte[passCodeLen];
				// The ciphertext sits at the end of the reply body, so only the last passCodeLen
				// bytes are copied.
				System.arraycopy(recvPassWord, recvPassWord.length - passCodeLen, passWord, 0, passCodeLen);
				listener.onEvent(new PinInputEvent(passCodeLen, fromHexAsciiBytes(passWord, passCodeLen), null), null);
				logger.debug("\u52a0\u5bc6\u540e\u7684\u5bc6\u7801\uff1a"
						+ (fromHexAsciiBytes(passWord, passCodeLen) != null
								? ISOUtils.hexString(fromHexAsciiBytes(passWord, passCodeLen)) : "null"));

				return;

			}
		} catch (Exception e) {
			e.printStackTrace();
			e.getCause();
			// 确定是否是超时，如果是超时，则是超时错误
			boolean isProcessTimeout = e.fillInStackTrace() instanceof ProcessTimeoutException ? true : false;
			// 异常需要复位 重新发送复位指令
			resetPinpad();
			if (isProcessTimeout) {
				// 复位外接密码键盘，超时将不能获取结果
				resetPinpad();
				listener.onEvent(new PinInputEvent(new ProcessTimeoutException("")), null);
			} else {
				listener.onEvent(new PinInputEvent(new DeviceInvokeException("" + e)), null);
			}
			return;
		}
	}

	/**
	 * Sends a frame, then reads the status reply; only a last byte of 0xaa counts as success. A
	 * null frame reply or status reply gives false, and a status reply that never starts throws
	 * ProcessTimeoutException to the caller.
	 */
	public boolean resetPinpad() {
		logger.debug("");
		byte[] recvData = transceiveFrame(new byte[] {});

		if (null == recvData) {
			logger.error("");
			return false;
		}
		byte[] tmpBuffer = new byte[] {};
		byte[] recvAns = transceiveCommand(tmpBuffer, 3);

		byte[] responseCode = recvAns == null ? null : new byte[] { recvAns[recvAns.length - 1] };
		if (Arrays.equals(responseCode, new byte[] { (byte) 0xaa })) {
			logger.debug("\u590d\u4f4d\u5bc6\u7801\u952e\u76d8\u6210\u529f" + ISOUtils.hexString(recvAns));
			return true;
		} else {
			logger.debug("" + (recvAns == null ? "null" : ISOUtils.hexString(recvAns)));
			return false;
		}
	}

	public boolean selectMainKey(int mainKeyIndex) {
		byte[] sendData;
		// The index byte is letter-coded as two characters; for example 4 becomes 'A','E' and 167
		// (0xA7 as a byte) becomes 'K','H', framed by ESC 'R' and CR LF. A negative index sends an
		// empty payload.
		if (mainKeyIndex >= 0) {
			sendData = new byte[6];
			sendData[0] = 0x1B;
			sendData[1] = 0x52;
			byte[] tmp = toHexAsciiBytes(new byte[] { ((byte) mainKeyIndex) }, 1);

			System.arraycopy(tmp, 0, sendData, 2, 2);
			sendData[4] = 0x0d;
			sendData[5] = 0x0a;
		} else {
			sendData = new byte[] {};
		}
		byte[] recvData = transceiveFrame(sendData);
		if (null == recvData) {
			logger.error("");
			return false;
		}
		byte[] buffer = new byte[] {};
		// Only 0xaa in the last reply byte counts as success; loadMainKeyBytes calls this method
		// but does not check its result.
		byte[] recvAns = transceiveCommand(buffer, 3);
		byte[] responseCode = recvAns == null ? null : new byte[] { recvAns[recvAns.length - 1] };
		if (Arrays.equals(responseCode, new byte[] { (byte) 0xaa })) {
			logger.debug("");
		} else {
			logger.debug("" + (recvAns == null ? "null" : ISOUtils.hexString(recvAns)));
			return false;
		}

		return true;
	}

	/**
	 * 设置可接收的密码长度范围
	 * 
	 * @param minLength
	 * @param maxLength
	 * @return
	 */
	public boolean setPinLengthRange(int minLength, int maxLength) {
		// Accepts 0 <= minLength < maxLength <= 30; for example (4, 12) passes and (6, 6) is
		// rejected without touching the device. The maximum is sent first and then the minimum,
		// each confirmed with 0xaa, so a failure on the minimum leaves the new maximum in place.
		if ((maxLength <= minLength) || minLength < 0 || minLength > 30 || maxLength < 0 || maxLength > 30) {
			logger.debug("");
			return false;
		}
		byte[] sendData = new byte[5];
		System.arraycopy(new byte[] {}, 0, sendData, 0, 2);
		// The length value goes in byte 2 of the 5-byte command; the same layout is reused for the
		// minimum below.
		sendData[2] = ((byte) maxLength);
		System.arraycopy(new byte[] {}, 0, sendData, 3, 2);
		byte[] recvData = transceiveFrame(sendData);
		if (null == recvData) {
			logger.error("");
			return false;
		}
		byte[] buffer = new byte[] {};
		byte[] recvAns = transceiveCommand(buffer, 3);
		byte[] responseCode = recvAns == null ? null : new byte[] { recvAns[recvAns.length - 1] };
		if (Arrays.equals(responseCode, new byte[] { (byte) 0xaa })) {
			logger.debug("\u8bbe\u7f6e\u6700\u5927\u5bc6\u7801\u957f\u5ea6\u6210\u529f");
		} else {
			logger.debug(
					"\u8bbe\u7f6e\u6700\u5927\u5bc6\u7801\u957f\u5931\u8d25\uff0c\u7ed3\u679c" + (recvAns == null ? "null" : ISOUtils.hexString(recvAns)));
			return false;
		}
		sendData = new byte[5];
		System.arraycopy(new byte[] {}, 0, sendData, 0, 2);
		sendData[2] = ((byte) minLength);
		System.arraycopy(new byte[] {}, 0, sendData, 3, 2);
		byte[] recvData2 = transceiveFrame(sendData);
		if (null == recvData2) {
			logger.error("");
			return false;
		}
		byte[] buffer2 = new byte[] {};
		byte[] recvAns2 = transceiveCommand(buffer2, 3);
		byte[] responseCode2 = recvAns2 == null ? null : new byte[] { recvAns2[recvAns2.length - 1] };
		if (Arrays.equals(responseCode2, new byte[] { (byte) 0xaa })) {
			logger.debug("\u8bbe\u7f6e\u6700\u5c0f\u5bc6\u7801\u957f\u5ea6\u6210\u529f");
		} else {
			logger.debug(
					"\u8bbe\u7f6e\u6700\u5c0f\u5bc6\u7801\u957f\u5ea6\u5931\u8d25\uff0c\u54cd\u5e94\u7ed3\u679c" + (recvAns2 == null ? "null" : ISOUtils.hexString(recvAns2)));
			return false;
		}
		return true;
	}

	/**
	 * 激活工作密钥
	 * 
	 * @param algorithm
	 *            加密算法 0x31或0x32
	 */
	public boolean activateWorkingKey(int algorithm, int keyGroup, int mainKeyIndex) {
		// Callers pass the main key index as keyGroup and a work slot (0 or 1) as mainKeyIndex;
		// these go into bytes 2 and 3 of an ESC 'A' command, with the algorithm code in byte 4.
		logger.debug("activeWorkingKey\u5bf9\u8c61:" + cachedKeyRole + "" + cachedKeyGroup + "" + cachedKeyIndex + ":"
				+ cachedWorkingKeyType);

		// The working key type is not compared, so any key already active for the same slot, group
		// and algorithm is reused without a device command.
		if (mainKeyIndex == cachedKeyIndex && keyGroup == cachedKeyGroup && algorithm == cachedKeyRole) {
			return true;
		}
		// Dropping the role first means a failed activation leaves no cache match, so the next
		// call sends the command again.
		cachedKeyRole = -1;
		byte[] sendData = new byte[7];
		sendData[0] = 0x1B;
		sendData[1] = 0x41;
		sendData[2] = (byte) keyGroup;
		sendData[3] = (byte) mainKeyIndex;
		sendData[4] = (byte) algorithm;
		System.arraycopy(new byte[] {}, 0, sendData, 5, 2);
		logger.debug("\u6fc0\u6d3b\u5de5\u4f5c\u5bc6\u94a5\u7684\u6570\u636e\uff1a" + ISOUtils.hexString(sendData));
		byte[] recvData = transceiveFrame(sendData);
		if (null == recvData) {
			logger.error("");
			return false;
		}

		byte[] buffer = new byte[] {};
		byte[] recvAns = transceiveCommand(buffer, 3);
		byte[] responseCode = recvAns == null ? null : new byte[] { recvAns[recvAns.length - 1] };
		if (Arrays.equals(responseCode, new byte[] { (byte) 0xaa })) {
			logger.debug("\u6fc0\u6d3b\u5de5\u4f5c\u5bc6\u94a5\u6210\u529f");
		} else {
			logger.debug("" + (recvAns == null ? "null" : ISOUtils.hexString(recvAns)));
			return false;
		}
		// The cache is updated only after the pad answers 0xaa.
		cachedKeyIndex = mainKeyIndex;
		cachedKeyGroup = keyGroup;
		cachedKeyRole = algorithm;

		return true;
	}

	/**
	 * 安装工作密钥
	 * 
	 * @param algorithm
	 *            加密算法 0x31或0x32
	 * @param workingKey
	 *            工作密钥（8或16字节）
	 */
	public boolean loadWorkingKeyBytes(int algorithm, int keyGroup, int mainKeyIndex, byte[] workingKey,
			WorkingKeyType type) {
		// Skips the device only when slot, group, algorithm and key type all match the cache, so a
		// working key of another type at the same slot is always reinstalled.
		logger.debug("loadWorkingKey\u5bf9\u8c61:" + cachedKeyRole + "" + keyGroup + "" + mainKeyIndex + ":" + cachedWorkingKeyType);
		if (mainKeyIndex == cachedKeyIndex && keyGroup == cachedKeyGroup && algorithm == cachedKeyRole
				&& type.equals(cachedWorkingKeyType)) {
			logger.debug("\u5de5\u4f5c\u5bc6\u94a5\u5df2\u5b89\u88c5");
			return true;
		}
		// Only 8- or 16-byte keys are accepted; other lengths return false before any device
		// traffic.
		if (workingKey.length != 8 && workingKey.length != 16) {
			logger.error("-----------\u53c2\u6570\u9519\u8bef,\u5bc6\u94a5\u957f\u5ea6\u4e0d\u4e3a8\u6216\u800516");
			return false;
		}
		// The working key is installed after activating the same slot, group and algorithm; the
		// activation result is not checked.
		this.activateWorkingKey(algorithm, keyGroup, mainKeyIndex);

		// n m len wk
		int wkLen = workingKey.length;
		// Command layout is ESC 'S', group, slot, character count, letter-coded key, CR LF; for
		// example a 16-byte key gives count 32 and a 39-byte command.
		byte[] sendData = new byte[2 + 1 + 1 + 1 + wkLen * 2 + 2];
		sendData[0] = 0x1B;
		sendData[1] = 0x53;
		sendData[2] = (byte) keyGroup;
		sendData[3] = (byte) mainKeyIndex;
		sendData[4] = (byte) (wkLen * 2);
		byte[] tmpBuffer = toHexAsciiBytes(workingKey, wkLen);
		System.arraycopy(tmpBuffer, 0, sendData, 5, tmpBuffer.length);
		sendData[5 + tmpBuffer.length] = 0x0d;
		sendData[5 + 1 + tmpBuffer.length] = 0x0a;
		byte[] recvData = transceiveFrame(sendData);
		if (null == recvData) {
			logger.error("");
			return false;
		}
		byte[] buffer = new byte[] {};
		byte[] recvAns = transceiveCommand(buffer, 3);

		byte[] responseCode = recvAns == null ? null : new byte[] { recvAns[recvAns.length - 1] };
		if (Arrays.equals(responseCode, new byte[] { (byte) 0xaa })) {
			logger.debug("\u88c5\u8f7d\u5de5\u4f5c\u5bc6\u94a5\u6210\u529f");
		} else {
			logger.error("" + (recvAns == null ? "null" : ISOUtils.hexString(recvAns)));

			return false;
		}
		// MAC keys are never cached, so a MAC load cannot make a later PIN or data key load skip
		// its install.
		if (type != WorkingKeyType.MAC) {
			cachedKeyIndex = mainKeyIndex;
			cachedKeyGroup = keyGroup;
			cachedKeyRole = algorithm;
			cachedWorkingKeyType = type;
		}

		return true;
	}

	/**
	 * 加载主密钥
	 * 
	 * @param mainKey
	 *            主密钥
	 * @param mainKeyIndex
	 *            主密钥索引
	 * @return
	 */
	public boolean loadMainKeyBytes(byte[] mainKey, int mainKeyIndex) {
		// Selects the main key slot first, though that result is not checked, and then sends ESC
		// 'M', the index, a 32-character letter-coded device key value, the letter-coded main key
		// and two trailing bytes. For example a 16-byte main key gives a 69-byte command.
		if (mainKey == null) {
			logger.error("-----------\u53c2\u6570\u9519\u8bef\uff0c\u4e3b\u5bc6\u94a5\u503c\u4e3a\u7a7a");
			return false;
		}
		this.selectMainKey(mainKeyIndex);

		// n 主密钥 MAC校验
		int keyLen = mainKey.length;
		byte[] sendData = new byte[2 + 1 + 32 + keyLen * 2 + 2];
		sendData[0] = 0x1B;
		sendData[1] = 0x4D;
		sendData[2] = (byte) mainKeyIndex;

		// 占位：设备密钥值（16字节），按设备配置填写
		byte[] KEY_VALUE = new byte[16];
		byte[] tmpBuffer = toHexAsciiBytes(KEY_VALUE, KEY_VALUE.length);
		System.arraycopy(tmpBuffer, 0, sendData, 3, tmpBuffer.length);

		byte[] keyBuffer = toHexAsciiBytes(mainKey, mainKey.length);
		System.arraycopy(keyBuffer, 0, sendData, 3 + tmpBuffer.length, keyBuffer.length);

		System.arraycopy(new byte[] {}, 0, sendData, tmpBuffer.length + 3 + keyBuffer.length, 2);

		byte[] recvData = transceiveFrame(sendData);
		if (null == recvData) {
			logger.error("");
			return false;
		}
		byte[] buffer = new byte[] {};
		byte[] recvAns = transceiveCommand(buffer, 3);

		byte[] responseCode = recvAns == null ? null : new byte[] { recvAns[recvAns.length - 1] };
		// Success is only the 0xaa response code; loadMainKey turns false into a
		// DeviceRTException.
		if (Arrays.equals(responseCode, new byte[] { (byte) 0xaa })) {
			logger.debug("\u88c5\u8f7d\u4e3b\u5bc6\u94a5\u6210\u529f");
		} else {
			logger.error("" + (recvAns == null ? "null" : ISOUtils.hexString(recvAns)));

			return false;
		}

		return true;
	}

	/**
	 * 加密
	 * 
	 * @param algorithm
	 *            加密算法
	 * @param data
	 *            待加密的数据
	 * 
	 * @return 密文
	 */
	public byte[] encryptWithWorkKey(int algorithm, int keyGroup, int mainKeyIndex, byte[] data) {
		// Encrypts one block on the pad and returns the decoded result; for example 8 input bytes
		// go out as 16 letters and come back as 8 bytes. Slot 0 first installs the stored
		// data-encryption key, chosen by algorithm 0x31 as "DATAENCRYPT" and otherwise
		// "DATAENCRYPT_SM4"; slot 1, used by MAC code, skips that step.
		logger.debug("--------------\u6fc0\u6d3b\u5de5\u4f5c\u79d8\u94a5begin");
		boolean issetworkkey = this.activateWorkingKey(algorithm, keyGroup, mainKeyIndex);
		logger.debug("" + issetworkkey);
		if (mainKeyIndex == DEFAULT_WORK_INDEX) {
			logger.debug("--------------\u5b89\u88c5\u5de5\u4f5c\u79d8\u94a5begin");
			String key = readParameter(algorithm == 0x31 ? "DATAENCRYPT" : "DATAENCRYPT_SM4");
			if (key == null || key.length() == 0) {
				logger.error("\u52a0\u5bc6\u79d8\u94a5\u4e0d\u5b58\u5728");
				return null;
			}

			if (!this.loadWorkingKeyBytes(algorithm, keyGroup, DEFAULT_WORK_INDEX, ISOUtils.hex2byte(key),
					WorkingKeyType.DATAENCRYPT)) {
				logger.error("");
				return null;
			}
			logger.debug("");
			// 安装成功后，清空之前记录的工作密钥
			cachedKeyIndex = -1;
			cachedKeyGroup = -1;
			cachedKeyRole = -1;
			cachedWorkingKeyType = null;
		}
		logger.debug("--------------\u53d1\u9001\u547d\u4ee4begin");
		boolean setkeyres = this.activateWorkingKey(algorithm, keyGroup, mainKeyIndex);
		if (!setkeyres) {
			logger.error("");
			return null;
		}
		// "ESC H n len data"
		int dataLen = data.length;
		// Command layout is ESC 'H', 0x31, character count, letter-coded data, CR LF; for example
		// 8 data bytes give count 16 and a 22-byte command.
		byte[] sendData = new byte[2 + 1 + 1 + dataLen * 2 + 2];
		sendData[0] = 0x1B;
		sendData[1] = 0x48;
		sendData[2] = 0x31;
		sendData[3] = (byte) (dataLen * 2);
		System.arraycopy(toHexAsciiBytes(data, dataLen), 0, sendData, 4, dataLen * 2);
		sendData[4 + dataLen * 2] = 0x0d;
		sendData[4 + dataLen * 2 + 1] = 0x0a;

		byte[] recvData = transceiveFrame(sendData);
		if (null == recvData) {
			logger.error("");
			return null;
		}
		logger.debug("");
		// 获取响应
		logger.debug("--------------\u83b7\u53d6\u54cd\u5e94getPinpadRspCode begin");
		// The ciphertext comes back in three steps: a reply ending in 0x02, a reply whose last
		// byte is the ciphertext length, then a C0 02 request for that many bytes.
		byte[] recvAns = transceiveCommand(new byte[] {}, 60);
		logger.debug("" + (recvAns == null ? "null" : ISOUtils.hexString(recvAns)));
		byte[] responseCode = recvAns == null ? null : new byte[] { recvAns[recvAns.length - 1] };
		if (!Arrays.equals(responseCode, new byte[] { (byte) 0x02 })) {
			logger.error("des\u8ba1\u7b97\uff0c\u54cd\u5e94\u683c\u5f0f\u4e0d\u5bf9\uff0c\u662f0x02\u5f00\u5934");
			return null;
		}
		recvAns = transceiveCommand(new byte[] {}, 60);
		if (recvAns == null) {
			return null;
		}
		int passCodeLen = recvAns[recvAns.length - 1];
		logger.debug("" + passCodeLen);

		byte[] passCodeLenBytes = shortToBytes(passCodeLen);
		// 0x00 0x3C places 60 where startSp10PinInput puts its timeout, matching the 60 read
		// attempts used for these replies.
		byte[] sendData3 = new byte[] { (byte) 0xC0, (byte) 0x02, (byte) 0x00, (byte) 0x3C, passCodeLenBytes[0],
				passCodeLenBytes[1] };

		byte[] recvPassWord = transceiveCommand(sendData3, 60);

		logger.debug("" + (recvPassWord == null ? "null" : ISOUtils.hexString(recvPassWord)));
		if (recvPassWord == null) {
			return null;
		}

		byte[] passWord = new byte[passCodeLen];
		System.arraycopy(recvPassWord, recvPassWord.length - passCodeLen, passWord, 0, passCodeLen);

		logger.debug("" + (fromHexAsciiBytes(passWord, passCodeLen) != null
				? ISOUtils.hexString(fromHexAsciiBytes(passWord, passCodeLen)) : "null"));
		logger.debug("--------------\u83b7\u53d6\u54cd\u5e94getPinpadRspCode end");

		return fromHexAsciiBytes(passWord, passCodeLen);
	}

	public byte[] computeMacSp10(int algorithm, int keyIndex, byte[] initVector, MacAlgorithm macAlgorithm) {
		// Rejects main key indexes outside 0 to 167 with an exception rather than null, before any
		// padding or device traffic.
		if (keyIndex < 0 || keyIndex > 167) {
			throw new DeviceInvokeException("\u4e3b\u5bc6\u94a5\u7d22\u5f15\u4e0d\u57280-167");
		}
		// SM4 uses 16-byte CBC-style chaining: encrypt the first block, then XOR each later block
		// with the previous result and encrypt again. For example 40 bytes pad to 48, which is one
		// initial encryption plus two chained ones, and the result is 16 bytes.
		if (macAlgorithm == MacAlgorithm.SM4) { // 国密的计算mac
			String cursorSourceStr = null;
			cursorSourceStr = padTo16Bytes(initVector) == null ? null : ISOUtils.hexString(padTo16Bytes(initVector));
			logger.debug("cursorSourceBytessrc" + cursorSourceStr);
			byte[] cursorSourceBytes = ISOUtils.hex2byte(cursorSourceStr);
			byte[] startBytes = new byte[16];
			System.arraycopy(cursorSourceBytes, 0, startBytes, 0, 16);

			byte[] startBytesresult = this.encryptWithWorkKey(algorithm, keyIndex, WORK_KEY_INDEX, startBytes);
			logger.debug(
					"cursorSourceBytes-des" + ISOUtils.hexString(startBytesresult) + cursorSourceBytes.length);
			// 数据超过16个字节时，每隔16字节分组异或再计算
			if (cursorSourceBytes.length > 16) {
				// The loop runs one less than the block count because block 0 was already
				// encrypted; iteration i handles block i + 1.
				for (int i = 0; i < cursorSourceBytes.length / 16 - 1; i++) {
					byte[] tempBytes = new byte[16];
					System.arraycopy(cursorSourceBytes, (i + 1) * 16, tempBytes, 0, 16);
					byte[] startBytesxor = this.xorBytes(startBytesresult, tempBytes);

					logger.debug("cursorSourceBytes-xor" + ISOUtils.hexString(startBytesxor));
					startBytesresult = this.encryptWithWorkKey(algorithm, keyIndex, WORK_KEY_INDEX, startBytesxor);
					logger.debug("cursorSourceBytes" + ISOUtils.hexString(startBytesresult));
				}
			}
			logger.debug("cursorSourceBytes"
					+ (startBytesresult == null ? null : ISOUtils.hexString(startBytesresult)));

			if (startBytesresult != null) {
				byte[] result = new byte[16];
				System.arraycopy(startBytesresult, 0, result, 0, 16);
				return result;
			} else {
				return null;
			}
		} else {
			// All other algorithms pad to 8 bytes; a null initVector leaves cursorSourceStr null
			// and the method falls through to return null.
			String cursorSourceStr = null;
			cursorSourceStr = padTo8Bytes(initVector) == null ? null : ISOUtils.hexString(padTo8Bytes(initVector));

			logger.debug("cursorSourceBytessrc" + cursorSourceStr);
			if (cursorSourceStr != null) {
				byte[] cursorSourceBytes = ISOUtils.hex2byte(cursorSourceStr);
				byte[] startBytes = new byte[8];
				System.arraycopy(cursorSourceBytes, 0, startBytes, 0, 8);

				// X9.19 style: data of 8 bytes or less is encrypted once; otherwise every block
				// but the last is chained with algorithm code 48, and the last block is XORed in
				// and encrypted with the caller's algorithm. For example 24 bytes chain blocks 0
				// and 1 with code 48, then fold in block 2.
				if (macAlgorithm == MacAlgorithm.MAC_X919) {
					if (cursorSourceBytes.length > 8) {
					} else {
						return encryptWithWorkKey(algorithm, keyIndex, WORK_KEY_INDEX, startBytes);
					}
					// 数据长度大于8的，末尾8个字节特殊计算
					byte[] lastBytes = new byte[8];
					byte[] tempSrcBytes = new byte[cursorSourceBytes.length - 8];
					System.arraycopy(cursorSourceBytes, cursorSourceBytes.length - 8, lastBytes, 0, 8);
					System.arraycopy(cursorSourceBytes, 0, tempSrcBytes, 0, cursorSourceBytes.length - 8);

					logger.debug("cursorSourceBytes\u540e8\u4e2a\u5b57\u8282\u6570\u636e" + ISOUtils.hexString(lastBytes));
					logger.debug("" + ISOUtils.hexString(tempSrcBytes));
					logger.debug("cursorSourceBytes" + ISOUtils.hexString(startBytes));
					// 先计算前面的
					byte[] result = null;
					byte[] startBytesresult = this.encryptWithWorkKey(48, keyIndex, WORK_KEY_INDEX, startBytes);
					logger.debug("cursorSourceBytes----des--" + ISOUtils.hexString(startBytesresult));
					// 每隔8字节分组异或再des计算
					for (int i = 0; i < tempSrcBytes.length / 8 - 1; i++) {
						byte[] tempBytes = new byte[8];
						System.arraycopy(tempSrcBytes, (i + 1) * 8, tempBytes, 0, 8);
						logger.debug("cursorSourceBytes-tempBytes--" + ISOUtils.hexString(tempBytes));
						byte[] startBytesxor = this.xorBytes(startBytesresult, tempBytes);
						logger.debug("cursorSourceBytes--xor-" + ISOUtils.hexString(startBytesxor));
						startBytesresult = this.encryptWithWorkKey(48, keyIndex, WORK_KEY_INDEX, startBytesxor);
						logger.debug("cursorSourceBytes----des--" + ISOUtils.hexString(startBytesresult));
					}

					byte[] resultxor = this.xorBytes(startBytesresult, lastBytes);
					result = this.encryptWithWorkKey(algorithm, keyIndex, WORK_KEY_INDEX, resultxor);
					logger.debug("\u540e8\u4e2a\u5b57\u8282\u52a0\u5bc6\u7ed3\u679c" + (result == null ? "null" : ISOUtils.hexString(result)));

					return result;
				} else if (macAlgorithm == MacAlgorithm.MAC_X99) {
					// MAC_X99 异或计算
					if (cursorSourceBytes.length > 8) {
						logger.debug("cursorSourceBytes" + ISOUtils.hexString(startBytes));
					} else {
						return encryptWithWorkKey(algorithm, keyIndex, WORK_KEY_INDEX, startBytes);
					}
					byte[] startBytesresult = this.encryptWithWorkKey(algorithm, keyIndex, WORK_KEY_INDEX, startBytes);
					logger.debug("cursorSourceBytes----des--" + ISOUtils.hexString(startBytesresult));

					// 数据超过8个字节时，每隔8字节分组异或再des计算
					for (int i = 0; i < cursorSourceBytes.length / 8 - 1; i++) {
						byte[] tempBytes = new byte[8];
						System.arraycopy(cursorSourceBytes, (i + 1) * 8, tempBytes, 0, 8);
						logger.debug("cursorSourceBytes-tempBytes--" + ISOUtils.hexString(tempBytes));
						byte[] startBytesxor = this.xorBytes(startBytesresult, tempBytes);
						logger.debug("cursorSourceBytes--xor-" + ISOUtils.hexString(startBytesxor));
						startBytesresult = this.encryptWithWorkKey(algorithm, keyIndex, WORK_KEY_INDEX, startBytesxor);
						logger.debug("cursorSourceBytes----des--" + ISOUtils.hexString(startBytesresult));
					}
					return startBytesresult;
				} else {

					// 8字节以上8字节异或
					if (cursorSourceBytes.length > 8) {
						// 数据超过8个字节时，每隔8字节分组异或
						for (int i = 0; i < cursorSourceBytes.length / 8 - 1; i++) {
							byte[] tempBytes = new byte[8];
							System.arraycopy(cursorSourceBytes, (i + 1) * 8, tempBytes, 0, 8);
							startBytes = this.xorBytes(startBytes, tempBytes);
						}
					}
					logger.debug("cursorSourceBytes" + ISOUtils.hexString(startBytes) + "cursorSourceByteslen"
							+ startBytes.length);

					if (macAlgorithm == MacAlgorithm.MAC_9606) {
						// MAC_9606, 8字节异或后直接DES计算后的结果即为MAC计算结果。
						return encryptWithWorkKey(algorithm, keyIndex, WORK_KEY_INDEX, startBytes);
					} else {
						// MAC_ECB
						String startByteStr = ISOUtils.hexString(startBytes);
						byte[] startByteBytes = startByteStr.getBytes();
						logger.debug("cursorSourceBytes" + ISOUtils.hexString(startByteBytes));
						int firstLen = 8;
						byte[] firstBytes = new byte[firstLen];
						byte[] secondBytes = new byte[firstLen];
						System.arraycopy(startByteBytes, 0, firstBytes, 0, firstLen);
						System.arraycopy(startByteBytes, firstLen, secondBytes, 0, firstLen);

						logger.debug("" + ISOUtils.hexString(firstBytes));
						logger.debug("" + ISOUtils.hexString(secondBytes));
						byte[] firstresult = this.encryptWithWorkKey(algorithm, keyIndex, WORK_KEY_INDEX, firstBytes);
						logger.debug(
								"encBlock" + (firstresult == null ? null : ISOUtils.hexString(firstresult)));
						byte[] tempresult = this.xorBytes(firstresult, secondBytes);
						logger.debug(
								"tempBlock" + (tempresult == null ? null : ISOUtils.hexString(tempresult)));

						byte[] encBlockresult = this.encryptWithWorkKey(algorithm, keyIndex, WORK_KEY_INDEX,
								tempresult);
						logger.debug("encBlock2"
								+ (encBlockresult == null ? null : ISOUtils.hexString(encBlockresult)));
						if (encBlockresult != null) {
							byte[] result = ISOUtils.hexString(encBlockresult).getBytes();

							byte[] mac = new byte[8];
							System.arraycopy(result, 0, mac, 0, 8);

							return mac;
						} else {
							return null;
						}
					}
				}

			}
		}
		// Reached only when padding gave null, that is a null initVector in the non-SM4 branch.
		return null;
	}

	/// 对传入的数据进行密文的计算；
	/// @param data 原始数据；
	/// @return 密文；
	public byte[] runDesCommand(byte[] data) {
		// ESC T n data
		byte[] sendData = new byte[2 + 1 + data.length * 2 + 2];
		sendData[0] = 0x1B;
		sendData[1] = 0x54;
		sendData[2] = 0x00;
		System.arraycopy(toHexAsciiBytes(data, data.length), 0, sendData, 3, data.length * 2);
		sendData[3 + data.length * 2] = 0x0d;
		sendData[3 + data.length * 2 + 1] = 0x0a;
		logger.debug("" + ISOUtils.hexString(sendData));

		byte[] recvData = transceiveFrame(sendData);
		if (null == recvData) {
			logger.error("");
			return null;
		}
		// 获取响应
		byte[] recvAns = transceiveCommand(new byte[] {}, 60);

		logger.debug("" + (recvAns == null ? "null" : ISOUtils.hexString(recvAns)));
		byte[] responseCode = recvAns == null ? null : new byte[] { recvAns[recvAns.length - 1] };
		if (Arrays.equals(responseCode, new byte[] { (byte) 0x02 })) {
			logger.debug("");
		} else {
			return null;
		}

		recvAns = transceiveCommand(new byte[] {}, 60);
		if (recvAns == null) {
			return null;
		}
		int passCodeLen = recvAns[recvAns.length - 1];
		logger.debug("" + passCodeLen);

		byte[] passCodeLenBytes = shortToBytes(passCodeLen);
		byte[] sendData3 = new byte[] { (byte) 0xC0, (byte) 0x02, (byte) 0x00, (byte) 0x3C, passCodeLenBytes[0],
				passCodeLenBytes[1] };

		byte[] recvPassWord = transceiveCommand(sendData3, 60);

		logger.debug("" + (recvPassWord == null ? "null" : ISOUtils.hexString(recvPassWord)));
		if (recvPassWord == null) {
			return null;
		}

		byte[] passWord = new byte[passCodeLen];
		System.arraycopy(recvPassWord, recvPassWord.length - passCodeLen, passWord, 0, passCodeLen);

		logger.debug("" + (fromHexAsciiBytes(passWord, passCodeLen) != null
				? ISOUtils.hexString(fromHexAsciiBytes(passWord, passCodeLen)) : "null"));
		return fromHexAsciiBytes(passWord, passCodeLen);
	}

	public byte[] xorBytes(byte[] a, byte[] b) {
		// 做前期判空处理，排除空指针异常
		if (null == a || a.length < 1 || null == b || b.length < 1) {
			return null;
		}
		try {
			// 异或前初始化一个字节数组，准备保存异或结果
			final byte[] c = new byte[a.length];
			// 以a的长度作为循环次数
			int i = c.length;
			// 循环遍历，进行异或操作
			for (int i1 = 0; i1 < i; i1++) {
				// For example {0x0F, 0xF0} XOR {0xFF, 0xFF} gives {0xF0, 0x0F}.
				c[i1] = (byte) (a[i1] ^ b[i1]);
			}
			// 循环完成后，将结果返回
			return c;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("" + e);
			return null;
		}
	}

	/// 字节数组中每一个字节转换为26个字符内的ascii码表示。
	/// @param sourceBytes 字节数组
	/// @param len 元数据长度
	/// @return 转换后的数据
	public byte[] toHexAsciiBytes(byte[] sourceBytes, int len) {
		// Maps each nibble to a letter from 'A' to 'P' by adding 65, high nibble first; for
		// example 0x3C becomes 'D','M'. Only the first len source bytes are read.
		byte[] destBytes = new byte[len * 2];
		int m = 0;
		for (int i = 0; i < len; i++) {
			int j = (sourceBytes[i] & 0xF0) >> 4;
			destBytes[(m++)] = (byte) (j + 65);
			int k = sourceBytes[i] & 0xF;
			destBytes[(m++)] = (byte) (k + 65);
		}
		return destBytes;
	}

	public byte[] fromHexAsciiBytes(byte[] ptBuffer, int len) {
		byte[] rsBuffer;
		int i;
		// Inverse of toHexAsciiBytes: len letters give len/2 bytes, for example 'D','M' gives
		// 0x3C; more than 256 letters gives null.
		if (len <= 256) {
			rsBuffer = new byte[len / 2];
			for (i = 0; i < len; i++) {
				int pos = i / 2;
				byte value = (byte) (ptBuffer[i] - 65);
				if (i % 2 == 0) {
					// Even positions set the high nibble, and odd positions OR the low nibble into
					// the same byte.
					rsBuffer[pos] = ((byte) (value << 4));
				} else {
					rsBuffer[pos] = ((byte) (value & 0xF | rsBuffer[pos]));
				}
			}
		} else {
			logger.error("\u8f6c\u6362\u6570\u636e\u957f\u5ea6\u5927\u4e8e256");
			rsBuffer = null;
		}
		return rsBuffer;
	}

	/**
	 * 对指定数据进行mac计算
	 */
	@Override
	public byte[] calcMac(MacAlgorithm macAlgorithm, WorkingKey workingKey, byte[] initVector, int keyIndex) {
		// PP60 runs a MacRequest on the pad. SP10 computes the MAC block by block through
		// computeMacSp10, with algorithm code 50 for SM4 and 49 for the four DES-style modes; any
		// other MAC algorithm throws. Any other pad type gives null.
		if (type == ExternalPinpadType.PP60) {
			return ((MacRequest.MacResponse) execute(new MacRequest(macAlgorithm, workingKey, initVector, keyIndex)))
					.getMac();
		} else if (type == ExternalPinpadType.SP10) {
			if (macAlgorithm == MacAlgorithm.MAC_ECB) {
				return computeMacSp10(49, keyIndex, initVector, macAlgorithm);
			} else if (macAlgorithm == MacAlgorithm.SM4) {
				return computeMacSp10(50, keyIndex, initVector, macAlgorithm);
			} else if (macAlgorithm == MacAlgorithm.MAC_X99) {
				return computeMacSp10(49, keyIndex, initVector, macAlgorithm);
			} else if (macAlgorithm == MacAlgorithm.MAC_X919) {
				return computeMacSp10(49, keyIndex, initVector, macAlgorithm);
			} else if (macAlgorithm == MacAlgorithm.MAC_9606) {
				return computeMacSp10(49, keyIndex, initVector, macAlgorithm);
			} else {
				throw new UnsupportedOperationException("\u4e0d\u652f\u6301\u8be5\u7b97\u6cd5");
			}
		} else {
			return null;
		}
	}

	/***
	 * 获取加密后的磁道数据
	 * 
	 * @param trackData
	 *            需要加密的磁道数据
	 * @param index
	 *            主密钥索引
	 * @return 加密后的磁道数据
	 */

	@Override
	public byte[] calculateTrackData(WorkingKey mkikworkey, byte[] trackData, int index, MSDAlgorithm algorithm) {
		// Treats trackData as hex characters and replaces the 8 bytes that end one byte before the
		// end with their encryption under work slot 0. Indexes outside 0 to 167 throw, and null or
		// empty data gives null.
		if (index < 0 || index > 167) {
			logger.error("-----------\u53c2\u6570\u9519\u8bef\uff0c\u4e3b\u5bc6\u94a5\u7d22\u5f15\u4e0d\u57280-167\u8303\u56f4\u5185");
			throw new DeviceInvokeException("\u4e3b\u5bc6\u94a5\u7d22\u5f15\u4e0d\u57280-167");
		}
		if (trackData == null || trackData.length == 0) {
			return null;
		}

		String encTrack = new String(trackData);
		logger.debug("" + encTrack);

		// For example a 48-character track gives n 24, start 30 and end 46, so characters 30 to 45
		// are encrypted and the last 2 are kept. Tracks of 18 characters or fewer make start <= 0
		// and return null.
		int n = (encTrack.length() + 1) / 2;
		int start = (n - 1 - 8) * 2;
		int end = (n - 1) * 2;
		logger.debug("" + n + "," + "start:" + start + ", end:" + end);
		if (start <= 0) {
			logger.debug("444 encryptTrackData length error:" + encTrack);
			return null;
		}
		// 取出pan+8
		String trackDataT = encTrack.substring(start, end);
		logger.debug("" + trackDataT);
		byte[] trackTData = ISOUtils.hex2byte(trackDataT);

		int algorithm1 = 49;

		// The BY_UNIONPAY_MODEL algorithm uses code 49, SM4 key management uses 50, and anything
		// else throws before the pad is contacted.
		if (algorithm == SupportMSDAlgorithm.getMSDAlgorithm("BY_UNIONPAY_MODEL")) {
			algorithm1 = 49;

		} else if (algorithm.getKeyManageType() == KeyManageType.SM4) {
			algorithm1 = 50;
		} else {
			throw new UnsupportedOperationException("\u4e0d\u652f\u6301\u8be5\u7b97\u6cd5");
		}
		byte[] tempByte = encryptWithWorkKey(algorithm1, index, DEFAULT_WORK_INDEX, trackTData);
		logger.debug("" + (tempByte == null ? "null" : ISOUtils.hexString(tempByte)));
		if (tempByte == null) {
			return null;
		}
		String endTrack = ISOUtils.hexString(tempByte);
		// The encrypted hex is spliced back between the untouched prefix and suffix, and the whole
		// string is returned as bytes.
		String result = encTrack.substring(0, start) + endTrack + encTrack.substring(end);
		logger.debug("" + trackDataT);
		logger.debug("" + endTrack);

		logger.debug("444 track :" + encTrack);

		logger.debug("444 encTrack :" + result);

		return result.getBytes();

	}

	@Override
	public void cancelPinInput() {
		// PP60 clears pendingRequest before cancelling it, so a second cancel, or one with nothing
		// pending, returns at once. SP10 has no request to cancel and resets the pad twice
		// instead.
		if (type == ExternalPinpadType.PP60) {
			PinInputRequest cachedRequest;
			if (this.pendingRequest != null) {
				cachedRequest = this.pendingRequest;
			} else {
				return;
			}
			this.pendingRequest = null;
			// 发送取消输密码命令
			cachedRequest.cancel();
		} else if (type == ExternalPinpadType.SP10) {
			resetPinpad();
			resetPinpad();
		}
	}

	@Override
	public byte[] decrypt(WorkingKey workingKey, EncryptType encryptType, byte[] data, byte[] iv, int keyIndex) {
		// Only PP60 can decrypt; SP10 throws UnsupportedOperationException and other types give
		// null.
		if (type == ExternalPinpadType.PP60) {
			return ((DecryptRequest.DecryptResponse) execute(
					new DecryptRequest(workingKey, encryptType, data, iv, keyIndex))).getData();
		} else if (type == ExternalPinpadType.SP10) {
			throw new UnsupportedOperationException("\u4e0d\u652f\u6301\u89e3\u5bc6\u64cd\u4f5c");
		} else {
			return null;
		}
	}

	@Override
	public byte[] encrypt(EncryptAlgorithm algorithm, WorkingKey key, byte[] data, byte[] initVector, int keyIndex) {
		// On PP60, ECB and CBC map to the matching EncryptType and other key modes give null. On
		// SP10 the data is padded to 16 bytes for SM4 and to 8 otherwise; the padTo8Bytes call in
		// the test only checks for null input.
		if (type == ExternalPinpadType.PP60) {
			EncryptRequest encryptDataRequest;
			if (algorithm.getKeyMode() == EncryptAlgorithm.KeyMode.ECB) {
				encryptDataRequest = new EncryptRequest(key, EncryptType.ENCRYPT_ECB, data, initVector, keyIndex);
				return ((EncryptRequest.EncryptResponse) execute(encryptDataRequest)).getData();
			} else if (algorithm.getKeyMode() == EncryptAlgorithm.KeyMode.CBC) {
				encryptDataRequest = new EncryptRequest(key, EncryptType.ENCRYPT_CBC, data, initVector, keyIndex);
				return ((EncryptRequest.EncryptResponse) execute(encryptDataRequest)).getData();
			}
			return null;
		} else if (type == ExternalPinpadType.SP10) {

			String cursorSourceStr = null;
			cursorSourceStr = padTo8Bytes(data) == null ? null : ISOUtils.hexString(algorithm.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.SM4 ? padTo16Bytes(data) : padTo8Bytes(data));
			if (cursorSourceStr != null) {
				// DES CBC: each 8-byte block is XORed with the previous ciphertext, starting with
				// initVector, and encrypted with code 49 under slot 0. For example 12 bytes pad to
				// 16, that is 32 hex characters and two blocks; initVector must hold at least 8
				// bytes.
				if (algorithm.getKeyMode() == EncryptAlgorithm.KeyMode.CBC
						&& algorithm.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.STANDARD) {
					// 每隔8字节分组异或再des计算

					byte[] vector = initVector;

					String tempoutstr = "";
					// The loop walks the hex string 16 characters (8 bytes) at a time, and the
					// ciphertext hex is concatenated and decoded once at the end.
					for (int i = 0; i < cursorSourceStr.length() / 16; i++) {
						byte[] tempBytes = ISOUtils.hex2byte(cursorSourceStr.substring(i * 16, (i + 1) * 16));

						byte[] startBytesxor = new byte[8];
						for (int j = 0; j < 8; j++) {
							startBytesxor[j] = (byte) (vector[j] ^ tempBytes[j]);
						}

						vector = encryptWithWorkKey(49, keyIndex, DEFAULT_WORK_INDEX, startBytesxor);
						tempoutstr = tempoutstr + ISOUtils.hexString(vector);
					}
					if (tempoutstr == null || tempoutstr == "") {
						return null;
					} else {
						return ISOUtils.hex2byte(tempoutstr);
					}
				} else if (algorithm.getKeyMode() == EncryptAlgorithm.KeyMode.CBC
						&& algorithm.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.SM4) {
					// 国密采用128位加解密，每隔16字节分组异或再计算
					byte[] vector = initVector;
					String tempoutstr = "";
					for (int i = 0; i < cursorSourceStr.length() / 32; i++) {
						byte[] tempBytes = ISOUtils.hex2byte(cursorSourceStr.substring(i * 32, (i + 1) * 32));

						byte[] startBytesxor = new byte[16];
						for (int j = 0; j < 16; j++) {
							startBytesxor[j] = (byte) (vector[j] ^ tempBytes[j]);
						}

						vector = encryptWithWorkKey(50, keyIndex, DEFAULT_WORK_INDEX, startBytesxor);
						tempoutstr = tempoutstr + ISOUtils.hexString(vector);
					}
					if (tempoutstr == null || tempoutstr == "") {
						return null;
					} else {
						return ISOUtils.hex2byte(tempoutstr);
					}
				} else if (algorithm.getKeyMode() == EncryptAlgorithm.KeyMode.ECB
						&& algorithm.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.STANDARD) {
					// 每隔8字节分组

					String tempoutstr = "";
					for (int i = 0; i < cursorSourceStr.length() / 16; i++) {
						byte[] tempBytes = ISOUtils.hex2byte(cursorSourceStr.substring(i * 16, (i + 1) * 16));
						byte[] result = encryptWithWorkKey(49, keyIndex, DEFAULT_WORK_INDEX, tempBytes);
						tempoutstr = tempoutstr + ISOUtils.hexString(result);
					}
					if (tempoutstr == null || tempoutstr == "") {
						return null;
					} else {
						return ISOUtils.hex2byte(tempoutstr);
					}
				} else if (algorithm.getKeyMode() == EncryptAlgorithm.KeyMode.ECB
						&& algorithm.getAlgorithm() == EncryptAlgorithm.ManufacturerAlgorithm.SM4) {
					// 国密采用128位加解密，每隔16字节分组
					String tempoutstr = "";
					for (int i = 0; i < cursorSourceStr.length() / 32; i++) {
						byte[] tempBytes = ISOUtils.hex2byte(cursorSourceStr.substring(i * 32, (i + 1) * 32));
						byte[] startBytesxor = encryptWithWorkKey(50, keyIndex, DEFAULT_WORK_INDEX, tempBytes);
						tempoutstr = tempoutstr + ISOUtils.hexString(startBytesxor);
					}
					if (tempoutstr == null || tempoutstr == "") {
						return null;
					} else {
						return ISOUtils.hex2byte(tempoutstr);
					}
				} else {
					throw new UnsupportedOperationException("\u4e0d\u652f\u6301\u8be5\u52a0\u5bc6\u65b9\u5f0f");
				}

			} else {
				return null;
			}
		} else {
			return null;
		}

	}

	@Override
	public byte[] encrypt(WorkingKey workingKey, EncryptType encryptType, byte[] data, byte[] initVector, int keyIndex) {
		// On SP10 the blocks are always 8 bytes and use encryptKeyCode under slot 0; main key
		// indexes outside 0 to 167 throw, and modes other than CBC and ECB throw.
		if (type == ExternalPinpadType.PP60) {
			return ((EncryptRequest.EncryptResponse) execute(
					new EncryptRequest(workingKey, encryptType, data, initVector, keyIndex))).getData();
		} else if (type == ExternalPinpadType.SP10) {
			if (keyIndex < 0 || keyIndex > 167) {
				logger.error("-----------\u53c2\u6570\u9519\u8bef\uff0c\u4e3b\u5bc6\u94a5\u7d22\u5f15\u4e0d\u57280-167\u8303\u56f4\u5185");
				throw new DeviceInvokeException("\u4e3b\u5bc6\u94a5\u7d22\u5f15\u4e0d\u57280-167");
			}
			String cursorSourceStr = null;
			cursorSourceStr = padTo8Bytes(data) == null ? null : ISOUtils.hexString(padTo8Bytes(data));
			byte[] vector = initVector;
			if (cursorSourceStr != null) {
				if (encryptType == EncryptType.ENCRYPT_CBC) {
					// 每隔8字节分组异或再des计算

					byte[] startBytesxor = new byte[8];

					String tempoutstr = "";
					// CBC chaining: vector starts as initVector and then holds each block's
					// ciphertext, which is XORed into the next block; for example 16 bytes of data
					// make two pad round trips.
					for (int i = 0; i < cursorSourceStr.length() / 16; i++) {
						byte[] tempBytes = ISOUtils.hex2byte(cursorSourceStr.substring(i * 16, (i + 1) * 16));

						for (int j = 0; j < 8; j++) {
							startBytesxor[j] = (byte) (vector[j] ^ tempBytes[j]);
						}

						vector = encryptWithWorkKey(encryptKeyCode, keyIndex, DEFAULT_WORK_INDEX, startBytesxor);
						tempoutstr = tempoutstr + ISOUtils.hexString(vector);
					}
					if (tempoutstr == null || tempoutstr == "") {
						return null;
					} else {
						return ISOUtils.hex2byte(tempoutstr);
					}
				} else if (encryptType == EncryptType.ENCRYPT_ECB) {
					// 每隔8字节分组

					String tempoutstr = "";
					// ECB: blocks are encrypted independently, and vector only holds the latest
					// block's result.
					for (int i = 0; i < cursorSourceStr.length() / 16; i++) {
						byte[] tempBytes = ISOUtils.hex2byte(cursorSourceStr.substring(i * 16, (i + 1) * 16));
						vector = encryptWithWorkKey(encryptKeyCode, keyIndex, DEFAULT_WORK_INDEX, tempBytes);
						tempoutstr = tempoutstr + ISOUtils.hexString(vector);
					}
					if (tempoutstr == null || tempoutstr == "") {
						return null;
					} else {
						return ISOUtils.hex2byte(tempoutstr);
					}
				} else {
					throw new UnsupportedOperationException("\u4e0d\u652f\u6301\u8be5\u52a0\u5bc6\u65b9\u5f0f\uff0c\u53ea\u652f\u6301ECB\u4ee5\u53caCBC");
				}

			} else {
				return null;
			}
		} else {
			return null;
		}

	}

	@Override
	public ExtTransResult extKeyboardUnvTransmission(int transType, int timeout, TimeUnit unit, byte[] data) {
		// Only PP60 supports raw transmission; the wait is the caller's timeout plus 3000 ms, for
		// example 30 seconds gives 33000 ms. A null response gives null.
		if (type == ExternalPinpadType.PP60) {
			long toMillis = unit.toMillis(timeout);
			DataTransmitRequest.DataTransmitResponse response = (DataTransmitRequest.DataTransmitResponse) executeWithTimeout(
					new DataTransmitRequest(transType, (int) toMillis, data), 3000L + toMillis, TimeUnit.MILLISECONDS);
			if (response == null) {
				return null;
			}
			return new ExtTransResult(response.getTransResultCode(), response.getRespData());
		} else if (type == ExternalPinpadType.SP10) {
			throw new UnsupportedOperationException("");
		} else {
			return null;
		}
	}

	@Override
	public String getExModuleType() {
		// No extended module type is reported; callers identify this module through
		// getStandardModuleType.
		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.EXTERNAL_PININPUT;
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public byte[] loadMainKey(int mainKeyIndex, byte[] mainKey) {
		// PP60 sends a CheckValueRequest with a 5-second limit and returns the check value for
		// answer "00"; any other answer code is mapped to a message and thrown as
		// DeviceRTException -103. SP10 checks the index range, clears the key cache, loads the key
		// and returns null even on success.
		logger.debug("------loadMainKey-----" + "mainKeyIndex:" + mainKeyIndex);
		if (type == ExternalPinpadType.PP60) {
			CheckValueRequest.CheckValueResponse response = (CheckValueRequest.CheckValueResponse) executeWithTimeout(
					new CheckValueRequest(mainKeyIndex, mainKey), 5L, TimeUnit.SECONDS);
			String answerCode = response.getAnswerCode();
			if (!"00".equals(answerCode)) {
				String error;
				if ("41".equals(answerCode)) {
					error = "Kcv error";
				} else if ("43".equals(answerCode)) {
					error = "Invalid index";
				} else if ("45".equals(answerCode)) {
					error = "Mainkey data length error";
				} else {
					error = "Error";
				}
				throw new DeviceRTException(-103, "load main key failed: AnswerCode = " + answerCode + "ERROR = " + error);
			}
			byte[] checkValue = response.getCheckValue();
			logger.debug("load mk check:" + Dump.getHexDump(checkValue));
			return checkValue;
		} else if (type == ExternalPinpadType.SP10) {
			if (mainKeyIndex < 0 || mainKeyIndex > 167) {
				logger.error("-----------\u53c2\u6570\u9519\u8bef,\u4e3b\u5bc6\u94a5\u7d22\u5f15\u4e0d\u57280-167\u8303\u56f4\u5185");
				throw new DeviceInvokeException("\u4e3b\u5bc6\u94a5\u7d22\u5f15\u4e0d\u57280-167");
			}
			// A new main key invalidates whatever working key was active, so the cache is cleared
			// before loading.
			cachedKeyIndex = -1;
			cachedKeyGroup = -1;
			cachedKeyRole = -1;
			cachedWorkingKeyType = null;
			if (!loadMainKeyBytes(mainKey, mainKeyIndex)) {
				throw new DeviceRTException(-103, "load main key failed");
			}
		}
		return null;
	}

	@Override
	public byte[] loadWorkingKey(WorkingKeyType workingKeyType, int mainKeyIndex, int workingKeyIndex,
			byte[] workingKey) {
		// PP60 returns the working key check value from the pad. On SP10, MAC keys are loaded into
		// slot 1 now with code 49 or 50, while PIN and data keys are only saved as hex for
		// startSp10PinInput and encryptWithWorkKey to install later. workingKeyIndex is not used
		// on SP10, and the saved keys are not tied to mainKeyIndex.
		logger.debug("------loadWorkingKey-----" + "mainKeyIndex:" + mainKeyIndex);
		if (type == ExternalPinpadType.PP60) {
			LoadWorkingKeyRequest.LoadWorkingKeyResponse response = (LoadWorkingKeyRequest.LoadWorkingKeyResponse) execute(
					new LoadWorkingKeyRequest(workingKeyType, mainKeyIndex, workingKeyIndex, workingKey));
			String answerCode = response.getAnswerCode();
			if (!"00".equals(answerCode)) {
				String error;
				if ("41".equals(answerCode)) {
					error = "Kcv error";
				} else if ("42".equals(answerCode)) {
					error = "key tag error";
				} else if ("43".equals(answerCode)) {
					error = "Invalid index";
				} else if ("45".equals(answerCode)) {
					error = "Mainkey data length error";
				} else if ("46".equals(answerCode)) {
					error = "Invalid TR31 format";
				} else {
					error = "Error";
				}
				throw new DeviceRTException(-103,
						"load working key failed: AnswerCode = " + answerCode + "ERROR = " + error);
			}
			byte[] checkValue = response.getCheckValue();
			logger.debug("load wk check:" + Dump.getHexDump(checkValue));
			return checkValue;
		} else if (type == ExternalPinpadType.SP10) {
			if (mainKeyIndex < 0 || mainKeyIndex > 167) {
				logger.error("-----------\u53c2\u6570\u9519\u8bef\uff0c\u4e3b\u5bc6\u94a5\u7d22\u5f15\u4e0d\u57280-167\u8303\u56f4\u5185");
				throw new DeviceInvokeException("\u4e3b\u5bc6\u94a5\u7d22\u5f15\u4e0d\u57280-167");
			}
			cachedKeyIndex = -1;
			cachedKeyGroup = -1;
			cachedKeyRole = -1;
			cachedWorkingKeyType = null;
			boolean loaded;
			switch (workingKeyType) {
			case MAC:
				loaded = loadWorkingKeyBytes(49, mainKeyIndex, WORK_KEY_INDEX, workingKey, WorkingKeyType.MAC);
				break;
			case PININPUT:
				loaded = saveParameter("PININPUT", ISOUtils.hexString(workingKey));
				break;
			case DATAENCRYPT:
				loaded = saveParameter("DATAENCRYPT", ISOUtils.hexString(workingKey));
				break;
			case MAC_SM4:
				// MAC_SM4 is loaded with code 50 but tagged as MAC, so, like the DES MAC key, it
				// never sets the cache.
				loaded = loadWorkingKeyBytes(50, mainKeyIndex, WORK_KEY_INDEX, workingKey, WorkingKeyType.MAC);
				break;
			case PININPUT_SM4:
				loaded = saveParameter("PININPUT_SM4", ISOUtils.hexString(workingKey));
				break;
			case DATAENCRYPT_SM4:
				loaded = saveParameter("DATAENCRYPT_SM4", ISOUtils.hexString(workingKey));
				break;
			default:
				loaded = false;
				break;
			}
			// A failed device load, a failed file write or an unsupported key type all end in the
			// same DeviceRTException -103.
			if (!loaded) {
				throw new DeviceRTException(-103, "load working key failed");
			}
		}
		return null;
	}

	@Override
	public void pinPadPortInit(BaudrateType baudrateType, DataBitType dataBitType, OddEvenCheckType oddEvenCheckType,
			StopBitType stopBitType) {
		// PP60 forwards the settings as a SerialPortConfigRequest. SP10 stores them in baudRate
		// and portConfig; for example BPS9600, DATA_BIT_7 and STOP_BIT_TWO give 9600 and "72NN".
		// Unmatched enum values keep the previous baud rate, 8 data bits or 1 stop bit.
		if (type == ExternalPinpadType.PP60) {
			execute(new SerialPortConfigRequest(baudrateType, dataBitType, oddEvenCheckType, stopBitType));
		} else if (type == ExternalPinpadType.SP10) {
			switch (baudrateType) {
			case BPS300:
				baudRate = 300;
				break;
			case BPS1200:
				baudRate = 1200;
				break;
			case BPS2400:
				baudRate = 2400;
				break;
			case BPS4800:
				baudRate = 4800;
				break;
			case BPS7200:
				baudRate = 7200;
				break;
			case BPS9600:
				baudRate = 9600;
				break;
			case BPS19200:
				baudRate = 19200;
				break;
			case BPS38400:
				baudRate = 38400;
				break;
			case BPS57600:
				baudRate = 57600;
				break;
			case BPS115200:
				baudRate = 115200;
				break;
			default:
				break;
			}
			String dataBits = "8";
			switch (dataBitType) {
			case DATA_BIT_7:
				dataBits = "7";
				break;
			case DATA_BIT_6:
				dataBits = "6";
				break;
			case DATA_BIT_5:
				dataBits = "5";
				break;
			default:
				break;
			}
			String parity = "";
			switch (oddEvenCheckType) {
			case EVEN:
				parity = "";
				break;
			case ODD:
				parity = "";
				break;
			default:
				break;
			}
			String stopBits = "1";
			switch (stopBitType) {
			case STOP_BIT_TWO:
				stopBits = "2";
				break;
			case STOP_BIT_ONE_POINT_FIVE:
				stopBits = "1.5";
				break;
			default:
				break;
			}
			portConfig = dataBits + parity + stopBits + "NN";
			logger.debug("" + portConfig + "" + baudRate);
			// Port type 2 is configured here once, and a nonzero setconfig result throws; other
			// port types pick up these settings on each exchange.
			if (portType == 2 && serialModule.setconfig(baudRate, 0, portConfig.getBytes()) != 0) {
				throw new DeviceInvokeException("");
			}
		}
	}

	@Override
	public void setPinpadType(ExternalPinpadType type) {
		// Changes only the pad type; the port type and key cache are left as they were.
		this.type = type;
	}

	@Override
	public void setPinpadType(ExternalPinpadType type, int serialtype) {
		// Selects the serial port on serialModule, which therefore needs the two-argument
		// constructor, and clears the key cache, since a different port or pad may not hold the
		// key recorded as active.
		this.type = type;
		this.portType = serialtype;
		serialModule.selectSerialPortType(serialtype);
		cachedKeyIndex = -1;
		cachedKeyGroup = -1;
		cachedKeyRole = -1;
		cachedWorkingKeyType = null;
		logger.debug("" + cachedKeyRole + "" + cachedKeyGroup + "" + cachedKeyIndex + ":" + cachedWorkingKeyType);
	}

	@Override
	public PinInputEvent startExternalPinInput(WorkingKey workingKey, KeyManageType keyManageType,
			AccountInputType accountInputType, String accountNo, int minLen, byte[] expPinLen, boolean needRandom,
			long timeout, TimeUnit unit, int maxLen) {
		// Blocking PP60 entry waits the caller's timeout plus 3 seconds. pendingRequest is set
		// inside the call so cancelPinInput can reach it during the wait. A notification response
		// gives null in this mode, and CANCEL_CODE gives an empty event.
		if (type == ExternalPinpadType.PP60) {
			int timeoutSec = (int) unit.toSeconds(timeout);
			// 构造命令对象
			PinInputRequest pinInputRequest = new PinInputRequest(workingKey, keyManageType, accountInputType,
					accountNo, minLen, expPinLen, needRandom, timeoutSec, maxLen);
			// 超时时间设置为参数超时时间+3S
			CommandResponse commandResponse = executeWithTimeout(pendingRequest = pinInputRequest, timeoutSec + 3,
					TimeUnit.SECONDS);
			if (commandResponse == null) {
				return null;
			}
			if (commandResponse instanceof PinInputRequest.PinInputResponse) {
				logger.debug("not support notification using blocking method!");
				return null;
			}
			PinInputRequest.PinBlockResponse pinInputResponse = (PinInputRequest.PinBlockResponse) commandResponse;
			if (CANCEL_CODE == pinInputResponse.getReturnKey()) {
				logger.debug("user cancel input:return code:" + pinInputResponse.getReturnKey());
				return new PinInputEvent();
			}
			return new PinInputEvent(pinInputResponse.getCypherLength(), pinInputResponse.getEncryptPinBlock(), null);
		} else if (type == ExternalPinpadType.SP10) {
			// SP10 has only the listener-based entry below.
			throw new UnsupportedOperationException("\u4e0d\u652f\u6301\u8be5\u65b9\u6cd5");
		} else {
			return null;
		}

	}

	@Override
	public void startExternalPinInput(WorkingKey workingKey, KeyManageType keyManageType,
			AccountInputType accountInputType, String accountNo, int minLen, byte[] expPinLen, boolean needRandom,
			long timeout, TimeUnit unit, int maxLen, DeviceEventListener<PinInputEvent> pinInputEventDeviceEventListener) {
		// PP60 runs the request asynchronously, and each response is turned into a PinInputEvent
		// by the converter below. SP10 runs startSp10PinInput with main key index 4, code 49 for
		// MKSK or 50 for SM4, and the account number only for USE_ACCOUNT. Exceptions from that
		// call are delivered to the listener.
		if (type == ExternalPinpadType.PP60) {
			int timeoutSec = (int) unit.toSeconds(timeout);
			final PinInputRequest pinInputRequest = new PinInputRequest(workingKey, keyManageType, accountInputType,
					accountNo, minLen, expPinLen, needRandom, timeoutSec, maxLen);
			// 超时时间设置为参数超时时间+3S
			CommandExecutor.EventConverter eventConverter = new CommandExecutor.EventConverter() {
				public PinInputEvent toPinInputEvent(CommandResponse response) {
					PinInputEvent event = null;
					try {
						CommandResponse commandResponse = ExternalPinpadModule.this.checkResponse(response);
						// checkResponse returning null is reported as an empty event, the same
						// form used for a cancelled entry.
						if (commandResponse == null) {
							event = new PinInputEvent();
						} else if (commandResponse instanceof PinInputRequest.PinInputResponse) {
							PinInputRequest.PinInputResponse notifyResponse = (PinInputRequest.PinInputResponse) commandResponse;
							// Return key 0x0d is reported as ENTER and 0x0A as BACKSPACE; any
							// other notification becomes an error event carrying the key in hex.
							if (notifyResponse.getReturnKey() == (byte) 0x0d) {
								event = new PinInputEvent(PinInputEvent.NotifyStep.ENTER);
							} else if (notifyResponse.getReturnKey() == (byte) 0x0A) {
								event = new PinInputEvent(PinInputEvent.NotifyStep.BACKSPACE);
							} else {
								String msg = "unknown notification type!"
										+ Dump.getHexDump(new byte[] { (byte) notifyResponse.getReturnKey() });
								DeviceInvokeException exception = new DeviceInvokeException(msg);
								event = new PinInputEvent(exception);
							}
						} else {
							PinInputRequest.PinBlockResponse pinInputResponse = (PinInputRequest.PinBlockResponse) commandResponse;
							if (CANCEL_CODE == pinInputResponse.getReturnKey()) {
								logger.debug("user cancel input:return code:" + pinInputResponse.getReturnKey());
								event = new PinInputEvent();
							} else {
								int pinLength = pinInputResponse.getCypherLength();
								byte[] pinBlock = pinInputResponse.getEncryptPinBlock();
								event = new PinInputEvent(pinLength, pinBlock, null);
							}
						}
					} catch (Exception e) {
						event = new PinInputEvent(e);
					}
					return event;
				}

				@Override
				public DeviceEvent convert(CommandResponse response) {
					return toPinInputEvent(response);
				}
			};
			executeAsync(pinInputRequest, timeoutSec + 3, TimeUnit.SECONDS, pinInputEventDeviceEventListener,
					eventConverter);
			// pendingRequest is set only after executeAsync has started the request, and
			// cancelPinInput uses it to cancel it.
			pendingRequest = pinInputRequest;
		} else if (type == ExternalPinpadType.SP10) {
			PinInputEvent event = null;
			if (keyManageType == KeyManageType.MKSK) {
				if (accountInputType == AccountInputType.USE_ACCOUNT) {
					try {
						startSp10PinInput(49, minLen, maxLen, 4, accountNo, (int) unit.toSeconds(timeout),
								pinInputEventDeviceEventListener);
						return;
					} catch (Exception e) {
						event = new PinInputEvent(e);
					}
				} else if (accountInputType == AccountInputType.UNUSE_ACCOUNT) {
					try {
						startSp10PinInput(49, minLen, maxLen, 4, null, (int) unit.toSeconds(timeout),
								pinInputEventDeviceEventListener);
						return;
					} catch (Exception e) {
						event = new PinInputEvent(e);
					}
				} else {
					throw new UnsupportedOperationException(accountInputType + "\u4e0d\u652f\u6301\u8be5\u8d26\u6237\u6a21\u5f0f\uff0c\u53ea\u652f\u6301\u5e26\u4e3b\u8d26\u53f7\u6216\u8005\u4e0d\u5e26\u4e3b\u8d26\u53f7");
				}

			} else if (keyManageType == KeyManageType.SM4) {
				if (accountInputType == AccountInputType.USE_ACCOUNT) {
					try {
						startSp10PinInput(50, minLen, maxLen, 4, accountNo, (int) unit.toSeconds(timeout),
								pinInputEventDeviceEventListener);
						return;
					} catch (Exception e) {
						event = new PinInputEvent(e);
					}
				} else if (accountInputType == AccountInputType.UNUSE_ACCOUNT) {
					try {
						startSp10PinInput(50, minLen, maxLen, 4, null, (int) unit.toSeconds(timeout),
								pinInputEventDeviceEventListener);
						return;
					} catch (Exception e) {
						event = new PinInputEvent(e);
					}
				} else {
					throw new UnsupportedOperationException(accountInputType + "\u4e0d\u652f\u6301\u8be5\u8d26\u6237\u6a21\u5f0f\uff0c\u53ea\u652f\u6301\u5e26\u4e3b\u8d26\u53f7\u6216\u8005\u4e0d\u5e26\u4e3b\u8d26\u53f7");
				}
			} else {
				throw new UnsupportedOperationException("");
			}
			// Reached only when startSp10PinInput threw; its normal paths report through the
			// listener themselves and return early.
			pinInputEventDeviceEventListener.onEvent(event, null);
		}
	}

	@Override
	public void startExternalPlainPinInput(int minLen, int maxLen, int timeout,
			DeviceEventListener<PinInputEvent> pinInputEventDeviceEventListener) {
		// Plain-PIN entry does not branch on type and always uses the SP10 serial sequence. The
		// length range is set first, and if that fails the listener gets an error event and
		// nothing else is sent.
		if (setPinLengthRange(minLen, maxLen)) {

			byte[] recvData = transceiveFrame(new byte[] {});

			if (null == recvData) {
				pinInputEventDeviceEventListener.onEvent(new PinInputEvent(new DeviceInvokeException("")), null);
				return;
			}
			try {
				// timeout is the number of start-byte read attempts for this status reply; 0xAA
				// continues to the ciphertext read, 0x55 gives an empty event, and anything else
				// gives an error.
				byte[] recvAns = transceiveCommand(new byte[] {}, timeout);
				PinInputEvent pinInputEvent = null;
				byte[] responseCode = new byte[] { recvAns[recvAns.length - 1] };
				if (Arrays.equals(responseCode, new byte[] { (byte) 0xAA })) {
					logger.debug("\u660e\u6587\u65b9\u5f0f\u8f93\u5bc6\u7801\u6b63\u786e");
					byte[] recvData2 = transceiveFrame(new byte[] {});

					if (null == recvData2) {
						pinInputEventDeviceEventListener.onEvent(new PinInputEvent(new DeviceInvokeException("")),
								null);
						return;
					}
					// 确认命令 ESC C n 0x02 0x01
					byte[] time = shortToBytes(timeout); // 时间
					byte[] sendData2 = new byte[] {};
					byte[] recvAns2 = transceiveCommand(sendData2, 3);
					responseCode = new byte[] { recvAns2[recvAns2.length - 1] };
					// A final status of 0x02 is followed by a length reply and a C0 02 request for
					// that many letters, decoded as in startSp10PinInput.
					if (Arrays.equals(responseCode, new byte[] { (byte) 0x02 })) {
						logger.debug("");
						byte[] recvData1 = transceiveCommand(new byte[] {}, 3);

						int passCodeLen = recvData1[recvData1.length - 1];
						logger.debug("" + passCodeLen);

						byte[] passCodeLenBytes = shortToBytes(passCodeLen);
						byte[] sendData3 = new byte[] { (byte) 0xC0, (byte) 0x02, time[0], time[1],
								passCodeLenBytes[0], passCodeLenBytes[1] };

						byte[] recvPassWord = transceiveCommand(sendData3, 3);

						logger.debug(
								"" + (recvPassWord == null ? "null" : ISOUtils.hexString(recvPassWord)));

						byte[] passWord = new byte[passCodeLen];
						System.arraycopy(recvPassWord, recvPassWord.length - passCodeLen, passWord, 0, passCodeLen);
						pinInputEvent = new PinInputEvent(passCodeLen, fromHexAsciiBytes(passWord, passCodeLen), null);
						pinInputEventDeviceEventListener.onEvent(pinInputEvent, null);
						logger.debug("" + (fromHexAsciiBytes(passWord, passCodeLen) != null
								? ISOUtils.hexString(fromHexAsciiBytes(passWord, passCodeLen)) : "null"));

						return;
					} else {
						pinInputEvent = new PinInputEvent(new DeviceInvokeException("\u8f93\u5bc6\u7801\u54cd\u5e94\u683c\u5f0f\u9519\u8bef\uff0c\u4e0d\u662f0x02\u5f00\u5934"));
					}
				} else if (Arrays.equals(responseCode, new byte[] { (byte) 0x55 })) {
					logger.debug("");

					pinInputEvent = new PinInputEvent();
				} else {
					pinInputEvent = new PinInputEvent(new DeviceInvokeException(""));
				}
				pinInputEventDeviceEventListener.onEvent(pinInputEvent, null);
			} catch (Exception e) {
				// As in startSp10PinInput, any failure resets the pad once and a timeout resets it
				// twice; the listener then gets a timeout or error event.
				e.printStackTrace();
				// 确定是否是超时，如果是超时，则是超时错误
				boolean isProcessTimeout = e.fillInStackTrace() instanceof ProcessTimeoutException ? true : false;
				// 异常需要复位 重新发送复位指令
				resetPinpad();
				if (isProcessTimeout) {
					// 复位外接密码键盘，超时将不能获取结果
					resetPinpad();
					pinInputEventDeviceEventListener
							.onEvent(new PinInputEvent(new ProcessTimeoutException("")), null);
				} else {
					pinInputEventDeviceEventListener
							.onEvent(new PinInputEvent(new DeviceInvokeException("" + e)), null);
				}
			}

		} else {
			// Reached when setPinLengthRange rejects the bounds or the pad refuses either length.
			logger.error("\u8bbe\u7f6e\u5bc6\u7801\u957f\u5ea6\u5931\u8d25");
			pinInputEventDeviceEventListener
					.onEvent(new PinInputEvent(new DeviceInvokeException("\u8bbe\u7f6e\u5bc6\u7801\u957f\u5ea6\u9519\u8bef")), null);
		}
	}
}
