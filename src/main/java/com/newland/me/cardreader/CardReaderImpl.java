/*
 * Asks the device to wait for a swipe or chip card. Each open call builds a CardReadRequest with
 * the timeout cut down to whole seconds. The request is kept as the current session so
 * cancelCardRead can stop it. The reply is either awaited directly or turned into an
 * OpenCardReaderEvent for a listener. Both paths store the reader types of a successful reply in
 * lastReaderTypes, which getLastReaderTypes returns.
 */
package com.newland.me.cardreader;

import com.newland.me.device.readcard.CardReadRequest;
import com.newland.me.device.readcard.CardReadRequest.CardReadResult;
import com.newland.me.device.readcard.ReadConfigReply;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardReaderResult;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.ModuleSupport.EventConverter;
import com.newland.mtypex.c.CommandResponse;
import com.newland.mtypex.d.InputSession;

import java.util.concurrent.TimeUnit;

/**
 * 卡读器模块实现
 * 
 * 
 */
public class CardReaderImpl extends BaseModule implements CardReader {

	private DeviceLogger logger = DeviceLoggerFactory.getLogger(CardReaderImpl.class);
	/**
	 * Session of the last open call, kept only so cancelCardRead can cancel it.
	 */
	private InputSession currentRequest = null;
	/**
	 * Reader types from the last successful reply; null before any reply and after an async open
	 * starts.
	 */
	private ModuleType[] lastReaderTypes = null;

	public CardReaderImpl(DeviceContext dc) {
		super(dc);
	}
	
	@Override
	public ModuleType[] getSupportCardReaderModule() {
		// Only the swiper and the contact IC reader are listed here.
		return new ModuleType[]{ModuleType.COMMON_SWIPER,ModuleType.COMMON_ICCARDREADER};
	}

	@Override
	public void cancelCardRead() {
		if (currentRequest != null) {
			// The field is cleared before cancel, so a second cancelCardRead call does nothing
			// instead of cancelling the same session again.
			InputSession session = currentRequest;
			currentRequest = null;
			session.cancel();
		}
	}

	@Override
	public void closeCardReader() {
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
	public OpenCardReaderResult openCardReader(String showMsg, ModuleType[] moduleTypes, RFCardType[] rfCardTypes,
	        boolean onlyDetectInputReader, boolean onlyDetectFallbackSwipe,
			long timeout, TimeUnit timeoutUnit) {
		// toSeconds truncates, so 1500 ms becomes 1 second and anything under a second becomes 0.
		int seconds = (int) timeoutUnit.toSeconds(timeout);
		CardReadRequest request = new CardReadRequest(showMsg, moduleTypes, rfCardTypes, onlyDetectInputReader, onlyDetectFallbackSwipe, seconds);
		currentRequest = request;
		// The local wait is three seconds longer than the timeout sent to the device, e.g. a 30 s
		// request waits up to 33 s.
		CardReadResult result = (CardReadResult) send(request, seconds + 3, TimeUnit.SECONDS);
		// A null reply returns null and leaves lastReaderTypes as it was.
		if (result == null) {
			return null;
		}
		this.lastReaderTypes = result.getReaderTypes();
		return result.getResult();
	}

	@Override
	public void openCardReader(String showMsg, ModuleType[] moduleTypes, RFCardType[] rfCardTypes,
									boolean onlyDetectInputReader, boolean onlyDetectFallbackSwipe,
									long timeout, TimeUnit timeoutUnit,
									DeviceEventListener<OpenCardReaderEvent> listener) {
		int seconds = (int) timeoutUnit.toSeconds(timeout);
		final CardReadRequest request = new CardReadRequest(showMsg, moduleTypes, rfCardTypes, onlyDetectInputReader, onlyDetectFallbackSwipe, seconds);
		// Cleared before sending, so getLastReaderTypes returns null until a successful reply has
		// been converted.
		this.lastReaderTypes = null;
		sendAsync(request, seconds + 3, TimeUnit.SECONDS, listener,
				new EventConverter() {
					public OpenCardReaderEvent toOpenEvent(
							CommandResponse response) {
						// Any exception while parsing or casting the reply becomes an error event,
						// so the listener receives an event either way.
						try {
							CommandResponse commandResponse = parseResponse(response);
							if (commandResponse == null) {
								return new OpenCardReaderEvent();
							}
							CardReadResult result = (CardReadResult) commandResponse;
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
		// Set only after sendAsync returns, so cancelCardRead called before then sees the previous
		// session.
		currentRequest = request;
	}
}
