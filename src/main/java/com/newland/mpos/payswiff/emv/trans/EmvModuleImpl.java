/*
 * Implements the common EMV module by turning each operation into a device command and running it
 * through the inherited execute method. Configuration calls for AIDs, CA public keys and terminal
 * parameters report failure as false, while fetch calls let exceptions escape to the caller. The
 * package-private request methods serve EmvTransControllerImpl during a transaction. For each step
 * it picks the plain or encrypted variant and sends TransParams, and each response unpacks into
 * the EmvTransInfo passed in. Tag sets for data requests are flattened to bytes by toTagBytes,
 * which QpbocModuleImpl also calls at class load.
 */
package com.newland.mpos.payswiff.emv.trans;

import com.newland.mpos.payswiff.me.emv.AidConfigCommand;
import com.newland.mpos.payswiff.me.emv.CapkCommand;
import com.newland.mpos.payswiff.me.emv.EmvTransDataRequest;
import com.newland.mpos.payswiff.me.emv.EndTransCommand;
import com.newland.mpos.payswiff.me.emv.SecondIssuanceEncryptedRequest;
import com.newland.mpos.payswiff.me.emv.SecondIssuanceRequest2;
import com.newland.mpos.payswiff.me.emv.TerminalConfigRequest;
import com.newland.mpos.payswiff.me.emv.TransEncryptCommand;
import com.newland.mpos.payswiff.me.emv.TransInfoCommand;
import com.newland.mpos.payswiff.mtype.DeviceRTException;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.module.common.emv.AIDConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.CAPublicKey;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvCardInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvControllerListener;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvModule;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTagRef;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransController;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mpos.payswiff.mtype.module.common.emv.TerminalConfig;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.ModuleContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class EmvModuleImpl extends EmvModuleBase implements EmvModule {
	public EmvModuleImpl(ModuleContext ownerContext) {
		super(ownerContext);
	}

	/**
	 * Concatenates the byte encoding of each tag, as produced by ISOUtils.intToBytes, in the set's
	 * iteration order. For a HashSet that order is not fixed, so the receiver must not depend on
	 * tag order. An empty set yields an empty array. The checked write exception is rethrown as
	 * DeviceRTException with code -100.
	 */
	static byte[] toTagBytes(Set<Integer> tagSet) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		for (Integer tag : tagSet) {
			byte[] tagbytes = ISOUtils.intToBytes(tag, true);
			try {
				bo.write(tagbytes);
			} catch (IOException e) {
				throw new DeviceRTException(-100,
						"init trans context required tag failed!");
			}
		}
		return bo.toByteArray();
	}

	/**
	 * Controllers made through this factory hook step through the contactless mode list (COMMON
	 * then CONTACTLESS), unlike getEmvTransController, which uses the contact list.
	 */
	@Override
	protected EmvTransController createController(EmvControllerListener listener) {
		return new EmvTransControllerImpl(getOwner(), listener,
				TransMode.listForContactless());
	}

	/**
	 * Plain first-stage request: the TransParams tags go out in TransInfoCommand and the call
	 * waits up to 65000 seconds. The response then fills and returns the given transaction
	 * context.
	 */
	EmvTransInfo requestTransInfo(TransParams transParams,
			EmvTransInfo transactionContext) {
		TransInfoCommand command = new TransInfoCommand(transParams);
		TransInfoCommand.TransInfoResponse response = (TransInfoCommand.TransInfoResponse) execute(command,
				65000L, TimeUnit.SECONDS);
		return response.unpackTransInfo(transactionContext);
	}

	/**
	 * Same flow as the plain overload, but the request also carries the PBOC encryption config.
	 * EmvTransControllerImpl picks this overload whenever the module holds such a config.
	 */
	EmvTransInfo requestTransInfo(TransParams transParams,
			EmvTransInfo transactionContext, PBOCEncryConfig pbocEncryConfig) {
		TransEncryptCommand command = new TransEncryptCommand(transParams,
				pbocEncryConfig);
		TransEncryptCommand.TransEncryptResponse response = (TransEncryptCommand.TransEncryptResponse) execute(
				command, 65000L, TimeUnit.SECONDS);
		return response.unpackTransInfo(transactionContext);
	}

	/**
	 * Sends the issuer response data for the second stage and merges the parsed result into the
	 * given context.
	 */
	EmvTransInfo requestSecondIssuance(SecondIssuanceRequest request,
			EmvTransInfo transactionContext) {
		SecondIssuanceRequest2 command = new SecondIssuanceRequest2(request);
		SecondIssuanceRequest2.SecondIssuanceResponse response = (SecondIssuanceRequest2.SecondIssuanceResponse) execute(
				command, 65000L, TimeUnit.SECONDS);
		return response.parseTransInfo(transactionContext);
	}

	/**
	 * Encrypted counterpart of requestSecondIssuance, chosen by the controller when an encryption
	 * config is present.
	 */
	EmvTransInfo requestSecondIssuanceEncrypted(SecondIssuanceRequest request,
                                                EmvTransInfo transactionContext, PBOCEncryConfig config) {
		SecondIssuanceEncryptedRequest command = new SecondIssuanceEncryptedRequest(
				request, config);
		SecondIssuanceEncryptedRequest.SecondIssuanceEncryptedResponse response = (SecondIssuanceEncryptedRequest.SecondIssuanceEncryptedResponse) execute(
				command, 65000L, TimeUnit.SECONDS);
		return response.parseTransInfo(transactionContext);
	}

	/**
	 * Copies the caller's tags into a fresh set, so the caller's collection is not modified, then
	 * asks the device for those tag values. Null rather than an existing context is passed to
	 * getTransInfo.
	 */
	EmvTransInfo requestTransData(Set<Integer> tags) {
		Set<Integer> sentTags = new HashSet<Integer>();
		sentTags.addAll(tags);
		EmvTransDataRequest command = new EmvTransDataRequest(toTagBytes(sentTags));
		EmvTransDataRequest.EmvTransDataResponse response = (EmvTransDataRequest.EmvTransDataResponse) execute(
				command, 65000L, TimeUnit.SECONDS);
		return response.getTransInfo(null);
	}

	/**
	 * Closes the transaction on the device, passing whether online processing is needed. It uses a
	 * shorter 15-second timeout than the transaction steps.
	 */
	void endTrans(boolean requireOnlineProcess) {
		execute(new EndTransCommand(requireOnlineProcess),
				15L, TimeUnit.SECONDS);
	}

	/**
	 * Any exception from execute, including a timeout, is swallowed and reported only as false.
	 * The other add, delete and clear methods that send a command follow the same pattern.
	 */
	@Override
	public boolean addAID(AIDConfig aidPars) {
		try {
			execute(AidConfigCommand.addAid(aidPars));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean addAIDWithDataSource(byte[] aidParsSorce) {
		try {
			execute(AidConfigCommand.addAidData(aidParsSorce));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean addCAPublicKey(byte[] rid, CAPublicKey pkData) {
		try {
			execute(CapkCommand.addCapk(rid, pkData));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean addCAPublicKeyWithDataSource(byte[] pkSorce) {
		try {
			execute(CapkCommand.addCapkRaw(pkSorce));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Adds the tags EmvCardInfo itself needs to those requested, so the response can always build
	 * the card info. Working on a copy keeps the caller's set unchanged. Example: asking for one
	 * tag sends that tag plus every EmvCardInfo relative tag, with any overlap merged by the set.
	 */
	EmvCardInfo requestCardInfo(Set<Integer> tags) {
		Set<Integer> sentTags = new HashSet<Integer>();
		sentTags.addAll(tags);
		sentTags.addAll(EmvCardInfo.getRelativeTags(EmvCardInfo.class));
		EmvTransDataRequest command = new EmvTransDataRequest(toTagBytes(sentTags));
		EmvTransDataRequest.EmvTransDataResponse response = (EmvTransDataRequest.EmvTransDataResponse) execute(
				command, 65000L, TimeUnit.SECONDS);
		return response.getCardInfo();
	}

	@Override
	public boolean clearAllAID() {
		try {
			execute(AidConfigCommand.clearAll());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean clearAllCAPublicKey() {

		return false;
	}

	/**
	 * Sends the same clearCapk command as clearCAPublicKeyByRid, using the given bytes as its
	 * argument.
	 */
	@Override
	public boolean clearAllCAPublicKey(byte[] aid) {
		try {
			execute(CapkCommand.clearCapk(aid));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean clearCAPublicKeyByRid(byte[] rid) {
		try {
			execute(CapkCommand.clearCapk(rid));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteAID(byte[] aid) {
		try {
			execute(AidConfigCommand.deleteAid(aid));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteCAPublicKey(byte[] rid, int index) {
		try {
			execute(CapkCommand.deleteCapk(rid, index));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Unlike the boolean methods, the fetch methods let device exceptions propagate to the caller.
	 */
	@Override
	public List<AIDConfig> fetchAllAID() {
		AidConfigCommand.AidConfigResponse response = (AidConfigCommand.AidConfigResponse) execute(AidConfigCommand.fetchAllAid());
		return response.getAidConfigList();
	}

	@Override
	public AIDConfig fetchSpecifiedAID(byte[] aid) {
		AidConfigCommand.AidConfigResponse response = (AidConfigCommand.AidConfigResponse) execute(AidConfigCommand.fetchOneAid(aid));
		return response.getAidConfig();
	}

	@Override
	public CAPublicKey fetchSpecifiedCAPublicKey(byte[] rid, int index) {
		CapkCommand.CapkResponse response = (CapkCommand.CapkResponse) execute(CapkCommand.fetchOneCapk(rid, index));
		return response.getCapPublicKey();
	}

	/**
	 * Returns a new controller on each call, bound to the owner device and stepping through COMMON
	 * then CONTACT.
	 */
	@Override
	public EmvTransController getEmvTransController(
			EmvControllerListener listener) {
		return new EmvTransControllerImpl(getOwner(), listener,
				TransMode.listForContact());
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_EMV;
	}

	/**
	 * Looks the tag up in the inherited packager's support mapping and casts the result to
	 * EmvTagRef.
	 */
	@Override
	public EmvTagRef getSystemSupportTagRef(int tag) {
		return (EmvTagRef) PACKAGER.getSupportTagMapping().get(tag);
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	/**
	 * Uses the 15-second timeout and, like the configuration methods above, reports any failure as
	 * false.
	 */
	@Override
	public boolean setTrmnlParams(TerminalConfig config) {
		try {
			execute(new TerminalConfigRequest(config),
					15L, TimeUnit.SECONDS);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
