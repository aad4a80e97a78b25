/*
 * Drives the terminal's indicator lights as a non-standard module. Each operateLight call becomes
 * one OperateLightCommand run through the inherited execute. The type accessors report
 * COMMON_INDICATOR_LIGHT with no extended type string, and listing the supported lights is not
 * available.
 */
package com.newland.mpos.payswiff.me.light;

import com.newland.mpos.payswiff.me.command.light.OperateLightCommand;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.module.common.light.IndicatorLight;
import com.newland.mpos.payswiff.mtypex.BaseModule;
import com.newland.mpos.payswiff.mtypex.ModuleContext;

public class IndicatorLightModule extends BaseModule implements
		IndicatorLight {

	public IndicatorLightModule(ModuleContext context) {
		super(context);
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
	public void operateLight(String light, int lightIndex, byte color, int mode) {
		// Only the light index, color and mode go into the command. The response is not read, so a
		// failure surfaces only as whatever execute throws.
		execute(new OperateLightCommand(lightIndex, color, mode));
	}

	@Override
    public String[] getSupportedLight() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("not suppported this method yet!");
    }

	@Override
	public boolean isStandardModule() {
		return false;
	}
}
