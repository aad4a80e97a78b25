/*
 * Reads a card through the device with one OpenCardReaderCommand, either blocking until the
 * response arrives or running it asynchronously and turning the response into an
 * OpenCardReaderEvent for a listener. The running command is kept in currentRequest so
 * cancelCardRead can stop it from another call. The reader types reported by the last successful
 * response are kept in lastReaderTypes for getLastReaderTypes.
 */
package com.newland.device.cardreader;

import com.newland.device.command.cardreader.CloseCardReaderCommand;
import com.newland.device.command.cardreader.OpenCardReaderCommand;
import com.newland.device.command.cardreader.OpenCardReaderCommand.OpenCardReaderResponse;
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
import com.newland.mtypex.ModuleSupport;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.session.InputSession;

import java.util.concurrent.TimeUnit;

public class CardReaderModule extends BaseModule implements CardReader {

	private DeviceLogger logger = DeviceLoggerFactory
			.getLogger(CardReaderModule.class);

	/**
	 * The read in progress, if any; cancelCardRead clears it.
	 */
	private InputSession currentRequest = null;

	/**
	 * Set from a successful open response; stays null until one arrives, and the async open resets
	 * it to null first.
	 */
	private ModuleType[] lastReaderTypes = null;
	protected final int mode = 1;

	public CardReaderModule(final DeviceContext context) {
		super(context);
	}

	@Override
	public void cancelCardRead() {
		// The field is cleared before cancel is called, so a second cancelCardRead finds null and
		// does not cancel the same session twice.
		if (this.currentRequest != null) {
			InputSession curReq = this.currentRequest;
			this.currentRequest = null;
			curReq.cancel(1);
		}
	}

	@Override
	public void closeCardReader() {
		this.execute(new CloseCardReaderCommand());
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public ModuleType[] getLastReaderTypes() {
		return this.lastReaderTypes;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_CARDREADER;
	}

	@Override
	public ModuleType[] getSupportCardReaderModule() {
		return new ModuleType[] { ModuleType.COMMON_SWIPER,
				ModuleType.COMMON_ICCARDREADER };
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public OpenCardReaderResult openCardReader(final String displayMessage,
			final ModuleType[] moduleTypes, final RFCardType[] rfCardTypes,
			final boolean forceInputPassword, final boolean ignoreChainCheck,
			final long timeout, final TimeUnit timeUnit) {
		// toSeconds truncates and the result is cast to int, so 1500 ms becomes 1 second and
		// anything under a second becomes 0.
		int timeoutSeconds = (int) timeUnit.toSeconds(timeout);
		this.logger.debug("start card reader,timeout:" + timeoutSeconds);
		OpenCardReaderCommand command = new OpenCardReaderCommand(
				displayMessage, moduleTypes, rfCardTypes, forceInputPassword,
				ignoreChainCheck, timeoutSeconds);
		// Stored before the blocking call so a cancelCardRead made while this method waits can
		// reach the command.
		this.currentRequest = command;
		// The device runs with the caller's timeout and the host waits three seconds more, so a
		// 30-second read is given up after 33 seconds.
		OpenCardReaderResponse response = (OpenCardReaderResponse) this.executeWithTimeout(
				command, timeoutSeconds + 3, TimeUnit.SECONDS);
		// A null response returns null and leaves lastReaderTypes unchanged from the previous
		// read.
		if (response == null) {
			return null;
		}
		this.lastReaderTypes = response.getReaderTypes();
		return response.getResult();
	}

	@Override
	public void openCardReader(final String displayMessage,
			final ModuleType[] moduleTypes, final RFCardType[] rfCardTypes,
			final boolean forceInputPassword, final boolean ignoreChainCheck,
			final long timeout, final TimeUnit timeUnit,
			final DeviceEventListener<OpenCardReaderEvent> deviceEventListener) {
		int timeoutSeconds = (int) timeUnit.toSeconds(timeout);
		this.logger.debug("start card reader,timeout:" + timeoutSeconds);
		OpenCardReaderCommand command = new OpenCardReaderCommand(
				displayMessage, moduleTypes, rfCardTypes, forceInputPassword,
				ignoreChainCheck, timeoutSeconds);
		// Cleared before starting, so getLastReaderTypes gives null rather than a stale value
		// until this read's response comes in.
		this.lastReaderTypes = null;

		this.executeAsync(command, timeoutSeconds + 3, TimeUnit.SECONDS,
				deviceEventListener, new ModuleSupport.EventConverter() {

					public OpenCardReaderEvent createEvent(CommandResponse response) {
						OpenCardReaderEvent event = null;
						try {
							// A null result from checkResponse gives an empty event, a response
							// gives an event with the result, and any exception, including a
							// failed cast, is wrapped in the event instead of escaping to the
							// listener.
							CommandResponse rsp = CardReaderModule.this
									.checkResponse(response);
							if (rsp == null) {
								event = new OpenCardReaderEvent();
							} else {
								OpenCardReaderResponse rsp2 = (OpenCardReaderResponse) rsp;
								CardReaderModule.this.lastReaderTypes = rsp2
										.getReaderTypes();
								event = new OpenCardReaderEvent(rsp2.getResult());
							}
						} catch (Exception e) {
							event = new OpenCardReaderEvent(e);
						}
						return event;
					}

					@Override
					public DeviceEvent convert(CommandResponse response) {
						return this.createEvent(response);
					}
				});
		// Set only after executeAsync returns, so cancelCardRead has nothing to cancel while
		// executeAsync is still running.
		this.currentRequest = command;
	}

}
