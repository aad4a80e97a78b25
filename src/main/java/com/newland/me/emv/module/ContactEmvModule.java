/*
 * Provides the same AID, CA public key, terminal parameter and transaction operations as
 * BaseEmvModule, sent through the extended command set. Every command is built with the current
 * workingMode, so the mode set by setWorkingMode selects the target of each later call.
 * fetchPbocLog, the listener and the unsupported methods come unchanged from BaseEmvModule.
 * Transaction controllers made here use the full process list [0, 1, 2, 4].
 */
package com.newland.me.emv.module;

import com.newland.me.command.extended.emv.AidCommands;
import com.newland.me.command.extended.emv.CapkCommands;
import com.newland.me.command.extended.emv.CheckModeCommand;
import com.newland.me.command.extended.emv.FetchTagDataCommand;
import com.newland.me.command.extended.emv.SecondIssuanceCommand;
import com.newland.me.command.extended.emv.SetTerminalParamsCommand;
import com.newland.me.command.extended.emv.StartTransactionCommand;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtypex.DeviceContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 *  接触式EMV Module 实现。
 */
public class ContactEmvModule extends BaseEmvModule implements EmvModule {

	/**
	 * Hides the base constant of the same name; only the overrides in this class read this copy,
	 * and both are 60.
	 */
	private static final int TIMEOUT_SECONDS = 60;

	public ContactEmvModule(DeviceContext deviceContext) {
		super(deviceContext);
	}

	/**
	 * Merges tags the same way as the base method; only the command differs, since it also carries
	 * workingMode.
	 */
	@Override
	protected EmvCardInfo fetchCardInfo(Set<Integer> reqTags)
	{
		Set<Integer> tags = new HashSet<Integer>();
		tags.addAll(reqTags);// 请求的TAG
		tags.addAll(EmvCardInfo.getRelativeTags(EmvCardInfo.class));// 卡片信息必填TAG列表
		// workingMode is read when the command is built, so a later setWorkingMode does not change
		// a request already sent.
		FetchTagDataCommand req = new FetchTagDataCommand(workingMode, buildTagBytes(tags));
		FetchTagDataCommand.Response respPackage = (FetchTagDataCommand.Response) execute(req, TIMEOUT_SECONDS, TimeUnit.SECONDS);
		return respPackage.getEmvCardInfo();
	}

	@Override
	protected EmvTransInfo runTransaction(EmvPackageParams params, EmvTransInfo transInfo)
	{
		// Carries workingMode together with the parameters; the response fills and returns the
		// given transInfo.
		StartTransactionCommand req = new StartTransactionCommand(workingMode, params);
		StartTransactionCommand.Response respPackage = (StartTransactionCommand.Response) execute(req, TIMEOUT_SECONDS, TimeUnit.SECONDS);
		//处理成新的实体类
		return respPackage.unpackTransInfo(transInfo);
	}

	@Override
	protected EmvTransInfo runSecondIssuance(SecondIssuanceRequest secondIssuanceReq,EmvTransInfo emvTransInfo) {
		// Same pattern as runTransaction, with the second-issuance request in place of the
		// parameters.
		SecondIssuanceCommand req = new SecondIssuanceCommand(workingMode, secondIssuanceReq);
		SecondIssuanceCommand.Response respPackage = (SecondIssuanceCommand.Response) execute(req, TIMEOUT_SECONDS, TimeUnit.SECONDS);
		return respPackage.unpackTransInfo(emvTransInfo);
	}

	@Override
	protected EmvTransInfo runWithTags(Set<Integer> reqTags, EmvTransInfo emvTransInfo) {
		Set<Integer> tags = new HashSet<Integer>();
		tags.addAll(reqTags);
		tags.addAll(new EmvTransInfo().getRelativeTags());
		FetchTagDataCommand req = new FetchTagDataCommand(workingMode, buildTagBytes(tags));
		FetchTagDataCommand.Response respPackage = (FetchTagDataCommand.Response) execute(req, TIMEOUT_SECONDS, TimeUnit.SECONDS);
		return respPackage.getTransInfo(emvTransInfo);
	}
	@Override
	protected void setCheckMode(boolean isRandomCheck) {
		// Sends the check-mode choice for the current working mode.
		execute(new CheckModeCommand(workingMode, isRandomCheck));
	}
	/**
	 * As in the base class, the add, clear and delete methods return false on any Exception
	 * instead of throwing.
	 */
	@Override
	public boolean addAID(AIDConfig aidConfig) {
		try {
			execute(AidCommands.addAid(workingMode, aidConfig));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean addAIDWithDataSource(byte[] tlvData) {
		try {
			execute(AidCommands.addAidData(workingMode, tlvData));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean addCAPublicKey(byte[] rid, CAPublicKey caPublicKey) {
		try {
			execute(CapkCommands.addCapkWithKey(workingMode, rid, caPublicKey));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean addCAPublicKeyWithDataSource(byte[] tlvData) {
		try {
			execute(CapkCommands.updateCapk(workingMode, tlvData));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean clearAllAID() {
		try {
			execute(AidCommands.clearAll(workingMode));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean clearAllCAPublicKey() {
		try {
			// A null RID asks for every key under the current mode to be cleared.
			execute(CapkCommands.clearCapk(workingMode, null));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean clearCAPublicKeyByRid(byte[] rid) {
		try {
			execute(CapkCommands.clearCapk(workingMode, rid));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteAID(byte[] aid) {
		try {
			execute(AidCommands.deleteAid(workingMode, aid));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteCAPublicKey(byte[] rid, int index) {
		try {
			execute(CapkCommands.deleteCapk(workingMode, rid, index));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public List<AIDConfig> fetchAllAID() {
		// The fetch methods let exceptions propagate, and the response is cast to the extended
		// command set's response type.
		AidCommands.AidResponse respPackage = (AidCommands.AidResponse) execute(AidCommands.fetchAllAids(workingMode));
		return respPackage.getAidConfigList();
	}

	@Override
	public List<CAPublicKey> fetchAllCAPublicKey() {
		CapkCommands.CapkResponse respPackage = (CapkCommands.CapkResponse) execute(CapkCommands.fetchAllCapks(workingMode));
		return respPackage.getCapPublicKeyList();
	}

	@Override
	public AIDConfig fetchSpecifiedAID(byte[] aid) {
		AidCommands.AidResponse respPackage = (AidCommands.AidResponse) execute(AidCommands.fetchAid(workingMode, aid));
		return respPackage.getAidConfig();
	}

	@Override
	public CAPublicKey fetchSpecifiedCAPublicKey(byte[] rid, int index) {
		CapkCommands.CapkResponse respPackage = (CapkCommands.CapkResponse) execute(CapkCommands.fetchCapk(workingMode, rid, index));
		return respPackage.getCapPublicKey();
	}

	@Override
	public EmvTransController getEmvTransController(
			EmvControllerListener emvControllerListener) {
		// The full list [0, 1, 2, 4] adds code 2 to the PBOC list that the base method uses.
		return new EmvTransControllerImpl(getOwner(), emvControllerListener, ProcessType.getFullTypes());
	}

	@Override
	public boolean setTrmnlParams(TerminalConfig params) {
		try {
			execute(new SetTerminalParamsCommand(workingMode, params));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void setWorkingMode(EmvWorkingMode workingMode) {
		// Call this before the other operations; each one reads workingMode when it builds its
		// command.
		this.workingMode = workingMode;
	}
}
