/*
 * Drives an external contactless card reader over a serial link by wrapping each command in a
 * frame and reading back one length-prefixed reply. The card operations build short command byte
 * sequences, pass them to transceive, and read the first two bytes of the returned payload as a
 * status, where 0x00 0x00 means success. transceive opens the port, applies the baud rate and
 * parameter string last stored by pinPadPortInit, writes the frame from packFrame, waits for an
 * STX and its declared length, then closes the port again. Port settings live in instance fields,
 * so pinPadPortInit must run before the exchanges it should affect.
 */
package com.newland.me.rfcard2;

import android.content.Context;

import com.newland.me.serial.AndroidSerialModule;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.externalPin.BaudrateType;
import com.newland.mtype.module.common.externalPin.DataBitType;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.externalPin.OddEvenCheckType;
import com.newland.mtype.module.common.externalrfcard.ExternalRFCard;
import com.newland.mtype.module.common.pin.StopBitType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class SerialRfCardModule extends BaseModule implements ExternalRFCard{
	
	private static final byte STX = 0x02;
	
	private static final byte ETX = 0x03;
	
	private DeviceLogger logger = DeviceLoggerFactory.getLogger(SerialRfCardModule.class);
	
	/**
	 * Only the two-argument constructor creates the port, and every exchange goes through it.
	 */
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
	
	public SerialRfCardModule(DeviceContext context){
		super(context);
	}
	
	public SerialRfCardModule(DeviceContext context,Context con) {
		super(context);
		this.serialPort = new AndroidSerialModule(context,con);
		// Starts on port type 0; setPinpadType can select another before the next exchange.
		this.serialPort.selectSerialPortType(0);
	}

	/**
	 * XORs every byte from nSegStart through nSegEnd inclusive, e.g. 0x31 0x10 gives 0x21. Reading
	 * data[nSegStart] first means an empty array throws, so packFrame needs at least one byte.
	 */
	private final byte calcLrc(byte[] data, int nSegStart, int nSegEnd) {
		logger.debug(""+(data == null ? "null" : ISOUtils.hexString(data)));
		byte lrc = data[nSegStart];
		for (int i = nSegStart+1; i <= nSegEnd; i++) {
			lrc ^= data[i];
			lrc &= 0xff;
		}
		return lrc;
	}
	
	// 2 bytes
	private final byte[] encodeLength(int length) {
		byte[] len = new byte[2];
		len[0] = (byte) (length >> 8 & 0xFF);
		len[1] = (byte) (length & 0xFF);
		return len;
	}
	
	// Sends a framed request and reads the STX-delimited reply; returns null on any failure
	private byte[] transceive(byte[] data,int times){
		// The port is opened and configured on each call, so settings changed by pinPadPortInit
		// apply from the next exchange.
		serialPort.open();
		int setConfig = serialPort.setconfig(baudRate, 0, portParams.getBytes());
		logger.debug(""+setConfig);
		try{
			// Discards stale input so an earlier reply is not taken as this one.
			serialPort.clearInputBuffer(new byte[]{0});
			byte [] sendData = this.packFrame(data);
			logger.debug("send:"+ISOUtils.hexString(sendData));
			serialPort.write(sendData, sendData.length, 0);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int i = 0; 
			int numBytesRead = 0;
			int len = 0;
			byte[] b = new byte[1];
			// Polls one byte at a time and drops anything before STX; after times polls without an
			// STX the method gives up with null.
			while(true){
				b = new byte[1];
				numBytesRead = serialPort.read(b, 1, 1);
				i++;
				if(i > times){
					logger.debug("read timeout");
					serialPort.close();
					return null;
				}else if(numBytesRead >= 0 && numBytesRead==1 && b[0] == STX){
					try{
						bos.write(b);
					}catch(IOException e){
						logger.error("bos write excetion", e);
						serialPort.close();
						return null;
					}
					b = new byte[2];
					// The two bytes after STX are the big-endian payload length.
					numBytesRead = serialPort.read(b, 2, times);
					if(numBytesRead != 2){
						serialPort.close();
						return null;
					}
					try {
						bos.write(b);
					} catch (IOException e) {
						logger.error("bos write excetion", e);
						serialPort.close();
						return null;
					}
					// For example 0x00 0x05 gives a length of 5.
					len = ((b[0]&0xff)<<8) + ((b[1]&0xff));
					break;
				}
			}
			int cntTemp = 0;
			// Reads the payload plus one trailing byte in chunks of at most 1024; for length 5
			// this is a single 6-byte read.
			while(cntTemp < len+1){
				int cnt = len+1-cntTemp>=1024 ? 1024 : len+1-cntTemp;
				b = new byte[cnt];
				int numBytesXread = serialPort.read(b, cnt, times);
				if(numBytesXread != cnt){
					serialPort.close();
					return null;
				}
				try{
					bos.write(b);
					cntTemp += 1024;
				}catch(IOException e){
					logger.error("bos write excetion", e);
					serialPort.close();
					return null;
				}
			}
			
			byte[] bytes = bos.toByteArray();
			if(bytes == null){
				serialPort.close();
				return null;
			}else{
				logger.debug("recv:"+ISOUtils.hexString(bytes));
			}
			// The buffer begins with the STX written above, so the scan normally stops at position
			// 0.
			int position = 0;
			//find STX
			while (position < bytes.length) {
				if (bytes[position] != STX) {
					position++;
				} else {
					break;
				}
			}
			
			//长度检验
			if(position+2+1 > bytes.length){
				serialPort.close();
				return null;
			}
			// Needs STX, both length bytes and the payload plus one trailing byte; that trailing
			// byte must be present but is not compared with an LRC here.
			int len2 = ((bytes[position + 1] & 0xff)<<8) + ((bytes[position + 2] & 0xff));

			if(position+2+len2+1+1 > bytes.length)
			{
				serialPort.close();
				return null;
			}
			byte[] message = new byte[len2];
			// Skips STX and the length field; e.g. 02 00 02 00 00 xx yields 00 00.
			System.arraycopy(bytes, 1 + 2 + position, message, 0, len2);
			serialPort.close();
			return message;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
		
	}

	
	
	/**
	 * Layout is STX, two-byte length of apdu, apdu, XOR of apdu, ETX. For apdu 31 10 the frame is
	 * 02 00 02 31 10 21 03.
	 */
	public byte[] packFrame(byte[] apdu)throws Exception{
		byte[] oFrame = new byte[1 + 2 + apdu.length + 1 + 1];
		oFrame[0] = STX;
		byte[] lenBytes = encodeLength(apdu.length);
		System.arraycopy(lenBytes, 0, oFrame, 1, 2);
		System.arraycopy(apdu, 0, oFrame, 1 + 2, apdu.length);
		byte lrc = calcLrc(apdu, 0, apdu.length - 1);
		oFrame[1 + 2 + apdu.length] = lrc;
		oFrame[1 + 2 + apdu.length + 1] = ETX;
		logger.debug(""+ISOUtils.hexString(oFrame));
		return oFrame;
	}
	
	@Override
	public byte[] communicate(byte[] apdu) {
		if(apdu != null){
			// Three fixed bytes precede the APDU in the request.
			byte[] send = new byte[apdu.length+3];
			System.arraycopy(new byte[]{0x32,0x25,0x00}, 0, send, 0, 3);
			System.arraycopy(apdu, 0, send, 3, apdu.length);
			byte[] temp = transceive(send,60);
			logger.debug("--------------communicate:" +(temp == null? "null" : ISOUtils.hexString(temp)));
			// A reply starting 00 00 is stripped to its response data, e.g. 00 00 90 00 returns 90
			// 00; any other reply of two or more bytes returns only its first two bytes, and
			// shorter or missing replies return null.
			if(temp != null && temp.length >= 2 && Arrays.equals(new byte[]{0,0}, new byte[]{temp[0],temp[1]})){
				byte[] data = new byte[temp.length-2];
				System.arraycopy(temp, 2, data, 0, temp.length-2);
				logger.debug("--------------communicate rspData:" +(data == null? "null" : ISOUtils.hexString(data)));
				return data;
			}else if(temp != null && temp.length >= 2 ){
				return new byte[]{temp[0],temp[1]};
			}else{
				return null;
			}
		}
		throw new DeviceInvokeException("apdu should not be null!");
	}

	@Override
	public String getExModuleType() {
		return "RFCARD";
	}

	@Override
	public ModuleType getStandardModuleType() {
		return null;
	}

	@Override
	public byte[] getVersion() {
		// Allows only 3 polls for STX and returns the raw payload, status bytes included.
		byte[] temp = transceive(new byte[]{0x31,0x10},3);
		logger.debug("--------------getVersion:" + (temp == null? "null" : ISOUtils.hexString(temp)));
		return temp;
	}

	@Override
	public boolean isStandardModule() {
		return false;
	}

	@Override
	public void pinPadPortInit(BaudrateType baudRate, DataBitType dataBits,
			OddEvenCheckType checkBits, StopBitType stopBits) {
		// An unmatched value leaves the previous rate in place.
		switch(baudRate){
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
		switch(dataBits){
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
		switch(checkBits){
		case EVEN:
			checkBit = "";
			break;
		case ODD:
			checkBit = "";
			break;
		}
		String stopBit = "1";
		switch(stopBits){
		case STOP_BIT_TWO:
			stopBit = "2";
			break;
		case STOP_BIT_ONE_POINT_FIVE:
			stopBit = "1.5";
			break;
		}
		// For example DATA_BIT_7 with STOP_BIT_TWO gives "72NN"; parity adds no characters.
		this.portParams = dataBit+checkBit+stopBit+"NN";
		logger.debug(""+this.portParams+""+this.baudRate);
		
	}

	@Override
	public boolean powerOff() {
		byte[] temp = transceive(new byte[]{0x32,0x26},60);
		logger.debug("--------------poweroff:"+(temp == null ? "null" : ISOUtils.hexString(temp)));
		// Only a payload of exactly 00 00 counts as success.
		if(temp != null && Arrays.equals(temp, new byte[]{0,0})){
			return true;
		}
		return false;
	}

	@Override
	public boolean powerOn(byte[] timeout) {
		// The two timeout bytes are appended after a two-byte command; any other length throws
		// DeviceInvokeException.
		if(timeout != null && timeout.length == 2){
			byte[] send = new byte[4];
			System.arraycopy(new byte[]{0x32,0x24}, 0, send, 0, 2);
			System.arraycopy(timeout, 0, send, 2, 2);
			byte[] temp = transceive(send,60);
			logger.debug("--------------poweron result:"+(temp==null?"null":ISOUtils.hexString(temp)));
			// A payload starting 00 00 means a card was powered on.
			if(temp != null && temp.length >= 2 && Arrays.equals(new byte[]{0,0}, new byte[]{temp[0],temp[1]})){
				return true;
			}else if(temp != null && temp.length >= 2 && Arrays.equals(new byte[]{}, new byte[]{temp[0],temp[1]})){
				throw new ProcessTimeoutException("非接寻卡上电超时");
			}else{
				return false;
			}
		}
		throw new DeviceInvokeException("timeout should not be null and timeout.length shoul be two");
	}

	@Override
	public void setPinpadType(ExternalPinpadType type, int portType) {
		this.serialPort.selectSerialPortType(portType);
	}

}
