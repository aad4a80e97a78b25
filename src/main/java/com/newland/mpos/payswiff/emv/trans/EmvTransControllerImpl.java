/*
 * Drives the device-side steps of an EMV transaction for the EmvTransactionController base class.
 * Each step looks up the device's COMMON_EMV standard module, casts it to EmvModuleImpl and
 * delegates to that module's package-private request methods. The registered module must therefore
 * be an EmvModuleImpl. Whether the plain or the encrypted request goes out depends on whether the
 * module holds a PBOC encryption config, which is read again on every step.
 */
package com.newland.mpos.payswiff.emv.trans;

import com.newland.mpos.payswiff.mtype.Device;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvCardInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvControllerListener;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransController;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.SecondIssuanceRequest;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.List;
import java.util.Set;

public class EmvTransControllerImpl extends EmvTransactionController implements EmvTransController {
	public EmvTransControllerImpl(Device device, EmvControllerListener emvControllerListen) {
		super(device, emvControllerListen);
	}

	public EmvTransControllerImpl(Device device, EmvControllerListener emvControllerListen,
                                  List<TransMode> enabledTransModes) {
		super(device, emvControllerListen, enabledTransModes);
	}

	/**
	 * Same conversion as in QpbocModuleImpl: rounds half up to cents, and checks the range on the
	 * full value.
	 */
	private String formatAmount(BigDecimal amt) {
		BigInteger amtInteger = amt.setScale(2, RoundingMode.HALF_UP).multiply(new BigDecimal("100")).toBigInteger();
		if (amtInteger.compareTo(BigInteger.valueOf(999999999999l)) > 0)
			throw new IllegalArgumentException("amt out of range:" + amtInteger);
		return amtInteger.toString();
	}

	private byte[] buildPinConfigPayload(OnlinePinConfig config) {
		return new byte[0];
	}


	/**
	 * Fetches the module again on each call instead of caching it, so a config change on the
	 * module is seen by the next step. The cast throws ClassCastException if the device registered
	 * some other EmvModuleBase.
	 */
	private EmvModuleImpl initStepHandlers() {
		return (EmvModuleImpl) createPbocConfig();
	}

	/**
	 * A null encryption config selects the plain TransInfoCommand path; otherwise the encrypted
	 * command carries the config.
	 */
	@Override
	public EmvTransInfo processStep(TransParams transParams, EmvTransInfo transactionContext) {
		EmvModuleImpl handler = initStepHandlers();
		PBOCEncryConfig pbocEncryConfig = handler.getPbocEncryConfig();
		if (null == pbocEncryConfig) {
			return handler.requestTransInfo(transParams, transactionContext);
		}
		return handler.requestTransInfo(transParams, transactionContext, pbocEncryConfig);
	}

	/**
	 * Second-stage counterpart of processStep. Only the issuer data and the context are forwarded;
	 * transParams is not.
	 */
	@Override
	protected EmvTransInfo processSecondIssuanceStep(TransParams transParams,
                                                     SecondIssuanceRequest arpcData,
                                                     EmvTransInfo transactionContext) {
		EmvModuleImpl handler = initStepHandlers();
		PBOCEncryConfig pbocEncryConfig = handler.getPbocEncryConfig();
		if (null == pbocEncryConfig) {
			return handler.requestSecondIssuance(arpcData, transactionContext);
		}
		return handler.requestSecondIssuanceEncrypted(arpcData, transactionContext, pbocEncryConfig);
	}

	/**
	 * transParams is not used here; only the online flag reaches the device.
	 */
	@Override
	protected void sendEmvResult(TransParams transParams,
                                 boolean requireOnlineProcess) {
		EmvModuleImpl handler = initStepHandlers();
		handler.endTrans(requireOnlineProcess);
	}

	/**
	 * No preparation is needed before the base class starts the flow.
	 */
	@Override
	protected void beforeStart() {
	}

	/**
	 * Delegates to requestCardInfo, which adds the EmvCardInfo tags to those asked for.
	 */
	@Override
	public EmvCardInfo getCardInfo(Set<Integer> requiredTags) {
		EmvModuleImpl handler = initStepHandlers();
		return handler.requestCardInfo(requiredTags);
	}

	@Override
	public EmvTransInfo getTransferInfo(Set<Integer> requiredTags) {
		EmvModuleImpl handler = initStepHandlers();
		return handler.requestTransData(requiredTags);
	}

	/**
	 * Supplies the module both to the base class and to initStepHandlers, taken from the device's
	 * standard module registry.
	 */
	@Override
	protected EmvModuleBase createPbocConfig() {
		return (EmvModuleBase) getDevice().getStandardModule(ModuleType.COMMON_EMV);
	}
}
