/*
 * Turns the four buzzer arguments into a BuzzerCommand and runs it through the base module's
 * execute, with a wait time derived from those same arguments. The module also reports itself as
 * the standard buzzer module, with no extended module type.
 */
package com.newland.mpos.payswiff.me.buzzer;

import com.newland.mpos.payswiff.me.command.buzzer.BuzzerCommand;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.module.common.buzzer.Buzzer;
import com.newland.mpos.payswiff.mtypex.BaseModule;
import com.newland.mpos.payswiff.mtypex.ModuleContext;

import java.util.concurrent.TimeUnit;

/**
 * 蜂鸣器的实现。
 *
 */
public class BuzzerModule extends BaseModule implements Buzzer{

	public BuzzerModule(ModuleContext msgHandler){
		super(msgHandler);
	}
	
	@Override
	public void call(int second, int openTime, int closeTime, int count) {
		BuzzerCommand command = new BuzzerCommand( second,  openTime,  closeTime,  count);
		// The wait is (closeTime + count) * second + 3 seconds. For example, second=2, closeTime=1
		// and count=3 give (1+3)*2+3 = 11 seconds.
		super.execute(command, (closeTime+count)*second+3, TimeUnit.SECONDS);
		
	}

	@Override
	public String getExModuleType() {
		//标准模块不需要扩展模块类型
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
