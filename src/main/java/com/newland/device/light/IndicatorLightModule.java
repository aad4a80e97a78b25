/*
 * Implements the indicator-light interface by sending switch or operate commands through the
 * inherited execute method. Switching uses one command with a mode byte: turnOffLight passes 0,
 * turnOnLight 1 and blinkLight 2. Operate sends a duration and interval for one light or several.
 * Each boolean method turns any exception into false instead of propagating it, so the caller gets
 * no detail about a failure.
 */
package com.newland.device.light;

import com.newland.device.command.light.IndicatorOperateCommand;
import com.newland.device.command.light.IndicatorSwitchCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.light.IndicatorLight;
import com.newland.mtype.module.common.light.LightType;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.BaseModule;

public class IndicatorLightModule extends BaseModule implements IndicatorLight {

	public IndicatorLightModule(DeviceContext context) {
		super(context);
	}

	@Override
	public boolean blinkLight(LightType[] types) {
		try {
			execute(new IndicatorSwitchCommand((byte) 2, types));
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_INDICATOR_LIGHT;
	}

	@Override
	public String[] getSupportedLight() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("not suppported this method yet!");
	}

	@Override
	public boolean isStandardModule() {
		return false;
	}

	@Override
	public boolean operateLight(LightType lightType,int duration,int interval) {
		try {
			execute(new IndicatorOperateCommand(lightType,duration,interval));
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean operateLight(LightType[] lightTypes,int duration,int interval) {
		try {
			execute(new IndicatorOperateCommand(lightTypes,duration,interval));
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean turnOffLight(LightType[] types) {
		try {
			execute(new IndicatorSwitchCommand((byte) 0, types));
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean turnOnLight(LightType[] types) {
		try {
			execute(new IndicatorSwitchCommand((byte) 1, types));
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
