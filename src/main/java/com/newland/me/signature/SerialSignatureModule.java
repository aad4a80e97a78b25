/*
 * Talks to an external signature pad over a serial link with frames that carry a one-byte command
 * code, data, ETX and an LRC. Each operation passes its command code to exchange, which opens the
 * port with the baud rate and parameter string stored by pinPadPortInit, writes the frame from
 * buildFrame, reads one STX-led reply, checks its LRC and returns the payload. checkResponse then
 * requires the payload's first byte to equal an expected code with enough bytes after it, and most
 * callers read a status from the second byte. The port is closed at the end of every exchange, so
 * the settings fields can change between calls.
 */
package com.newland.me.signature;

import android.content.Context;

import com.newland.me.serial.AndroidSerialModule;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.BaudrateType;
import com.newland.mtype.module.common.externalPin.DataBitType;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.externalPin.OddEvenCheckType;
import com.newland.mtype.module.common.externalsignature.ExternalSignature;
import com.newland.mtype.module.common.pin.StopBitType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SerialSignatureModule extends BaseModule implements ExternalSignature {

	private static final byte STX = 0x02;

	private static final byte ETX = 0x03;

	private static final byte CMD_HANDSHAKE = (byte) 0xA0;
	
	private static final byte RESP_HANDSHAKE = (byte) 0xB0;

	private static final byte CMD_SIGN_INPUT = (byte) 0xA2;
	
	private static final byte RESP_SIGN_INPUT = (byte) 0xB2;
	
	private static final byte CMD_RESERVED_C2 = (byte) 0xC2;

	private static final byte CMD_SIGN_END = (byte) 0xA3;
	
	private static final byte RESP_SIGN_END = (byte) 0xB3;
	
	private static final byte CMD_RESERVED_A1 = (byte) 0xA1;
	
	private static final byte RESP_RESERVED_B1 = (byte) 0xB1;


	private final static byte CMD_RESERVED_F1 = (byte) 0xF1;
																

	/**
	 * Also used as the expected reply code, since the LED reply echoes the command.
	 */
	private final static byte CMD_SET_LED = (byte) 0xF2;

	private final static byte CMD_SET_MODE = (byte) 0xF3;

	private final static byte CMD_SET_MODE_ALT = (byte) 0xF3;

	/**
	 * 当列包格式分包发送时，单包数据的最大长度
	 */
	private static final int MAX_CHUNK_SIZE = 1024;
	
	private DeviceLogger logger = DeviceLoggerFactory.getLogger(SerialSignatureModule.class);

	private AndroidSerialModule serialPort;

	/**
	 * Used until pinPadPortInit stores another rate.
	 */
	private int baudRate = 115200;

	/**
	 * Empty until pinPadPortInit builds a string; its bytes are passed to setconfig on every
	 * exchange.
	 */
	private String portParams = "";
	
	
	/**
	 * XORs bytes nSegStart through nSegEnd inclusive; for 00 02 A0 03 the result is 0xA1.
	 */
	private static final byte calcLrc(byte[] data, int nSegStart, int nSegEnd) {
		byte lrc = data[nSegStart];
		for (int i = nSegStart + 1; i <= nSegEnd; i++) {
			lrc ^= data[i];
			lrc &= 0xff;
		}
		return lrc;
	}
	
	/**
	 * Returns true only when resp is non-empty, resp[0] equals cmd, and at least minDataLen bytes
	 * follow it; with minDataLen 1 the caller can read resp[1] without bounds checks.
	 */
	private boolean checkResponse(byte cmd, byte[] resp, int minDataLen) {
		logger.debug("-----checkResp------"+cmd);
		if(resp == null || resp.length == 0){
			return false;
		}
		logger.debug("-----resp------"+ISOUtils.hexString(resp)+"minDataLen"+minDataLen);
		if(resp[0] != cmd){
			return false;
		}
		if(resp.length < minDataLen+1){
			return false;
		}
		return true;
	}

	// Sends a command frame and returns the LRC-checked reply payload, or null on failure
	private byte[] exchange(byte cmd, byte[] data) {
		logger.debug("-----boardTxn------");
		// Serves both as the number of single-byte polls for STX and as the timeout argument to
		// the later reads.
		int timeOut = 60; 
		int result = 0;
		int readCount = 0;
		int numBytesRead = 0;
		serialPort.open();
		serialPort.setconfig(baudRate, 0,
				portParams.getBytes());
		byte[] send = buildFrame(cmd, data);
		logger.debug("send:" + ISOUtils.hexString(send));
		byte[] cleardata = new byte[]{0};
		// Discards stale input so an old reply is not parsed as this one.
		serialPort.clearInputBuffer(cleardata);
		serialPort.write(send, send.length, 0);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int len = 0;
		while (true) {
			byte[] b = new byte[1];
			numBytesRead = serialPort.read(b, 1, 1);
			// After 60 polls without STX, result stays 0 and the method returns null.
			if (++readCount > timeOut) {
				logger.debug("read timeout");
				result = 0;
				break;
			}
			if (numBytesRead >= 0 && (numBytesRead == 1 && b[0] == STX)) {
				try {
					bos.write(b);
				} catch (IOException e) {
					logger.debug("bos write excetion", e);
					break;
				}
				b = new byte[2];
				numBytesRead = serialPort.read(b, 2, timeOut);
				logger.debug("------result------"+numBytesRead);
				if (numBytesRead != 2) {
					break;
				}
				try {
					bos.write(b);
				} catch (IOException e1) {
					logger.debug("bos write excetion", e1);
					break;
				}
				
				// Big-endian, e.g. 0x00 0x04 gives 4.
				len = ((b[0] & 0xff) << 8) + ((b[1] & 0xff));
				// Marks that a header was received; any later read failure sets it back to 0.
				result = 1;
				int tmpLen = 0;
				// Reads the len bytes after the length field plus the LRC byte in chunks no larger
				// than MAX_CHUNK_SIZE; for len 1500 that is 1024 then 477 bytes.
				while(tmpLen < len+1)
				{
					int packLen = len + 1 - tmpLen <MAX_CHUNK_SIZE ? len + 1 - tmpLen: MAX_CHUNK_SIZE; 
					b = new byte[packLen];
					int nRetLen = serialPort.read(b, packLen, timeOut);
					if(nRetLen != packLen){
						result = 0;
						break;
					}
					try {
						bos.write(b);
						tmpLen += packLen;
					} catch (IOException e2) {
						logger.error("bos write excetion", e2);
						result = 0;
						break;
					}
				}
				// Only one frame is read per exchange.
				break;
			}
		}
		if(result != 0){
			byte[] resp = bos.toByteArray();
			if (resp == null) {
				result = 0;
			} else
			{
				logger.debug("recv:" + ISOUtils.hexString(resp));
				int position = 0;
				// find STX
				while (position < resp.length) {
					if (resp[position] != STX) {
						position++;
					} else {
						break;
					}
				}
				// Needs STX and both length bytes.
				if (position + 2 + 1 > resp.length) {
					result = 0;
				}else{
					int len2 = ((resp[position + 1] & 0xff) << 8)
							+ ((resp[position + 2] & 0xff));
					// Needs len2 bytes after the length field plus the LRC byte.
					if ((position + 2 + len2 + 1 + 1 > resp.length)) {
						result = 0;
					}else{
						logger.debug("position:"+ position+""+ len2);
						// The LRC covers the two length bytes and the len2 bytes after them,
						// matching what buildFrame covers on send.
						byte lrc = calcLrc(resp, position + 1, position + 2 + len2);
						logger.debug("resp[position + 1]:"+ ISOUtils.hexString(new byte[]{resp[position + 1]}));
						logger.debug("resp[position + 2 + len]:"+ ISOUtils.hexString(new byte[]{resp[position + 1]}));
						logger.debug("" + ISOUtils.hexString(new byte[]{lrc}));
						logger.debug("resp[position + 2 + len + 1]:"+ ISOUtils.hexString(new byte[]{resp[position + 2 + len2 + 1]}));
						// A mismatch is only logged and the method falls through to null.
						if (lrc != resp[position + 2 + len2 + 1]) {
							logger.debug("lrc not equal:" + lrc + " "+ resp[position + 2 + len2 + 1]);
						}else 
						{
							byte[] message = new byte[len2];
							System.arraycopy(resp, 1 + 2 + position, message, 0, len2);
							serialPort.close();
							return message;
						}
					}
				}
			}
		}
		// Reached on every failure, including timeout, short read and LRC mismatch.
		serialPort.close();
		return null;
	}

	/**
	 * Big-endian two bytes; also encodes the timeout value in setBordTimeout.
	 */
	private static final byte[] encodeLength(int length) {
		byte[] len = new byte[2];
		len[0] = (byte) (length >> 8 & 0xFF);
		len[1] = (byte) (length & 0xFF);
		return len;
	}

	/**
	 * Layout is STX, length, cmd, data, ETX, LRC, where length is data.length + 2 so it counts cmd
	 * and ETX. For CMD_HANDSHAKE with no data the frame is 02 00 02 A0 03 A1. data must not be
	 * null.
	 */
	private byte[] buildFrame(byte cmd, byte[] data) {
		logger.debug("-----boardPack------");
		byte[] oFrame = new byte[1 + 2 + 1 + data.length + 1 + 1];
		oFrame[0] = STX;
		byte[] lenBytes = encodeLength(data.length + 2);
		System.arraycopy(lenBytes, 0, oFrame, 1, 2);
		oFrame[1 + 2] = cmd;
		System.arraycopy(data, 0, oFrame, 1 + 2 + 1, data.length);
		oFrame[1 + 2 + 1 + data.length] = ETX;
		byte lrc = calcLrc(oFrame, 1, 1 + 2 + 1 + data.length);
		oFrame[1 + 2 + 1 + data.length + 1] = lrc;
		return oFrame;
	}

	public SerialSignatureModule(DeviceContext context, Context con) {
		super(context);
		this.serialPort = new AndroidSerialModule(context, con);
		this.serialPort.selectSerialPortType(0);
	}

	@Override
	public String getExModuleType() {
		return "SIGNATURE";
	}

	@Override
	public ModuleType getStandardModuleType() {
		return null;
	}

	@Override
	public boolean handShake() {
		logger.debug("-----handShake------");
		byte[] resp = exchange(CMD_HANDSHAKE, new byte[]{});
		if(!checkResponse(RESP_HANDSHAKE, resp, 1)){
			return false;
		}
		// Handshake success is status 0x01, while the other commands treat 0x00 as success.
		if(resp[1] != 0x01){
			return false;
		}
		return true;
	}

	@Override
	public boolean isStandardModule() {
		return false;
	}

	@Override
	public void pinPadPortInit(BaudrateType baudRate, DataBitType dataBits,
			OddEvenCheckType checkBits, StopBitType stopBits) {
		switch (baudRate) {
		case BPS300:
			this.baudRate = 300;
			break;
		case BPS1200:
			this.baudRate = 1200;
			break;
		case BPS2400:
			this.baudRate = 2400;
			break;
		case BPS4800:
			this.baudRate = 4800;
			break;
		case BPS7200:
			this.baudRate = 7200;
			break;
		case BPS9600:
			this.baudRate = 9600;
			break;
		case BPS19200:
			this.baudRate = 19200;
			break;
		case BPS38400:
			this.baudRate = 38400;
			break;
		case BPS57600:
			this.baudRate = 57600;
			break;
		case BPS115200:
			this.baudRate = 115200;
			break;
		}
		String dataBit = "8";
		switch (dataBits) {
		case DATA_BIT_7:
			dataBit = "7";
			break;
		case DATA_BIT_6:
			dataBit = "6";
			break;
		case DATA_BIT_5:
			dataBit = "5";
			break;
		}
		String checkBit = "";
		switch (checkBits) {
		case EVEN:
			checkBit = "";
			break;
		case ODD:
			checkBit = "";
			break;
		}
		String stopBit = "1";
		switch (stopBits) {
		case STOP_BIT_TWO:
			stopBit = "2";
			break;
		case STOP_BIT_ONE_POINT_FIVE:
			stopBit = "1.5";
			break;
		}
		// For example DATA_BIT_5 with STOP_BIT_ONE_POINT_FIVE gives "51.5NN"; parity adds no
		// characters.
		this.portParams = dataBit + checkBit + stopBit + "NN";

		this.logger.debug(this.portParams + "" + this.baudRate);
	}

	@Override
	public boolean setBordLedBl(boolean ledBl) {
		logger.debug(""+ledBl);
		byte[] resp = exchange(CMD_SET_LED, new byte[]{(byte) (ledBl ? 0x01 : 0x00)});
		// The reply must echo the command code and carry status 0x00.
		if(!checkResponse(CMD_SET_LED, resp, 1)){
			return false;
		}
		if(resp[1] != 0x00){
			logger.error("setBoardLedBl resp fail:" + resp[1]);
			return false;
		}
		return true;
	}

	@Override
	public boolean setBordMode(boolean mode) {
		logger.debug("-----setBordMode------" + mode);
		byte[] resp = exchange(CMD_SET_MODE, new byte[]{(byte) (mode ? 0x01 : 0x00)});
		if(!checkResponse(CMD_SET_MODE, resp, 1)){
			return false;
		}
		if(resp[1] != 0x00){
			logger.error("setBoardLedBl resp fail:" + resp[1]);
			return false;
		}
		return true;
	}

	@Override
	public boolean setBordReSignTimes(int times) {
		logger.debug("-----setBordReSignTimes------" + times);
		// The count is sent as one unsigned byte.
		if (times < 0 || times > 0xff) {
			throw new IllegalArgumentException("times between 0 and 255 !");
		}
		// The reply must echo 0xF8 and carry status 0x00.
		byte[] resp = exchange((byte) 0xF8, new byte[]{(byte)times});
		if(!checkResponse((byte) 0xF8, resp, 1)){
			return false;
		}
		if(resp[1] != 0x00){
			return false;
		}
		return true;
	}

	@Override
	public boolean setBordTimeout(int timeoutSec) {
		logger.debug("-----setBordTimeout------" + timeoutSec);
		// The upper bound keeps timeoutSec * 10 inside two bytes: 6553 * 10 = 65530.
		if (timeoutSec <= 0 || timeoutSec > 0x1999) {
			throw new IllegalArgumentException("timeout between 1 and 6553 !");
		}
		// For example 30 becomes 300, sent as 01 2C.
		int config = timeoutSec*10;
		byte[] resp = exchange((byte) 0xF7, encodeLength(config));
		if(!checkResponse((byte) 0xF7, resp, 1)){
			return false;
		}
		if(resp[1] != 0x00){
			return false;
		}
		return true;
	}

	@Override
	public void setPinpadType(ExternalPinpadType type, int portType) {
		// Only portType is used; the pinpad type is ignored.
		this.serialPort.selectSerialPortType(portType);
	}

	@Override
	public boolean signEnd() {
		logger.debug( "-----signEnd------");
		byte[] resp = exchange(CMD_SIGN_END, new byte[]{});
		// With minDataLen 0 the reply code alone is enough, and no status byte is checked.
		if(!checkResponse(RESP_SIGN_END, resp, 0)){
			return false;
		}
		return true;
	}

	@Override
	public byte[] signInput(String signPinPadInput) {
		this.logger.debug("-----signInput------"+signPinPadInput);
		// Uses the platform default charset; a null argument throws.
		byte[] orignal = signPinPadInput.getBytes();
		byte[] bytes = new byte[8];
		// Truncates or zero-pads to exactly 8 bytes, e.g. "1234" becomes 31 32 33 34 00 00 00 00.
		System.arraycopy(orignal, 0, bytes, 0, Math.min(orignal.length, 8));
		byte[] resp = exchange(CMD_SIGN_INPUT, bytes);
		if(!checkResponse(RESP_SIGN_INPUT, resp, 1)){
			return null;
		}
		// Returns everything after the reply code.
		byte[] ret = new byte[resp.length-1];
		System.arraycopy(resp, 1, ret, 0, resp.length -1);
		return ret;
	}
	
}
