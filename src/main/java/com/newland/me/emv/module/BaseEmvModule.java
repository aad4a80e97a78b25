/*
 * Implements an EMV module by building device commands and sending them through execute, which is
 * inherited from AbstractEmvModule. The AID and CA public key methods wrap single commands. The
 * transaction steps fetchCardInfo, runTransaction, runSecondIssuance, runWithTags and setCheckMode
 * are protected hooks that wait up to 60 seconds, and subclasses override them. fetchPbocLog
 * starts its own controller with an inner listener and blocks until a listener callback clears the
 * shared running flag, then returns the collected logs. setWorkingMode stores the inherited
 * workingMode field, but the commands built in this class do not use it.
 */
package com.newland.me.emv.module;

import com.newland.me.command.emv.AidCommands;
import com.newland.me.command.emv.CapkCommands;
import com.newland.me.command.emv.CheckModeCommand;
import com.newland.me.command.emv.FetchTagDataCommand;
import com.newland.me.command.emv.SecondIssuanceCommand;
import com.newland.me.command.emv.SetTerminalParamsCommand;
import com.newland.me.command.emv.StartTransactionCommand;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EcTransLog;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTagRef;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvTransferException;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mtype.module.common.emv.PbocTransLog;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtype.module.common.emv.level2.EmvExtCardReaderListener;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.module.common.emv.EmvPackager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class BaseEmvModule extends AbstractEmvModule implements EmvModule {

	/**
	 * Passed with TimeUnit.SECONDS to execute, and passed unchanged to Object.wait, which counts
	 * it as milliseconds.
	 */
	private static final int TIMEOUT_SECONDS = 60;

	/**
	 * Returned as-is by getOnlinePinConfig; volatile, so a value written by one thread is seen by
	 * others.
	 */
	private volatile OnlinePinConfig onlinePinConfig;

	public BaseEmvModule(DeviceContext deviceContext) {
		super(deviceContext);
	}

	/**
	 * Static, so one packager is shared by every instance; here it is used only for the tag lookup
	 * in getSystemSupportTagRef.
	 */
	private static final EmvPackager packager = ISOUtils.newEmvPackager();
	/**
	 * Set to true by fetchPbocLog before a run and set to false by the listener's finish, error or
	 * fallback callbacks; the wait loop in fetchPbocLog polls it.
	 */
	private Boolean running = true;
	private DeviceLogger logger = DeviceLoggerFactory.getLogger(BaseEmvModule.class);

	/**
	 * Concatenates each tag's ISOUtils.intToBytes encoding into one request body. The order
	 * follows the set's iteration, which a HashSet does not fix, and an empty set gives an empty
	 * array.
	 */
	protected static byte[] buildTagBytes(Set<Integer> tags) {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		for (Integer integer : tags) {
			byte[] intToBytes = ISOUtils.intToBytes(integer, true);
			try {
				bao.write(intToBytes);
			} catch (IOException impossibleException) {
				throw new DeviceRTException(-100, "init trans context required tag failed!");
			}
		}
		return bao.toByteArray();
	}

	protected EmvCardInfo fetchCardInfo(Set<Integer> reqTags) {
		// Copies into a fresh set so the caller's set is never modified and tags asked for twice
		// are sent only once.
		Set<Integer> tags = new HashSet<Integer>();
		tags.addAll(reqTags);// 请求的TAG
		tags.addAll(EmvCardInfo.getRelativeTags(EmvCardInfo.class));// 卡片信息必填TAG列表
		FetchTagDataCommand req = new FetchTagDataCommand(buildTagBytes(tags));
		// The cast assumes execute returns this command's Response type; any other type throws
		// ClassCastException.
		FetchTagDataCommand.Response respPackage = (FetchTagDataCommand.Response) execute(req, TIMEOUT_SECONDS, TimeUnit.SECONDS);
		return respPackage.getEmvCardInfo();
	}

	/**
	 * Controllers made here use the QPBOC process list [0, 2], while getEmvTransController uses
	 * the PBOC list [0, 1, 4].
	 */
	@Override
	protected EmvTransController createTransController(EmvControllerListener emvControllerListener) {
		return new EmvTransControllerImpl(getOwner(), emvControllerListener, ProcessType.getQpbocTypes());
	}

	/**
	 * Sends the prepared parameters and lets the response fill the given transInfo, which is what
	 * the method returns.
	 */
	protected EmvTransInfo runTransaction(EmvPackageParams params, EmvTransInfo transInfo) {
		StartTransactionCommand req = new StartTransactionCommand(params);
		StartTransactionCommand.Response respPackage = (StartTransactionCommand.Response) execute(req, TIMEOUT_SECONDS, TimeUnit.SECONDS);
		return respPackage.unpackTransInfo(transInfo);
	}

	/**
	 * Same pattern as runTransaction, with the second-issuance request in place of the start
	 * parameters.
	 */
	protected EmvTransInfo runSecondIssuance(SecondIssuanceRequest secondIssuanceReq, EmvTransInfo emvTransInfo) {
		SecondIssuanceCommand req = new SecondIssuanceCommand(secondIssuanceReq);
		SecondIssuanceCommand.Response respPackage = (SecondIssuanceCommand.Response) execute(req, TIMEOUT_SECONDS, TimeUnit.SECONDS);
		return respPackage.unpackTransInfo(emvTransInfo);
	}

	/**
	 * Like fetchCardInfo, but the tags a fresh EmvTransInfo reports are merged in, and the reply
	 * is unpacked into the supplied emvTransInfo.
	 */
	protected EmvTransInfo runWithTags(Set<Integer> reqTags, EmvTransInfo emvTransInfo) {
		Set<Integer> tags = new HashSet<Integer>();
		tags.addAll(reqTags);
		tags.addAll(new EmvTransInfo().getRelativeTags());
		FetchTagDataCommand req = new FetchTagDataCommand(buildTagBytes(tags));
		FetchTagDataCommand.Response respPackage = (FetchTagDataCommand.Response) execute(req, TIMEOUT_SECONDS, TimeUnit.SECONDS);
		return respPackage.getTransInfo(emvTransInfo);
	}

	@Override
	OnlinePinConfig getOnlinePinConfig() {
		return this.onlinePinConfig;
	}

	protected void setCheckMode(boolean isRandomCheck) {
		execute(new CheckModeCommand(isRandomCheck));
	}

	/**
	 * Each add, clear and delete wrapper reports success as true and turns any Exception into
	 * false, so the cause does not reach the caller.
	 */
	@Override
	public boolean addAID(AIDConfig aidConfig) {
		try {
			execute(AidCommands.addAid(aidConfig));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean addAIDWithDataSource(byte[] tlvData) {
		try {
			execute(AidCommands.addAidData(tlvData));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean addCAPublicKey(byte[] rid, CAPublicKey caPublicKey) {
		try {
			execute(CapkCommands.addCapkWithKey(rid, caPublicKey));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean addCAPublicKeyWithDataSource(byte[] tlvData) {
		try {
			execute(CapkCommands.updateCapk(tlvData));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean clearAllAID() {
		try {
			execute(AidCommands.clearAll());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean clearAllCAPublicKey() {
		try {
			// A null RID is what asks for every key to be cleared; clearCAPublicKeyByRid passes a
			// real RID to the same command.
			execute(CapkCommands.clearCapk(null));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean clearCAPublicKeyByRid(byte[] rid) {
		try {
			execute(CapkCommands.clearCapk(rid));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteAID(byte[] aid) {
		try {
			execute(AidCommands.deleteAid(aid));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteCAPublicKey(byte[] rid, int index) {
		try {
			execute(CapkCommands.deleteCapk(rid, index));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public List<AIDConfig> fetchAllAID() {
		// Unlike the boolean wrappers, the fetch methods do not catch exceptions, so device
		// failures reach the caller.
		AidCommands.AidResponse respPackage = (AidCommands.AidResponse) execute(AidCommands.fetchAllAids());
		return respPackage.getAidConfigList();
	}

	@Override
	public List<CAPublicKey> fetchAllCAPublicKey() {
		CapkCommands.CapkResponse respPackage = (CapkCommands.CapkResponse) execute(CapkCommands.fetchAllCapks());
		return respPackage.getCapPublicKeyList();
	}

	@Override
	public List<EcTransLog> fetchEcLog() {
		return null;
	}

	@Override
	public String fetchEmvData(int[] tags) {
		return null;
	}

	/**
	 * Listener for fetchPbocLog: it confirms every prompt automatically, collects log records at
	 * transfer confirmation, and wakes the waiting thread when the flow ends.
	 */
	class PbocLogListener implements EmvControllerListener {

		/**
		 * Filled only in onRequestTransferConfirm and returned as-is by fetchPbocLog.
		 */
		private List<PbocTransLog> logs = new ArrayList<>();

		/**
		 * Holds the isSuccess value from onEmvFinished; fetchPbocLog returns logs only when this
		 * is true.
		 */
		private boolean finished = false;
		private Object lock = new Object();
		/**
		 * Set by onError or onFallback; fetchPbocLog logs it and returns null.
		 */
		private Throwable error;

		private PbocLogListener() {
		}

		/**
		 * Waits on lock for at most TIMEOUT_SECONDS milliseconds, so one call can return before
		 * the flow ends; the loop in fetchPbocLog calls again while running is true.
		 */
		void waitForCompletion() throws InterruptedException {
			synchronized (lock) {
				lock.wait(TIMEOUT_SECONDS);
			}
		}

		/**
		 * 完成回调
		 */
		public void onEmvFinished(boolean isSuccess, EmvTransInfo context) throws Exception {
			logger.debug("MEEmvModule fetchPbocLog onEmvFinished ---------------------------");
			// The result fields and running are written under lock before notify, so the woken
			// thread sees them when it re-checks.
			synchronized (lock) {
				finished = isSuccess;
				lock.notify();
				running = false;
			}
		}

		/**
		 * 异常回调
		 */
		public void onError(EmvTransController controller, Exception err) {
			synchronized (lock) {
				error = err;
				lock.notify();
				running = false;
			}
		}

		/**
		 * 降级
		 */
		public void onFallback(EmvTransInfo context) throws Exception {
			synchronized (lock) {
				// Fallback counts as failure here: error is set and finished stays false, so
				// fetchPbocLog returns null.
				error = new EmvTransferException("transfer to fallback");
				lock.notify();
				running = false;
			}
		}

		/**
		 * 最终选择
		 */
		public void onFinalAppSelect(EmvTransController controller, EmvTransInfo context) throws Exception {
			// Accepts the selected application without asking anyone.
			controller.transferConfirm(true);
		}

		/**
		 * 请求输入金额
		 */
		public void onRequestAmountEntry(EmvTransController controller, EmvTransInfo context) {
		}

		/**
		 * 请求联机
		 */
		public void onRequestOnline(EmvTransController controller, EmvTransInfo context) throws Exception {
			logger.debug("MEEmvModule fetchPbocLog onRequestOnline ---------------------------");
		}

		/**
		 * 请求密码
		 */
		public void onRequestPinEntry(EmvTransController controller, EmvTransInfo context) throws Exception {
			logger.debug("MEEmvModule fetchPbocLog onRequestPinEntry  ----------------------------");
		}

		/**
		 * 请求应用选择
		 */
		public void onRequestSelectApplication(EmvTransController controller, EmvTransInfo context) throws Exception {
		}

		/**
		 * 请求交易确认，处理日志
		 */
		public void onRequestTransferConfirm(EmvTransController emvTransController, EmvTransInfo emvTransInfo) throws Exception {
			// The logs come back in external tag 0xdf77. If that tag is missing, the flow is
			// confirmed with no logs.
			byte[] bs = emvTransInfo.getExternal(0xdf77);
			// A null tag means there is no log data, and the flow is confirmed with an empty list.
			if (bs != null) {
				try {
					// 每条日志占44字节，取其前43字节解析
					if ((bs.length / 44) < 1) {
						// Fewer than 44 bytes holds no whole record, so the flow is confirmed at
						// once.
						emvTransController.transferConfirm(true);
						return;
					}
					// The record count is length / 44, and any trailing partial record is dropped:
					// 100 bytes gives 2 records at offsets 0 and 44, and the last 12 bytes are
					// ignored.
					for (int i = 0; i < (bs.length / 44); i++) {
						byte[] b = new byte[43];
						System.arraycopy(bs, 0 + i * 44, b, 0, 43);
						PbocTransLog transLog = new PbocTransLog(b, 43);
						logs.add(transLog);
					}
				} catch (Exception e) {
					// A parse failure is logged and not rethrown; records added before it stay in
					// logs, and the flow is still confirmed below.
					e.printStackTrace();
					logger.error("MEEmvModule fetchPbocLog onRequestTransferConfirm异常：" + e);
				}
				emvTransController.transferConfirm(true);
			} else {
				emvTransController.transferConfirm(true);
			}
		}

	}

	@Override
	public List<PbocTransLog> fetchPbocLog() {
		// Reset before starting, because a previous run left it false and the loop below would
		// otherwise exit at once.
		running = true;
		final PbocLogListener listener = new PbocLogListener();
		new EmvTransControllerImpl(getOwner(), listener, ProcessType.getQpbocTypes())
				.startEmv(0, 0x0a, BigDecimal.ZERO, BigDecimal.ZERO, false);
		// Exits only after a callback sets running to false; an interrupted wait is logged and the
		// loop waits again.
		while (running) {
			try {
				listener.waitForCompletion();
			} catch (Exception e) {
				logger.error("MEEmvModule fetchPbocLog 线程等待异常：" + e);
			}
		}
		// Success returns the collected logs; an error or a failed finish returns null.
		if (listener.finished) {
			return listener.logs;
		} else if (listener.error != null) {
			logger.error("MEEmvModule fetchPbocLog fetchPbloLogListener抛异常：" + listener.error);
		}
		return null;
	}

	@Override
	public AIDConfig fetchSpecifiedAID(byte[] aid) {
		AidCommands.AidResponse respPackage = (AidCommands.AidResponse) execute(AidCommands.fetchAid(aid));
		return respPackage.getAidConfig();
	}

	@Override
	public CAPublicKey fetchSpecifiedCAPublicKey(byte[] rid, int index) {
		CapkCommands.CapkResponse respPackage = (CapkCommands.CapkResponse) execute(CapkCommands.fetchCapk(rid, index));
		return respPackage.getCapPublicKey();
	}

	@Override
	public byte[] getEmvData(int tag) {
		throw new UnsupportedOperationException("not support this method!");
	}

	@Override
	public EmvTransController getEmvExtController(int type,
			EmvExtCardReaderListener extCardReaderListener) {
		throw new UnsupportedOperationException("not support this method!");
	}

	@Override
	public EmvTransController getEmvQueryController(
			EmvControllerListener controllerListener) {
		return null;
	}

	@Override
	public EmvTransController getEmvTransController(
			EmvControllerListener emvControllerListener) {
		// Uses the PBOC process list [0, 1, 4]; ContactEmvModule overrides this with the full
		// list.
		return new EmvTransControllerImpl(getOwner(), emvControllerListener, ProcessType.getPbocTypes());
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public byte[] getICCdata(int tag) {
		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_EMV;
	}

	@Override
	public EmvTagRef getSystemSupportTagRef(int tag) {
		// Looks the tag up in the shared packager's mapping and casts the result to EmvTagRef.
		return (EmvTagRef) packager.getSupportTagMapping().get(tag);
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public boolean setEmvData(int tag, byte[] value) {
		throw new UnsupportedOperationException("not support this method!");
	}

	@Override
	public boolean setTrmnlParams(TerminalConfig params) {
		try {
			execute(new SetTerminalParamsCommand(params));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void setWorkingMode(EmvWorkingMode workingMode) {
		// Writes the inherited field; commands built in this class ignore it, but ContactEmvModule
		// passes it to every command.
		this.workingMode = workingMode;
	}

}
