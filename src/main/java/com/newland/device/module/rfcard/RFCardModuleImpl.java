/*
 * Drives a contactless card reader by turning each RFCardModule operation into one device command
 * sent through BaseModule.execute. The operations are power on and off, card search,
 * anticollision, key storing, loading and authentication, block read and write, value increment
 * and decrement, and APDU exchange. Methods that return data cast the response to their command's
 * response type and throw NullPointerException when none arrives. APDU exchange through call
 * chains a GET RESPONSE built by transmitWithHeader when the card answers with a two-byte 61 XX
 * status. Power-on and search wait on the host three seconds longer than the timeout sent to the
 * device.
 */
package com.newland.device.module.rfcard;

import com.newland.device.command.rfcard.AuthenticateExtendKeyCommand;
import com.newland.device.command.rfcard.AuthenticateLoadedKeyCommand;
import com.newland.device.command.rfcard.ChooseCardCommand;
import com.newland.device.command.rfcard.DecrementCommand;
import com.newland.device.command.rfcard.ExchangeApduCommand;
import com.newland.device.command.rfcard.ExchangeApduCommand.ExchangeApduResponse;
import com.newland.device.command.rfcard.IncrementCommand;
import com.newland.device.command.rfcard.IsRFCardExistCommand;
import com.newland.device.command.rfcard.LoadKeyCommand;
import com.newland.device.command.rfcard.PowerOffCommand;
import com.newland.device.command.rfcard.PowerOnCommand;
import com.newland.device.command.rfcard.PowerOnCommand.PowerOnResponse;
import com.newland.device.command.rfcard.PreventConflictCommand;
import com.newland.device.command.rfcard.PreventConflictCommand.PreventConflictResponse;
import com.newland.device.command.rfcard.ReadDataBlockCommand;
import com.newland.device.command.rfcard.ReadDataBlockCommand.ReadDataBlockResponse;
import com.newland.device.command.rfcard.SearchCardCommand;
import com.newland.device.command.rfcard.SearchCardCommand.SearchCardResponse;
import com.newland.device.command.rfcard.StoreKeyCommand;
import com.newland.device.command.rfcard.WriteDataBlockCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.rfcard.RFCardModule;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtype.module.common.rfcard.RFResult;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

import java.util.concurrent.TimeUnit;

public class RFCardModuleImpl extends BaseModule implements RFCardModule {
	/**
	 * Four-byte GET RESPONSE header. transmitWithHeader appends the caller's bytes after it,
	 * normally the single length byte.
	 */
	private static final byte[] GET_REAL_RESPONSE_FOR_CONTACTLESS_CARD_APDU = ISOUtils
			.hex2byte("00C00000");

	public RFCardModuleImpl(DeviceContext baseModuleContext) {
		super(baseModuleContext);
	}

	/**
	 * 卡片应答为61 XX时，通过GET RESPONSE(00 C0 00 00)取回卡片对于命令的真实应答。
	 * 
	 * @param exchangeAPDUCommandResult
	 *            附加在命令头之后的数据，即61 XX中的XX
	 * 
	 * @return 真实应答
	 * 
	 */
	public byte[] transmitWithHeader(byte[] exchangeAPDUCommandResult) {
		// For input {0x1A} the request is the five bytes 00 C0 00 00 1A.
		byte[] requestApdu = new byte[GET_REAL_RESPONSE_FOR_CONTACTLESS_CARD_APDU.length
				+ exchangeAPDUCommandResult.length];
		System.arraycopy(GET_REAL_RESPONSE_FOR_CONTACTLESS_CARD_APDU, 0,
				requestApdu, 0, GET_REAL_RESPONSE_FOR_CONTACTLESS_CARD_APDU.length);
		System.arraycopy(exchangeAPDUCommandResult, 0, requestApdu,
				GET_REAL_RESPONSE_FOR_CONTACTLESS_CARD_APDU.length,
				exchangeAPDUCommandResult.length);
		// Sent with the default execute wait, not the timeout the caller gave to call.
		ExchangeApduResponse response = (ExchangeApduResponse) super
				.execute(new ExchangeApduCommand(requestApdu));
		if ( response == null )
			throw new NullPointerException("response is null!");
		return response.getResponseApdu();
	}

	@Override
	public void authenticateByExtendKey(RFKeyMode keyMode,
			byte[] blockIdentifier, int keyLength, byte[] key) {
		super.execute(
				new AuthenticateExtendKeyCommand(keyMode, blockIdentifier,
						keyLength, key));
	}

	@Override
	public void authenticateByLoadedKey(RFKeyMode keyMode,
			byte[] blockIdentifier, int keyNo) {
		super.execute(
				new AuthenticateLoadedKeyCommand(keyMode, blockIdentifier, keyNo));

	}

	@Override
	public byte[] call(byte[] apdu, long timeout, TimeUnit timeunit) {
		ExchangeApduResponse response = (ExchangeApduResponse) super.execute(
				new ExchangeApduCommand(apdu), timeout, timeunit);
		// A response object without APDU bytes is treated the same as no response at all.
		if ( response == null || response.getResponseApdu() == null )
			throw new NullPointerException("response is null!");
		byte[] result = response.getResponseApdu();

		String hexResult = ISOUtils.hexString(result);
		// Only a reply of exactly two bytes whose first byte is 0x61 is chained. For example, 61
		// 10 sends 00 C0 00 00 10 and returns that reply instead. Longer replies and every other
		// status are returned unchanged, and the follow-up reply is not checked for another 61 XX.
		if (result.length == 2 && hexResult.startsWith("61")) {
			return transmitWithHeader(new byte[] { result[1] });
		} else {
			return result;
		}
	}

	@Override
	public void chooseCard(byte[] atr) {
		super.execute(new ChooseCardCommand(atr));
	}

	@Override
	public void decrementOperation(int blockNo, byte[] valueSource) {
		super.execute(new DecrementCommand(blockNo, valueSource));

	}

	@Override
	public String getExModuleType() {
		// No extended type is reported; the module is identified only by its standard type.
		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_RFCARDREADER;
	}

	@Override
	public void incrementOperation(int blockNo, byte[] valueSource) {
		super.execute(new IncrementCommand(blockNo, valueSource));

	}

	@Override
	public boolean isRfcardExist() {
		try {
			// Presence is inferred only from whether the command completes: any exception thrown
			// by execute, whatever its cause, is reported as no card.
			execute(new IsRFCardExistCommand());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public void loadKey(RFKeyMode keyMode, int keyNo) {
		super.execute(new LoadKeyCommand(keyMode, keyNo));
	}

	@Override
	public void powerOff(int waitTime) {
		super.execute(new PowerOffCommand(waitTime));
	}

	@Override
	public RFResult powerOn(RFCardType rfCardType, int timeout) {
		return powerOn(rfCardType, timeout, null);
	}

	@Override
	public RFResult powerOn(RFCardType rfCardType, int timeout,
			String transOptions) {
		// transOptions is forwarded to the command here. The host wait is timeout plus three
		// seconds, so 10 gives 13.
		PowerOnResponse response = (PowerOnResponse) super.execute(new PowerOnCommand(rfCardType,
						timeout, transOptions), timeout + 3, TimeUnit.SECONDS);

		if ( response == null )
			throw new NullPointerException("response is null!");
		return new RFResult(response.getCardType(), response.getCardSerialNo(),
				response.getAtqa(), response.getSak());
	}

	@Override
	public RFResult powerOn(RFCardType[] rfCardTypes, int timeout,
			TimeUnit timeUnit) {
		// The conversion truncates toward zero: 2500 ms gives 2 seconds on the device and a
		// 5-second host wait.
		int timeoutInSec = (int) timeUnit.toSeconds(timeout);
		PowerOnResponse response = (PowerOnResponse) super.execute(new PowerOnCommand(rfCardTypes,
						timeoutInSec), timeoutInSec + 3, TimeUnit.SECONDS);

		if ( response == null )
			throw new NullPointerException("response is null!");
		return new RFResult(response.getCardType(), response.getCardSerialNo(),
				response.getAtqa(), response.getSak());
	}

	@Override
	public byte[] preventConflict() {
		PreventConflictResponse response = (PreventConflictResponse) super
				.execute(
						new PreventConflictCommand()
				);
		if ( response == null )
			throw new NullPointerException("response is null!");
		return response.getCardSerialNo();
	}

	@Override
	public byte[] readDataBlock(int blockNo) {
		ReadDataBlockResponse response = (ReadDataBlockResponse) super
				.execute(
						new ReadDataBlockCommand(blockNo)
				);
		if ( response == null )
			throw new NullPointerException("response is null!");
		return response.getBlockData();
	}

	@Override
	public RFResult searchCard(RFCardType cardType, int timeout) {
		SearchCardResponse response = (SearchCardResponse) super
				.execute(
						new SearchCardCommand(cardType, timeout),
						timeout + 3, TimeUnit.SECONDS
				);
		if ( response == null )
			throw new NullPointerException("response is null!");
		// Only the type, serial and ATQA are copied from the search response, so the
		// three-argument RFResult form is used.
		return new RFResult(response.getCardType(), response.getCardSerialNo(),
				response.getAtqa());
	}

	@Override
	public void storeKey(RFKeyMode keyMode, int keyNo, byte[] key) {
		super.execute(new StoreKeyCommand(keyMode, keyNo, key));
	}

	@Override
	public void writeDataBlock(int blockNo, byte[] writeData) {
		super.execute(new WriteDataBlockCommand(blockNo, writeData));
	}
}
