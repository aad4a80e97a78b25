/*
 * Drives the IC card reader through the base module's execute helpers. Each method builds one
 * command from a slot, a card type and any request bytes, runs it and waits for the reply. When
 * data is needed it casts the reply to that command's result type and returns one field. Slot
 * state, type setting and power on and off use the default wait, while call uses a wait worked out
 * from the caller's timeout.
 */
package com.newland.me.iccard;

import com.newland.me.cmd.iccard.CheckSlotsState;
import com.newland.me.cmd.iccard.ICCardCall;
import com.newland.me.cmd.iccard.ICCardPowerOff;
import com.newland.me.cmd.iccard.ICCardPowerOn;
import com.newland.me.cmd.iccard.SetICCardType;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardSlotState;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * IC卡模块协议类
 */
public class ICCardReaderModule extends BaseModule implements ICCardModule {

	public ICCardReaderModule(DeviceContext deviceContext) {
		super(deviceContext);
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_ICCARDREADER;
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public Map<ICCardSlot, ICCardSlotState> checkSlotsState() {
		CheckSlotsState checkICCardSlotTrans = new CheckSlotsState();
		CheckSlotsState.SlotsStateResult checkICCardSlotTransResult = (CheckSlotsState.SlotsStateResult) execute(
				checkICCardSlotTrans);
		// The slot-to-state map comes straight from the result object and is returned as is.
		return checkICCardSlotTransResult.getSlotsState();
	}

	@Override
	public void setICCardType(ICCardSlot slot, ICCardType type) {
		SetICCardType setCardTypeTransData = new SetICCardType(slot, type);
		// No result is read back, so a type setting is treated as done once execute returns.
		execute(setCardTypeTransData);
	}

	@Override
	public byte[] powerOn(ICCardSlot slot, ICCardType type) {
		ICCardPowerOn powerOnTrans = new ICCardPowerOn(slot, type);
		ICCardPowerOn.PowerOnResult powerOnResult = ((ICCardPowerOn.PowerOnResult) execute(powerOnTrans));
		// Power-on returns the reply bytes from the result without changing them.
		return powerOnResult.getResponse();
	}

	@Override
	public void powerOff(ICCardSlot slot, ICCardType type) {
		ICCardPowerOff powerOffTrans = new ICCardPowerOff(slot, type);
		execute(powerOffTrans);
	}

	@Override
	public byte[] call(ICCardSlot slot, ICCardType cardType, byte[] reqData,
			long timeout, TimeUnit timeUnit) {
		// The wait is the caller's timeout in whole seconds plus 3. toSeconds truncates, so 2500
		// ms gives 2 + 3 = 5 s, and any timeout under one second still gives 3 s.
		int maxWaitSeconds = (int) timeUnit.toSeconds(timeout) + 3;
		// Only the slot, the card type and the request bytes go into the command. The caller's
		// timeout affects just how long this side waits.
		ICCardCall sendATransData = new ICCardCall(
				slot, cardType, reqData);
		ICCardCall.CallResult sendAResultData = (ICCardCall.CallResult) executeWithTimeout(
				sendATransData, maxWaitSeconds, TimeUnit.SECONDS);
		return sendAResultData.getResponse();
	}

}
