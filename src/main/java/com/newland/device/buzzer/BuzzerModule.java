/*
 * Sounds the device buzzer by sending one BuzzerCommand and waiting for it to finish, and reports
 * itself as the standard buzzer module.
 */
package com.newland.device.buzzer;

import com.newland.device.command.buzzer.BuzzerCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.buzzer.Buzzer;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

import java.util.concurrent.TimeUnit;

public class BuzzerModule extends BaseModule implements Buzzer {

	public BuzzerModule(final DeviceContext context) {
		super(context);
	}

	@Override
	public void call(final int times, final int openTime, final int closeTime, final int callTime) {
		// The wait covers every cycle plus three seconds: times=2, closeTime=1, callTime=1 gives
		// (1+1)*2+3 = 7 seconds.
		executeWithTimeout(new BuzzerCommand(times, openTime, closeTime, callTime), (closeTime + callTime) * times + 3, TimeUnit.SECONDS);
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_BUZZER;
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

}
