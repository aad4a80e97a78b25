/*
 * Keeps the settings callers place on the EMV module (online PIN config, PBOC encryption config,
 * custom params, terminal type and multi-app select flag), which the transaction controller reads
 * through the getters when it builds its context. getAccountInfo reads card data in a blocking
 * way. It creates a controller through the subclass's createController and starts a zero-amount
 * run. It then parks the calling thread on a SyncEmvListener until a callback reports card data or
 * an error, or TIMEOUT_MS runs out.
 */
package com.newland.mpos.payswiff.emv.trans;

import android.content.Context;

import com.newland.mpos.payswiff.mtype.module.common.emv.EmvCardInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvControllerListener;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvModule;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTagRef;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransController;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransferException;
import com.newland.mpos.payswiff.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.BaseModule;
import com.newland.mpos.payswiff.mtypex.ModuleContext;
import com.newland.mpos.payswiff.mtypex.module.common.emv.EmvPackager;

import java.math.BigDecimal;
import java.util.Set;

/**
 * EMV 接口实现基类
 */
public abstract class EmvModuleBase extends BaseModule implements EmvModule {

	/**
	 * About 65 seconds; after this, awaitResult stops waiting and getAccountInfo returns null if
	 * no callback has arrived.
	 */
	protected static final int TIMEOUT_MS = 65000;
	static final EmvPackager PACKAGER = ISOUtils.newEmvPackager();

	private volatile OnlinePinConfig onlinePinConfig;
	private PBOCEncryConfig pbocEncryConfig;
	private byte [] customParams;
	private byte [] emvTerminalType;
	private byte muitiAppSelectFlag;
	public EmvModuleBase(ModuleContext context) {
		super(context);
	}

	/*
	 * ********************************* 创建emv处理器
	 * *****************************************
	 */
	protected abstract EmvTransController createController(EmvControllerListener listener);
	OnlinePinConfig getOnlinePinConfig(){
		return onlinePinConfig;
	}
	PBOCEncryConfig getPbocEncryConfig(){
		return pbocEncryConfig;
	}
	/**
	 * 不使用回调监听方式，此接口会阻塞进程，直到交易结束或超时
	 */
	@Override
	public EmvCardInfo getAccountInfo(Set<Integer> tags) {
		SyncEmvListener listener = new SyncEmvListener();
		EmvTransController controller = createController(listener);
		// Starts with a zero amount and no preamount; the listener, not the caller, answers any
		// requests the controller makes during the run.
		controller.startEmv(new BigDecimal("0.00"),null,false);
		try {
			// An interrupt ends the wait early and is swallowed; the checks below then use
			// whatever the callbacks have recorded by then.
			listener.awaitResult();
		} catch (InterruptedException e) {

		}
		// finished holds the success flag from onEmvFinished, so an unsuccessful finish, a timeout
		// or an interrupt with no error all fall through to return null.
		if (listener.finished){
			return listener.cardInfo;
		}
		// Transfer exceptions, including the one onFallback creates, are rethrown as they are; any
		// other error first cancels the controller and is then wrapped.
		if (listener.error != null){
			if (listener.error instanceof EmvTransferException){
				throw (EmvTransferException)listener.error;
			}else{
				controller.cancelEmv();
				throw new EmvTransferException("failed to get acct info!",listener.error);
			}
		}
		return null;
	}

	@Override
	public byte[] getCustomParams() {
	
		return customParams;
	}

	@Override
	public byte[] getEmvTerminalType() {
		return emvTerminalType;
	}

	@Override
	public byte getMuitiAppSelectFlag() {
		return muitiAppSelectFlag;
	}

	@Override
	public EmvTagRef getSystemSupportTagRef(int tag) {
		return (EmvTagRef) PACKAGER.getSupportTagMapping().get(tag);
	}

	@Override
	public void initEmvModule(Context context) {

	}

	@Override
	public void setCustomParams(byte[] customParams) {
		this.customParams = customParams;
	}

	@Override
	public void setEmvTerminalType(byte[] emvTerminalType) {
		 this.emvTerminalType= emvTerminalType;
	}

	@Override
	public void setMuitiAppSelectFlag(byte muitiAppSelectFlag) {
		this.muitiAppSelectFlag = muitiAppSelectFlag;
	}

	@Override
	public void setOnlinePinConfig(OnlinePinConfig onlinePinConfig) {
		this.onlinePinConfig = onlinePinConfig;
	}

	@Override
	public void setPBOCEncryConfig(PBOCEncryConfig pbocEncryConfig) {
		 this.pbocEncryConfig = pbocEncryConfig;
	}

	/**
	 * Bridges the asynchronous callbacks to the blocked caller: callbacks write their result under
	 * lock and notify, while awaitResult waits on that same lock.
	 */
	class SyncEmvListener implements EmvControllerListener {
		private boolean finished = false;
		private Throwable error;
		private Object lock = new Object();
		private EmvCardInfo cardInfo;

		private SyncEmvListener(){}

		void awaitResult() throws InterruptedException{
			synchronized (lock){
				// Waits until a callback has recorded a result or error, or the timeout passes.
				long deadline = System.currentTimeMillis() + TIMEOUT_MS;
				long remaining = TIMEOUT_MS;
				// The loop copes with spurious wakeups and recomputes the remaining time from the
				// fixed deadline, so repeated wakeups do not extend the total wait.
				while (cardInfo == null && error == null && remaining > 0){
					lock.wait(remaining);
					remaining = deadline - System.currentTimeMillis();
				}
			}
		}

		@Override
		public void onRequestTransferConfirm(EmvTransController emvController,
                                             EmvTransInfo emvInfo) throws Exception {
			// Confirms automatically so the run goes on without a user; in
			// EmvTransactionController a true argument continues with the next step.
			emvController.transferConfirm(true);
		}


		@Override
		public void onEmvFinished(boolean success, EmvTransInfo info) throws Exception {
			synchronized (lock){
				// cardInfo is set even when success is false, which ends the wait; only the
				// success flag decides whether getAccountInfo returns it.
				finished = success;
				cardInfo = new EmvCardInfo(info.getCardNo(),
						info.getInterface_device_serial_number(),info.getCardSequenceNumber(),
						info.getCardExpirationDate());
				lock.notify();
			}
		}

		@Override
		public void onError(EmvTransController controller, Exception exception) {
			synchronized (lock){
				error = exception;
				lock.notify();
			}
		}

		@Override
		public void onFallback(EmvTransInfo info) throws Exception {
			synchronized (lock){
				// A fallback reaches the waiting caller as an error, so getAccountInfo throws it
				// instead of returning card data.
				error = new EmvTransferException("transfer to fallback");
				lock.notify();
			}
		}

		/**
		 * Online, PIN entry and application selection requests get no reply here; if the run stops
		 * waiting on one of them, the wait lasts until TIMEOUT_MS and getAccountInfo returns null.
		 */
		@Override
		public void onRequestOnline(EmvTransController controller, EmvTransInfo info)
				throws Exception {

		}

		@Override
		public void onRequestPinEntry(EmvTransController controller, EmvTransInfo info)
				throws Exception {

		}

		@Override
		public void onRequestSelectApplication(EmvTransController controller,
				EmvTransInfo info) throws Exception {

		}
	}
}
