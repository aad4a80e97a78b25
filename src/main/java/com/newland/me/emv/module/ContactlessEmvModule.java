package com.newland.me.emv.module;

import com.newland.me.command.extended.emv.StartQpbocCommand;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtypex.DeviceContext;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * Starts a contactless QPBOC transaction in one device call. Each overload first fills the shared
 * transParams through initTransParams, then sends it with qpbocMode and returns the parsed
 * transaction info. initTransParams has to run first, because the command reads transParams when
 * it is built.
 */
public class ContactlessEmvModule extends AbstractQpbocModule implements QPBOCModule{

	public ContactlessEmvModule(DeviceContext deviceContext) {
		super(deviceContext);
	}

	@Override
	public EmvTransInfo startQPBOC(int flag, int transType, BigDecimal amount,
			long timeout, TimeUnit unit) {
		initTransParams(flag, transType, amount,false);
		StartQpbocCommand req = new StartQpbocCommand(qpbocMode, transParams);
		// Waits for the caller's timeout, not a fixed 60 seconds.
		StartQpbocCommand.Response respPackage = (StartQpbocCommand.Response) execute(req, timeout, unit);
		return respPackage.getTransInfo();
	}
	
	
	

	/**
	 * Same as the overload above, except that enforcedStartup is passed through instead of false.
	 */
	@Override
	public EmvTransInfo startQPBOC(int flag, int transType, BigDecimal amount,
			long timeout, TimeUnit unit, boolean enforcedStartup) {
		initTransParams(flag, transType, amount,enforcedStartup);
		StartQpbocCommand req = new StartQpbocCommand(qpbocMode, transParams);
		StartQpbocCommand.Response respPackage = (StartQpbocCommand.Response) execute(req, timeout, unit);
		return respPackage.getTransInfo();
	}




	@Override
	public EmvTransInfo startQPBOC(BigDecimal amount, long timeout,
			TimeUnit unit) {
		// With only an amount, flag is 11 and transaction type is 0, and startup is not enforced.
		initTransParams(11, 0, amount,false);
		StartQpbocCommand req = new StartQpbocCommand(qpbocMode, transParams);
		// The response's own transaction info is returned; no caller object is filled in.
		StartQpbocCommand.Response respPackage = (StartQpbocCommand.Response) execute(req, timeout, unit);
		return respPackage.getTransInfo();
	}

}
