/*
 * Drives a card reader over a serial link. Each command is a frame of int values written byte by
 * byte to the OutputStream, and the reply is found by polling the shared UartReader for a frame
 * with the same sequence number and command code. sendCommand is the central path: it stamps the
 * next sequence, writes the frame, polls every 50 ms until a reply or a timeout, then takes and
 * clears the frame. Card checks, reset, APDU exchange, key transfer and encryption all build
 * frames and pass them through it. Stripe reads poll the same reader for frames with code 0x52.
 */
package unnamed;

import android.os.Build;
import android.text.format.Time;

import java.io.IOException;
import java.io.OutputStream;

public class CardController {

	/**
	 * OutputStream.write sends only the low 8 bits of each int, so every frame value is one byte
	 * on the wire.
	 */
	OutputStream output;

	final String logTag = "cardserver";
	/**
	 * Its currentSequence is set before each send, and checkFrame, getFrame and clearFrame are
	 * polled for the reply.
	 */
	UartReader cardReader;
	/**
	 * Both timers share this object; each check calls setToNow and reads only the seconds field.
	 */
	Time time = new Time();
	/**
	 * Every sendCommand overwrites this, which is why waitForCard keeps its own waitStartSecond.
	 */
	int stampSecond;
	int waitStartSecond;
	/**
	 * Grows without bound, but only the low byte goes into frames: 0x1FF is sent as 0xFF and 0x200
	 * as 0x00.
	 */
	int sequence = 0x10;
	/**
	 * Set by isReady and matched by readSwipeData, so readSwipeData only finds data after an
	 * isReady call.
	 */
	int savedSequence = 0x10;
	/**
	 * Seconds. isTimeout needs the seconds field to advance by more than this, so a wait ends
	 * after 5 to 6 seconds of real time.
	 */
	private final int defaultTimeout = 5;
	private final int defaultRetry = 2;
	int callCount = 0; // 执行了多少次

	public CardController(UartReader reader, OutputStream stream) {
		output = stream;
		cardReader = reader;
	}

	public String cardControlInit(int InAPDU[], int Len) {

		int i;
		
		// Written raw, with no sequence stamp and no wait for a reply; the 100 ms pause comes
		// before the next frame.
		writeRaw(CardCommands.STOP_READER);
		int[] MSRCmd = { 0x68, 0x68, 0x68, 0x00, 2, 0x00, 0x68, 0x58, 4, 0xfe, 0x11, 0x16 };

		sleep(100);
		int[] cardState = sendCommand(MSRCmd);

		CardLog.info("cardState.length:" + cardState.length + "  ");

		int cardStateLen = cardState.length;

		StringBuilder str = new StringBuilder();
		StringBuilder hexStr = new StringBuilder();

		// Each reply value becomes one char, so a timeout gives three '\0' chars and a failed
		// write gives an empty string.
		for (i = 0; i < cardStateLen; i++) {
			str.append(String.format("%c", (char) cardState[i]));
		}
		CardLog.debug(logTag, "CardControlInit = " + str.toString());

		return str.toString();
	}

	public boolean checkCard(boolean isBigCard) {
		int[] cardState;
		if (isBigCard) {
			cardState = sendCommand(CardCommands.CHECK_BIG_CARD);
		} else {
			cardState = sendCommand(CardCommands.CHECK_SMALL_CARD);
		}

		// Only a first reply byte of ASCII '3' counts as a card present; a timed-out reply of
		// three zeros, or the empty reply of an unwritten frame, reads as no card.
		if (cardState.length > 0 && cardState[0] == '3') {
			return true;
		}

		return false;
	}

	public int[] getStatus() {
		return sendTampCommand(CardCommands.TAMP_STATUS);
	}

	public int[] getCardStatus() {
		return sendCommand(CardCommands.CARD_STATUS);
	}

	public boolean isReady() {
		// Taken before sendCommand increments sequence, so it equals the sequence stamped on this
		// READY_CHECK frame.
		savedSequence = sequence & 0xFF;
		int[] reply = sendCommand(CardCommands.READY_CHECK);
		// Ready means the first reply value echoes READY_CHECK[8], the first data value of the
		// frame that was sent.
		return reply.length > 0 && reply[0] == CardCommands.READY_CHECK[8];
	}

	public int[] readMsr() {
		// Waits for a 0x52 frame tagged with the sequence of the most recently sent command.
		return waitForTrack(this.cardReader.currentSequence);
	}

	public int[] readSwipeData() {
		int[] result = new int[0];

		// Checks once without waiting: it returns the frame if one is already held, otherwise an
		// empty array.
		if (this.cardReader.checkFrame(savedSequence, 0x52) > 0) {
			result = cardReader.getFrame();
			if (result.length < 1) {
				CardLog.debug(logTag, "msr proc err ");
			}
			return result;
		}

		return result;
	}

	public boolean stopReader() {
		// The reply, or a timeout, is not examined; the result is always true.
		sendCommand(CardCommands.STOP_READER);
		return true;
	}

	public boolean waitForCard() {
		markWaitStart();
		// Each pass is a full sendCommand exchange plus 5 ms, so the 10 s limit is only checked
		// between exchanges and can be overrun by up to one command timeout.
		while (true) {
			if (hasCard()) {

				return true;
			}
			sleep(5);
			if (isWaitTimeout(10)) {
				CardLog.info("quck", "time is over -wait card");
				return false;
			}
		}
	}

	public int[] resetCard() {

		int cardState[] = sendCommand(CardCommands.RESET_CARD);
		// A reply must start with 2 and hold at least one more value. The leading 2 is dropped, so
		// {2, 7, 9} returns {7, 9}, and a three-zero timeout fails.
		if (cardState.length < 2 || cardState[0] != 2) {
			CardLog.info(logTag, "card reset fail");
			return new int[0];
		}

		int ResetData[] = new int[cardState.length - 1];
		System.arraycopy(cardState, 1, ResetData, 0, cardState.length - 1);

		return ResetData;
	}

	public int[] transmitApdu(int apdu[]) {

		int CardApdu[] = { 0x68, 0x68, 0x68, 0x00, 5, 0x00, 0x68, 0x55, 0, 0x84, 0x00, 0x00, 8, 0xb5, 0x16 };
		// Frame size is the data length plus 10: eight header values, the data, and two trailer
		// values. A 5-value APDU gives a 15-value frame.
		int cardCmd[] = new int[CardApdu.length + apdu.length - 5];

		System.arraycopy(CardApdu, 0, cardCmd, 0, 8);

		// Only the low length byte is written, and index 5 keeps the template's 0. Index 3 is
		// filled with the sequence later by sendCommand.
		cardCmd[4] = apdu.length & 0xFF;
		System.arraycopy(apdu, 0, cardCmd, 8, apdu.length);
		cardCmd[cardCmd.length - 1] = 0x16;
		cardCmd[cardCmd.length - 2] = 0xb5;

		int[] cardState = sendCommand(cardCmd);
		return cardState;
	}

	public boolean hasCard() {
		if (checkCard(false)) {
			return true;
		}
		return false;
	}

	public int[] transceive(int InAPDU[]) {

		++callCount;

		CardLog.logSent(logTag, "send:{" + toHex(InAPDU) + "}");

		int OutAPDU[] = transmitApdu(InAPDU);

		CardLog.logReceived(logTag, "rec:{" + toHex(OutAPDU) + "}");

		// Every exchange ends with a fixed 500 ms pause.
		sleep(500);

		return OutAPDU;
	}

	private StringBuilder toHex(int... InAPDU) {
		StringBuilder strHEX = new StringBuilder();
		for (int i = 0; i < InAPDU.length; i++) {
			// Every value gets a leading comma, so {0x00, 0xA4} becomes ",00,a4".
			strHEX.append(String.format(",%02x", InAPDU[i]));
		}
		return strHEX;
	}

	public boolean downloadKey(int key_index, int pKeyData[], int key_len) {
		int addr = key_index * 32;
		// Slots are 32 apart and slot 0 is refused. Index 128 gives 4096, the highest address
		// accepted; index 129 gives 4128 and is rejected.
		if (addr > (4 * 1024) || key_len > 32 || addr == 0) {

			CardLog.info("key_download :if(addr>(4*1024)  || (key_len > 24))" + key_len + "," + pKeyData.length);
			return false;
		}
		int CardApdu[] = { 0x68, 0x68, 0x68, 0x00, 5, 0x00, 0x68, 0x57, 0, 0x84, 0x00, 0x00, 8, 0xb5, 0x16 };
		// Example: a 16-byte key at index 3 gives a 20-value payload starting 0x60, 0x00, 16, 0,
		// and a 30-value frame.
		int dataBuffer[] = new int[4 + key_len];

		// 地址(2字节)、长度(2字节)、密钥数据

		dataBuffer[0] = (addr) & 0xFF;
		dataBuffer[1] = (addr >> 8) & 0xFF;
		dataBuffer[2] = (key_len) & 0xFF;
		dataBuffer[3] = 0x00;

		// pKeyData must hold at least key_len values, or arraycopy throws
		// IndexOutOfBoundsException.
		System.arraycopy(pKeyData, 0, dataBuffer, 4, key_len);
		int cardCmd[] = new int[CardApdu.length + dataBuffer.length - 5];

		System.arraycopy(CardApdu, 0, cardCmd, 0, 8);

		cardCmd[4] = dataBuffer.length & 0xFF;
		System.arraycopy(dataBuffer, 0, cardCmd, 8, dataBuffer.length);
		cardCmd[cardCmd.length - 1] = 0x16;
		cardCmd[cardCmd.length - 2] = 0xb5;

		int[] cardState = sendCommand(cardCmd);
		// An empty reply (the frame was not written) or a three-value reply starting with 0 counts as
		// failure, which is also what a timeout returns, so timeouts report false.
		if (cardState.length == 0 || cardState.length == 3 && cardState[0] == 0) {
			CardLog.debug("  key_download fail:" + cardState.length);
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Sends downloadKey's address and length header under code 0x56, but leaves the key part as
	 * zeros and returns the raw reply.
	 */
	private int[] downloadKeyRaw(int key_index, int pKeyData[], int key_len) {
		int addr = key_index * 32;
		if (addr > (4 * 1024) || key_len > 32) {
			CardLog.info("key_download:if(addr>(4*1024)  || (key_len > 24))");
		}
		int CardApdu[] = { 0x68, 0x68, 0x68, 0x00, 5, 0x00, 0x68, 0x56, 0, 0x84, 0x00, 0x00, 8, 0xb5, 0x16 };
		int dataBuffer[] = new int[4 + key_len];
		for (int i = 0; i < dataBuffer.length; i++)
			dataBuffer[i] = 0x00;
		

		int cardCmd[] = new int[CardApdu.length + dataBuffer.length - 5];

		dataBuffer[0] = (addr) & 0xFF;
		dataBuffer[1] = (addr >> 8) & 0xFF;
		dataBuffer[2] = (key_len) & 0xFF;
		dataBuffer[3] = (key_len & 0xFF00) >> 8;

		CardApdu[4] = dataBuffer.length & 0xFF;
		CardApdu[5] = (dataBuffer.length & 0xFF00) >> 8;
		System.arraycopy(CardApdu, 0, cardCmd, 0, 8);
		System.arraycopy(dataBuffer, 0, cardCmd, 8, dataBuffer.length);
		cardCmd[cardCmd.length - 1] = 0x16;
		cardCmd[cardCmd.length - 2] = 0xb5;

		int[] cardState = sendCommand(cardCmd);
		
		return cardState;
	}

	public int[] uploadKey(int key_index, int pKeyData[], int key_len) {
		// Upload addresses use the same 32-byte stride as download.
		int addr = key_index * 32;
		if (addr > (4 * 1024) || key_len > 24) {
			CardLog.info("key_upload_sub (addr>(4*1024)  || (key_len > 24))" + key_len);
		}
		int CardApdu[] = { 0x68, 0x68, 0x68, 0x00, 5, 0x00, 0x68, 0x56, 0, 0x84, 0x00, 0x00, 8, 0xb5, 0x16 };
		// 地址(2字节)、长度(2字节)

		int dataBuffer[] = new int[4];
		for (int i = 0; i < dataBuffer.length; i++)
			dataBuffer[i] = 0x00;

		// The frame is 14 values: eight header values, the four-value address and length payload,
		// and the trailer.
		int cardCmd[] = new int[CardApdu.length + dataBuffer.length - 5];
		dataBuffer[0] = (addr) & 0xFF;
		dataBuffer[1] = (addr >> 8) & 0xFF;
		dataBuffer[2] = (key_len) & 0xFF;
		dataBuffer[3] = (key_len & 0xFF00) >> 8;

		CardApdu[4] = dataBuffer.length & 0xFF;
		CardApdu[5] = (dataBuffer.length & 0xFF00) >> 8;
		System.arraycopy(CardApdu, 0, cardCmd, 0, 8);
		System.arraycopy(dataBuffer, 0, cardCmd, 8, dataBuffer.length);
		cardCmd[cardCmd.length - 1] = 0x16;
		cardCmd[cardCmd.length - 2] = 0xb5;

		int[] cardState = sendCommand(cardCmd);

		return cardState;
	}

	public int[] sendRawApdu(int[] send_apdu) {
		CardCommands.RAW_APDU[4] = send_apdu.length;
		int[] rec_apdu = sendCommand(send_apdu);
		if (rec_apdu.length == 0) {
			return new int[0];
		} else {
			return rec_apdu;
		}
	}

	/**
	 * Works like sendCommand, but also gives up as soon as the reader reports an abort, and does
	 * not reset reader state on timeout. Both of these exits return three zeros.
	 */
	private synchronized int[] sendTampCommand(int... send_apdu) {
		int timeout;
		int[] result = new int[3];

		markStartTime();
		StringBuilder strHEX = new StringBuilder();

		try {
			send_apdu[3] = sequence & 0xFF;
			this.cardReader.currentSequence = sequence & 0xFF;
			++sequence;

			for (int i = 0; i < send_apdu.length; i++) {
				output.write(send_apdu[i]);
				strHEX.append(" " + Integer.toHexString(send_apdu[i]));
			}

			CardLog.verbose(logTag, "tamp send = " + strHEX.toString());

			while (this.cardReader.checkFrame(this.cardReader.currentSequence & 0xFF, send_apdu[7]) <= 0) {
				timeout = defaultTimeout;
				if (isTimeout(timeout)) {
					return result;

				} else if (cardReader.isAborted()) {
					return result;
				}
				sleep(50);
			}

			result = cardReader.getFrame();
			CardLog.verbose(logTag, "tamp  get frame ");
			cardReader.clearFrame();

		} catch (IOException ex) {
			ex.printStackTrace();
			return new int[0];
		}
		return result;
	}

	private synchronized int[] sendCommand(int... send_apdu) {
		int timeout;
		// Returned unchanged on timeout: three zeros, which callers cannot tell apart from a real
		// three-byte reply. A frame that cannot be written gives an empty reply.
		int[] result = new int[3];

		markStartTime();
		StringBuilder strHEX = new StringBuilder();

		try {
			// The sequence is written into the caller's own array, so shared arrays such as those
			// in CardCommands change in place. The reader gets the same value so checkFrame can
			// match the reply.
			send_apdu[3] = sequence & 0xFF;
			this.cardReader.currentSequence = sequence & 0xFF;
			++sequence;

			for (int i = 0; i < send_apdu.length; i++) {
				output.write(send_apdu[i]);
				strHEX.append(" " + Integer.toHexString(send_apdu[i]));
			}

			CardLog.info(logTag, "command send = " + strHEX.toString());

			// A reply matches only when both its sequence and the sent command code at index 7
			// agree.
			while (this.cardReader.checkFrame(this.cardReader.currentSequence & 0xFF, send_apdu[7]) <= 0) {
				timeout = defaultTimeout;

				if (isTimeout(timeout)) {
					CardLog.info(logTag, "798 over time ");
					cardReader.resetState();
					return result;

				}

				sleep(50);

			}

			result = cardReader.getFrame();
			CardLog.debug(logTag, "command  =  get frame " + result.length);
			cardReader.clearFrame();

		} catch (IOException ex) {
			ex.printStackTrace();
			// Callers such as downloadKey rely on this empty array to tell a failed write from a
			// three-zero timeout.
			return new int[0];
		}
		return result;
	}

	private synchronized int[] waitForTrack(int frame_id) {
		int timeout;
		int[] result = new int[0];

		markStartTime();

		// Three times the command timeout, so 15 seconds, polled every 31 ms. On timeout this
		// returns an empty array.
		timeout = defaultTimeout * 3;

		while (this.cardReader.checkFrame(frame_id, 0x52) <= 0) {
			if (isTimeout(timeout)) {
				CardLog.info(logTag, "command  = TimeIsOver(30");
				return result;
			}
			sleep(31);
		}
		result = cardReader.getFrame();
		if (result.length < 1) {
			CardLog.debug(logTag, "msr proc err ");
		}
		return result;
	}

	/**
	 * Exceptions are only printed, and the three zeros returned carry no reply.
	 */
	private int[] writeRaw(int... frame) {
		int[] result = new int[3];
		try {

			for (int i = 0; i < frame.length; i++) {
				output.write(frame[i]);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return result;
	}

	void markStartTime() {
		time.setToNow();
		stampSecond = time.second;
	}

	boolean isTimeout(int mSecond) {
		time.setToNow();
		int nowSecond = time.second;
		// Adds 60 when the minute has wrapped. Stamp 58 and now 3 gives 63 − 58 = 5, not yet over
		// 5; now 4 gives 6, a timeout. Only waits under a minute measure correctly.
		if (nowSecond < stampSecond) {
			nowSecond += 60;
		}

		return (nowSecond - stampSecond) > mSecond;

	}

	void markWaitStart() {
		time.setToNow();
		waitStartSecond = time.second;

	}

	boolean isWaitTimeout(int mSecond) {
		time.setToNow();
		int nowSecond = time.second;
		if (nowSecond < waitStartSecond) {
			nowSecond += 60;
		}

		return (nowSecond - waitStartSecond) > mSecond;

	}

	private void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getSerialNumber() {
		String serial = Build.SERIAL;
		String noSn = "hdx5567891234560";
		// The fixed fallback is used when Build.SERIAL is empty or equals "unknown" in any letter
		// case.
		if (serial.isEmpty() || serial.equalsIgnoreCase("unknown")) {
			CardLog.info("tesqt", "SecureGet_SN isEmpty()");
			return noSn;
		} else {
			return serial;
		}
	}

	/**
	 * Payload: a direction flag (1 here, 0 in decryptData), the data length, the key index, then
	 * the data. Mode 0 uses code 0x60 and adds the IV; any other mode uses 0x59 with no IV.
	 */
	public byte[] encryptData(int key_dex, int mode, byte[] iv, byte[] data_in) {
		int[] cardState;
		int code = 0x59;
		int[] InAPDU = new int[data_in.length + 3];
		if (mode == 0) {
			code = 0x60;
			if (iv == null)
				return new byte[0];
			// Mode 0 needs an IV of exactly 8 bytes; otherwise nothing is sent and an empty array
			// is returned.
			if (iv.length == 0 || iv.length != 8)
				return new byte[0];
			// Example: 16 data bytes give a 3 + 16 + 8 = 27-value payload and a 37-value frame.
			int sendIV[] = new int[InAPDU.length + iv.length];

			sendIV[0] = 1;
			// A single value, so only the low byte of the length reaches the reader.
			sendIV[1] = data_in.length;
			sendIV[2] = key_dex;
			System.arraycopy(toUnsignedInts(data_in), 0, sendIV, 3, data_in.length);

			System.arraycopy(toUnsignedInts(iv), 0, sendIV, 3 + data_in.length, iv.length);

			cardState = buildFrame(sendIV, code);
			cardState = sendCommand(cardState);
		}

		else {
			InAPDU[0] = 1;
			InAPDU[1] = data_in.length;
			InAPDU[2] = key_dex;
			System.arraycopy(toUnsignedInts(data_in), 0, InAPDU, 3, data_in.length);
			cardState = buildFrame(InAPDU, code);
			cardState = sendCommand(cardState);
		}
		// A timeout gives three zero bytes and a write failure gives an empty array.
		return toBytes(cardState);
	}

	public byte[] decryptData(int key_dex, int mode, byte[] iv, byte[] data_in) {
		int[] cardState;
		int code = 0x59;
		int[] InAPDU = new int[data_in.length + 3];
		if (mode == 0) {
			code = 0x60;
			if (iv == null)
				return new byte[0];
			if (iv.length == 0 || iv.length != 8)
				return new byte[0];
			int sendIV[] = new int[InAPDU.length + iv.length];

			sendIV[0] = 0;
			sendIV[1] = data_in.length;
			sendIV[2] = key_dex;

			System.arraycopy(toUnsignedInts(data_in), 0, sendIV, 3, data_in.length);

			System.arraycopy(toUnsignedInts(iv), 0, sendIV, 3 + data_in.length, iv.length);

			cardState = buildFrame(sendIV, code);
			cardState = sendCommand(cardState);

		}

		else {
			InAPDU[0] = 0;
			InAPDU[1] = data_in.length;
			InAPDU[2] = key_dex;

			System.arraycopy(toUnsignedInts(data_in), 0, InAPDU, 3, data_in.length);

			cardState = buildFrame(InAPDU, code);
			cardState = sendCommand(cardState);
		}

		return toBytes(cardState);
	}

	/**
	 * Unlike transmitApdu, this writes both length bytes and the command code. 300 data values
	 * give index 4 = 0x2C, index 5 = 0x01 and a 310-value frame.
	 */
	public int[] buildFrame(int[] data_in, int cmd) {

		int CardApdu[] = { 0x68, 0x68, 0x68, 0x00, 5, 0x00, 0x68, 0x55, 0, 0x84, 0x00, 0x00, 8, 0xb5, 0x16 };
		int cardCmd[] = new int[CardApdu.length + data_in.length - 5];

		System.arraycopy(CardApdu, 0, cardCmd, 0, 8);

		System.arraycopy(data_in, 0, cardCmd, 8, data_in.length);

		cardCmd[4] = (data_in.length & 0xFF);

		cardCmd[5] = ((data_in.length >> 8) & 0xFF);

		cardCmd[7] = (cmd & 0xFF);

		cardCmd[cardCmd.length - 1] = 0x16;
		cardCmd[cardCmd.length - 2] = 0xb5;

		return cardCmd;

	}

	public int[] toUnsignedInts(byte... vals) {
		int[] res = new int[vals.length];
		for (int i = 0; i < vals.length; i++) {
			res[i] = unsignedByte(vals[i]);
		}
		return res;
	}

	/**
	 * Equal to val & 0xFF: -1 keeps its low 7 bits (0x7F) and gets bit 7 set, giving 255.
	 */
	int unsignedByte(byte val) {
		int temp = val;
		if (val < 0) {
			temp = (val & 0x7f);
			temp |= 0x80;
		}
		return temp;
	}

	public byte[] toBytes(int... vals) {
		byte[] res = new byte[vals.length];
		for (int i = 0; i < vals.length; i++) {
			// Keeps the low 8 bits, so 255 becomes (byte) -1 and 256 becomes 0.
			res[i] = (byte) (vals[i] & 0xFF);
		}
		return res;
	}

}
