/*
 * Card reader for K21 devices that adds the contactless reader and sends K21CardReadRequest
 * commands. It keeps its own current session and last reader types, apart from those in
 * CardReaderImpl, and every method that uses them is overridden here. The blocking open returns
 * null for a failure reply. The async opens convert replies into K21CardReaderEvent or
 * OpenCardReaderEvent through an EventConverter. A K21CardReadFailure is turned into an event
 * carrying its error, and a K21CardReadResult both records its reader types and yields the event.
 */
package com.newland.me.cardreader;

import com.newland.me.device.readcard.ReadConfigReply;
import com.newland.me.a.h.a.K21CardReadRequest;
import com.newland.me.a.h.a.K21CardReadRequest.K21CardReadFailure;
import com.newland.me.a.h.a.K21CardReadRequest.K21CardReadResult;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardreader.K21CardReader;
import com.newland.mtype.module.common.cardreader.K21CardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardReaderResult;
import com.newland.mtype.module.common.cardreader.SearchCardRule;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.ModuleSupport.EventConverter;
import com.newland.mtypex.c.CommandResponse;
import com.newland.mtypex.d.InputSession;

import java.util.concurrent.TimeUnit;

/**
 * 银行卡通用卡读器模块实现
 * 
 * 
 */
public class K21CardReaderImpl extends CardReaderImpl implements K21CardReader {
	/**
	 * These fields are separate from CardReaderImpl's fields of the same names, so cancelCardRead
	 * and getLastReaderTypes here see only sessions and results started by this class's methods.
	 */
	private DeviceLogger logger = DeviceLoggerFactory
			.getLogger(K21CardReaderImpl.class);
	private InputSession currentRequest = null;
	private ModuleType[] lastReaderTypes = null;

	public K21CardReaderImpl(DeviceContext dc) {
		super(dc);
	}

	/**
	 * Lets a caller overwrite the stored reader types; the next async open resets them to null.
	 */
	public void setLastReaderTypes(ModuleType[] modules) {
		this.lastReaderTypes = modules;
	}

	@Override
	public ModuleType[] getSupportCardReaderModule() {
		// Unlike the parent, the contactless RF reader is listed as well.
		return new ModuleType[]{ModuleType.COMMON_SWIPER,ModuleType.COMMON_ICCARDREADER,ModuleType.COMMON_RFCARDREADER};
	}

	@Override
	public void cancelCardRead() {
		if (currentRequest != null) {
			InputSession session = currentRequest;
			currentRequest = null;
			session.cancel();
		}
	}

	@Override
	public void closeCardReader() {
		// Closes the reader with the same ReadConfigReply command as the parent.
		send(new ReadConfigReply());
	}

	@Override
	public ModuleType[] getLastReaderTypes() {
		return lastReaderTypes;
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_CARDREADER;
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public OpenCardReaderResult openCardReader(String transformData,
			ModuleType[] moduleTypes, RFCardType[] supportedRFCardType,
			boolean autoDetectableByPowerOn, boolean onlyDetectFallbackSwipe,
			long timeout, TimeUnit timeoutUnit) {
		// Truncated to whole seconds, so sub-second timeouts become 0.
		int seconds = (int) timeoutUnit.toSeconds(timeout);
		K21CardReadRequest request = new K21CardReadRequest(transformData,
				moduleTypes, false, onlyDetectFallbackSwipe, seconds);
		currentRequest = request;
		// The wait is the device timeout plus three seconds; the reply is read as Object because
		// it may be a result or a failure.
		Object response = send(request, seconds + 3, TimeUnit.SECONDS);
		// A null or failure result keeps the previous lastReaderTypes.
		if (response == null || response instanceof K21CardReadFailure) {
			return null;
		}
		// Any other reply type makes this cast throw ClassCastException to the caller.
		K21CardReadResult result = (K21CardReadResult) response;
		this.lastReaderTypes = result.getReaderTypes();
		return result.getResult();
	}

	@Override
	public void openCardReader(String transformData, ModuleType[] moduleTypes,
			boolean onlyDetectInputReader, boolean onlyDetectFallbackSwipe,
			long timeout, TimeUnit timeoutUnit,
			DeviceEventListener<K21CardReaderEvent> listener) {
		int seconds = (int) timeoutUnit.toSeconds(timeout);
		final K21CardReadRequest request = new K21CardReadRequest(
				transformData, moduleTypes, false,
				onlyDetectFallbackSwipe, seconds);
		// Cleared before sending so stale reader types are not reported while this read is
		// pending.
		this.lastReaderTypes = null;
		sendAsync(request, seconds + 3, TimeUnit.SECONDS, listener,
				new EventConverter() {

					public K21CardReaderEvent toK21Event(
							CommandResponse response) {
						try {
							// Exceptions from parsing or casting are caught below and delivered as
							// an error event instead.
							CommandResponse commandResponse = parseResponse(response);
							if (commandResponse == null) {
								return new K21CardReaderEvent();
							}
							// A failure reply yields an event carrying its error and leaves
							// lastReaderTypes null.
							if (commandResponse instanceof K21CardReadFailure) {
								K21CardReadFailure failure = (K21CardReadFailure) commandResponse;
								return new K21CardReaderEvent(
										failure.getError());
							} else {
								K21CardReadResult result = (K21CardReadResult) commandResponse;
								lastReaderTypes = result.getReaderTypes();
								return new K21CardReaderEvent(result.getResult());
							}
						} catch (Exception e) {
							return new K21CardReaderEvent(e);
						}
					}

					@Override
					public DeviceEvent toEvent(CommandResponse response) {
						return toK21Event(response);
					}
				});
		// Stored after sendAsync returns, so a cancel made during the send sees the previous
		// session.
		currentRequest = request;
	}

	@Override
	public void openCardReader(String transformData, ModuleType[] moduleTypes,
			RFCardType[] supportedRFCardType, boolean autoDetectableByPowerOn,
			boolean onlyDetectFallbackSwipe, long timeout, TimeUnit timeoutUnit,
			DeviceEventListener<OpenCardReaderEvent> listener) {
		int seconds = (int) timeoutUnit.toSeconds(timeout);
		final K21CardReadRequest request = new K21CardReadRequest(
				transformData, moduleTypes, false,
				onlyDetectFallbackSwipe, seconds);
		this.lastReaderTypes = null;
		// The same conversion as the parent's async open, except that the reply is cast to
		// K21CardReadResult.
		sendAsync(request, seconds + 3, TimeUnit.SECONDS, listener,
				new EventConverter() {
					public OpenCardReaderEvent toOpenEvent(
							CommandResponse response) {
						try {
							CommandResponse commandResponse = parseResponse(response);
							if (commandResponse == null) {
								return new OpenCardReaderEvent();
							}
							K21CardReadResult result = (K21CardReadResult) commandResponse;
							lastReaderTypes = result.getReaderTypes();
							return new OpenCardReaderEvent(result.getResult());
						} catch (Exception e) {
							return new OpenCardReaderEvent(e);
						}
					}

					@Override
					public DeviceEvent toEvent(CommandResponse response) {
						return toOpenEvent(response);
					}
				});
		// As in the other async opens, the session becomes cancellable only after sendAsync
		// returns.
		currentRequest = request;
	}

	@Override
	public void openCardReader(ModuleType[] moduleTypes,
			boolean onlyDetectFallbackSwipe, long timeout,
			TimeUnit timeoutUnit,
			DeviceEventListener<K21CardReaderEvent> listener,
			SearchCardRule searchCardRule) {
		// Forwards to the K21 listener overload with no transformData and onlyDetectInputReader
		// false.
		openCardReader(null, moduleTypes, false, onlyDetectFallbackSwipe, timeout,
				timeoutUnit, listener);
	}

	@Override
	public void openCardReaderAndCheckTrackData(String transformData, ModuleType[] moduleTypes,
			boolean onlyDetectInputModuleTypes,
			SwiperReadModel[] swiperReadModel, long timeout,
			TimeUnit timeoutUnit,
			final DeviceEventListener<K21CardReaderEvent> listener) {
		int seconds = (int) timeoutUnit.toSeconds(timeout);
		// Built with the swiper read models instead of the fallback-swipe flag.
		final K21CardReadRequest request = new K21CardReadRequest(
				transformData, moduleTypes, false, swiperReadModel, seconds);
		this.lastReaderTypes = null;
		// Same three-second margin over the device timeout as the other opens.
		sendAsync(request, seconds + 3, TimeUnit.SECONDS, listener,
				new EventConverter() {
					public K21CardReaderEvent toK21Event(
							CommandResponse response) {
						try {
							CommandResponse commandResponse = parseResponse(response);
							if (commandResponse == null) {
								return new K21CardReaderEvent();
							}
							if (commandResponse instanceof K21CardReadFailure) {
								K21CardReadFailure failure = (K21CardReadFailure) commandResponse;
								return new K21CardReaderEvent(
										failure.getError());
							} else {
								K21CardReadResult result = (K21CardReadResult) commandResponse;
								lastReaderTypes = result.getReaderTypes();
								return new K21CardReaderEvent(result.getResult());
							}
						} catch (Exception e) {
							return new K21CardReaderEvent(e);
						}
					}

					@Override
					public DeviceEvent toEvent(CommandResponse response) {
						return toK21Event(response);
					}
				});
		// Stored after the send, like the other async opens.
		currentRequest = request;
	}

}
