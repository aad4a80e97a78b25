/*
 * Adapts the base RF reader for the K21 interface. It replaces the power-on paths with
 * PowerOnRequest and adds card activation plus a multi-type power-on that takes a level byte.
 * Timeouts follow the same rule as the base class: the requested seconds plus three. getCardATS
 * always returns null, so ATS is available only through the RFResult returned by powerOn.
 */
package com.newland.me.rfcard3;

import com.newland.me.rfcard.ActivateRFCardRequest;
import com.newland.me.rfcard.ActivateRFCardRequest.ActivateRFCardResponse;
import com.newland.me.rfcard.PowerOnRequest;
import com.newland.me.rfcard.PowerOnRequest.PowerOnResponse;
import com.newland.mtype.module.common.rfcard.K21RFCardModule;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFResult;
import com.newland.mtypex.DeviceContext;

import java.util.concurrent.TimeUnit;

public class RFCardModuleImpl extends RFCardModuleBase implements K21RFCardModule {

	public RFCardModuleImpl(DeviceContext deviceContext) {
		super(deviceContext);
	}

	@Override
	public RFResult activateRFCard() {
		ActivateRFCardResponse resp = (ActivateRFCardResponse) execute(new ActivateRFCardRequest());
		if (resp == null) {
			throw new NullPointerException("response is null!");
		}
		// Activation yields only serial and ATQA, so the ATS slot is passed as null.
		return new RFResult(resp.getSerial(), resp.getAtqa(), null);
	}

	@Override
	public byte[] getCardATS() {
		return null;
	}

	@Override
	public RFResult powerOn(RFCardType rfCardType, int waitTime) {
		return powerOn(rfCardType, waitTime, null);
	}

	@Override
	public RFResult powerOn(RFCardType rfcardType, int waitSeconds,
			String serial) {
		// The third parameter is not put into the request, which carries only the card type and
		// the wait.
		PowerOnResponse resp = (PowerOnResponse) super.execute(new PowerOnRequest(rfcardType,
				waitSeconds), waitSeconds + 3, TimeUnit.SECONDS);
		if (resp == null)
			throw new NullPointerException("response is null!");
		return new RFResult(resp.getSerial(), resp.getAtqa(), resp.getAts());
	}

	@Override
	public RFResult powerOn(RFCardType[] rfCardType, int waitTime,
			TimeUnit timeUnit, byte level) {
		// The truncation matches the base class: 2500 milliseconds become 2 seconds, and the host
		// timeout becomes 5 seconds.
		int totalWaitSeconds = (int) timeUnit.toSeconds(waitTime);
		PowerOnResponse resp = (PowerOnResponse) super.execute(new PowerOnRequest(rfCardType,
				totalWaitSeconds, level), totalWaitSeconds + 3,
				TimeUnit.SECONDS);
		if (resp == null) {
			throw new NullPointerException("response is null!");
		} else {
			return new RFResult(resp.getSerial(), resp.getAtqa(),
					resp.getAts());
		}
	}
	
}
