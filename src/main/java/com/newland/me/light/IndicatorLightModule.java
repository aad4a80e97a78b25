/*
 * Drives the device's indicator lights by wrapping each request in a light command and running it
 * through the inherited execute. Turn on, turn off and blink all build a LightControlCommand that
 * differs only in its leading mode byte (1, 0 and 2). The two operateLight overloads send a
 * LightOperateCommand with on and off durations, for one colour or for several. Every command
 * method reports failure as false instead of throwing.
 */
package com.newland.me.light;

import com.newland.me.command.light.LightControlCommand;
import com.newland.me.command.light.LightOperateCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.light.IndicatorLight;
import com.newland.mtype.module.common.light.LightType;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

/**
 * 指示灯模块服务实现类。
 */
public class IndicatorLightModule extends BaseModule implements IndicatorLight {
	
	public IndicatorLightModule(DeviceContext context) {
		super(context);
	}
	
	@Override
	public boolean blinkLight(LightType[] colors) {
		try {
			// Any exception from building or executing the command, including a device error, is
			// caught and turned into false, so the caller never sees its cause.
			LightControlCommand command = new LightControlCommand((byte)2, colors);
			execute(command);
			return true;
		} catch (Exception e) {
			return false;
		}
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
		// Callers must be ready for this exception, because the module offers no list of supported
		// lights.
		throw new UnsupportedOperationException("not suppported this method yet!");
	}
	
	@Override
	public boolean isStandardModule() {
		return false;
	}
	
	@Override
	public boolean operateLight(LightType color, int onMillis, int offMillis) {
		try {
			LightOperateCommand command = new LightOperateCommand(color, onMillis, offMillis);
			execute(command);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	public boolean operateLight(LightType[] colors, int onMillis, int offMillis) {
		
		try {
			LightOperateCommand command = new LightOperateCommand(colors, onMillis, offMillis);
			execute(command);
			return true;
		} catch (Exception e) {
		}
		return false;
	}
	
	@Override
	public boolean turnOffLight(LightType[] colors) {
		try {
			LightControlCommand command = new LightControlCommand((byte)0, colors);
			execute(command);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	public boolean turnOnLight(LightType[] colors) {
		try {
			LightControlCommand command = new LightControlCommand((byte)1, colors);
			execute(command);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
