/*
 * Extends the generic contactless card module for K21 terminals: power-on uses a timeout command
 * whose response carries ATQA and SAK, and the class adds card activation and ATS retrieval. Each
 * method builds one command and sends it through the inherited execute. If no response arrives it
 * throws NullPointerException; otherwise it copies the response fields into an RFResult or returns
 * the raw bytes.
 */
package com.newland.device.module.rfcard;

import com.newland.device.command.rfcard.ActivateRFCardCommand;
import com.newland.device.command.rfcard.ActivateRFCardCommand.ActivateRFCardResponse;
import com.newland.device.command.rfcard.GetATSCommand;
import com.newland.device.command.rfcard.GetATSCommand.GetATSResponse;
import com.newland.device.command.rfcard.PowerOnTimeoutCommand;
import com.newland.device.command.rfcard.PowerOnTimeoutCommand.PowerOnTimeoutResponse;
import com.newland.mtype.module.common.rfcard.K21RFCardModule;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFResult;
import com.newland.mtypex.DeviceContext;

import java.util.concurrent.TimeUnit;

public class K21RFCardModuleImpl extends RFCardModuleImpl implements
		K21RFCardModule {

	public K21RFCardModuleImpl(DeviceContext baseModuleContext) {
		super(baseModuleContext);
	}

	@Override
	public RFResult activateRFCard() {
		ActivateRFCardResponse response = (ActivateRFCardResponse)
				execute(new ActivateRFCardCommand());
		if ( response == null )
			throw new NullPointerException("response is null!");
		// Only the card type and serial number are taken from the activation response, and the
		// third RFResult argument is null.
		return new RFResult(response.getCardType(), response.getCardSerialNo(),
				null);
	}

	@Override
	public byte[] getCardATS() {
		GetATSResponse response = (GetATSResponse)
				execute(new GetATSCommand());
		if ( response == null )
			throw new NullPointerException("response is null!");
		return response.getAts();
	}

	@Override
	public RFResult powerOn(RFCardType cardType, int timeout) {
		return powerOn(cardType, timeout, null);
	}

	@Override
	public RFResult powerOn(RFCardType cardType, int timeout,
			String transOptions) {
		// transOptions is not passed to the command; only the card type and timeout are sent. The
		// host waits for the response for the timeout plus three seconds, so a timeout of 30 gives
		// a 33-second wait.
		PowerOnTimeoutResponse response = (PowerOnTimeoutResponse) super.execute(new PowerOnTimeoutCommand(
				cardType, timeout), timeout + 3, TimeUnit.SECONDS);
		
		if ( response == null )
			throw new NullPointerException("response is null!");
		return new RFResult(response.getCardType(), response.getCardSerialNo(),
				response.getAtqa(), response.getSak());
	}

	@Override
    public RFResult powerOn(RFCardType[] cardTypes, int timeout, TimeUnit timeUnit, byte iccModLen) {
		// toSeconds truncates, so 1500 ms becomes 1 second on the device and a 4-second host wait.
		// Any timeout under one second becomes 0.
		int timeoutInSec = (int)timeUnit.toSeconds(timeout);
        PowerOnTimeoutResponse response = (PowerOnTimeoutResponse) super.execute(new PowerOnTimeoutCommand(
				cardTypes, timeoutInSec, Byte.valueOf(iccModLen)), timeoutInSec + 3, TimeUnit.SECONDS);

		if ( response == null )
			throw new NullPointerException("response is null!");
		return new RFResult(response.getCardType(), response.getCardSerialNo(),
				response.getAtqa(), response.getSak());
	}

}
