/*
 * Drives a K21 card reader: each open call builds a K21OpenCardReaderCommand, replaces the module
 * types with the RF reader alone on the N510 model, and either blocks on executeWithTimeout or
 * starts executeAsync with a converter that turns the response into an event. The device gets the
 * caller's timeout while the host waits three seconds longer. currentRequest holds the running
 * command so cancelCardRead can stop it, and lastReaderTypes is cleared before an async read and
 * filled from a successful response. Both fields belong to this class, separate from the parent's
 * fields of the same names, and the methods here use only these copies.
 */
package com.newland.device.cardreader;

import android.newland.os.NlBuild;

import com.newland.device.command.cardreader.CloseCardReaderCommand;
import com.newland.device.command.k21.cardreader.K21OpenCardReaderCommand;
import com.newland.device.command.k21.cardreader.K21OpenCardReaderCommand.CardReaderFailure;
import com.newland.device.command.k21.cardreader.K21OpenCardReaderCommand.K21OpenCardReaderResponse;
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
import com.newland.mtypex.ModuleSupport;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.session.InputSession;

import java.util.concurrent.TimeUnit;

public class K21CardReaderModule extends CardReaderModule implements K21CardReader {

	private DeviceLogger logger = DeviceLoggerFactory.getLogger(K21CardReaderModule.class);

	/**
	 * Hides the parent's field of the same name; only this class's methods read or write it.
	 */
	private InputSession currentRequest = null;

	/**
	 * Hides the parent's field; getLastReaderTypes here returns this copy.
	 */
	private ModuleType[] lastReaderTypes = null;

	public K21CardReaderModule(DeviceContext context) {
		super(context);
	}

	/**
	 * Lets a caller overwrite the stored types, which the next successful response or async open
	 * will replace again.
	 */
	public void setLastReaderTypes(ModuleType[] lastReaderTypes) {
		this.lastReaderTypes = lastReaderTypes;
	}

	@Override
	public void cancelCardRead() {
		// Clearing the field before cancel keeps a repeated call from cancelling the same session
		// twice.
		if (currentRequest != null) {
			InputSession curReq = currentRequest;
			currentRequest = null;
			curReq.cancel(1);
		}
	}

	@Override
	public void closeCardReader() {
		execute(new CloseCardReaderCommand());
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public ModuleType[] getLastReaderTypes() {
		return lastReaderTypes;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_CARDREADER;
	}

	@Override
	public ModuleType[] getSupportCardReaderModule() {
		// Unlike the parent, the RF card reader is listed as supported alongside the swiper and IC
		// reader.
		return new ModuleType[] { ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARDREADER, ModuleType.COMMON_RFCARDREADER };
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public OpenCardReaderResult openCardReader(String displayMessage, ModuleType[] moduleTypes, RFCardType[] rfCardTypes, boolean forceInputPassword, boolean ignoreChainCheck, long timeout, TimeUnit timeUnit) {
		// The conversion truncates to whole seconds, so 2500 ms becomes 2.
		int timeoutSeconds = (int) timeUnit.toSeconds(timeout);

		// the N510 model only searches with the RF card reader
		if(NlBuild.VERSION.MODEL.equals("N510"))
			moduleTypes = new ModuleType[]{ModuleType.COMMON_RFCARDREADER};


		// The command gets treatedAsSwiper false and SearchCardRule.NORMAL; rfCardTypes and
		// forceInputPassword are not passed to it.
		K21OpenCardReaderCommand command = new K21OpenCardReaderCommand(displayMessage, moduleTypes, false, ignoreChainCheck, timeoutSeconds, SearchCardRule.NORMAL);
		// Added after the command is built, so the device waits the caller's time and the host
		// three seconds more: 30 becomes 33 for the host only.
		timeoutSeconds += 3;
		// Stored before the blocking call so a concurrent cancelCardRead can stop this read.
		currentRequest = command;

		K21OpenCardReaderResponse response = (K21OpenCardReaderResponse) executeWithTimeout(command, timeoutSeconds, TimeUnit.SECONDS);
		// On a null response lastReaderTypes keeps its old value.
		if(response==null){
			return null;
		}
		this.lastReaderTypes = response.getReaderTypes();
		return response.getResult();
	}

	@Override
	@Deprecated
	public void openCardReader(String displayMessage,
							   ModuleType[] moduleTypes,boolean treatedAsSwiper, boolean ignoreChainCheck, long timeout, TimeUnit timeUnit, DeviceEventListener<K21CardReaderEvent> deviceEventListener) {
		int timeoutSeconds = (int) timeUnit.toSeconds(timeout);

		// Same N510 substitution as the blocking open: only the RF reader is searched on that
		// model.
		if(NlBuild.VERSION.MODEL.equals("N510"))
			moduleTypes = new ModuleType[]{ModuleType.COMMON_RFCARDREADER};


		K21OpenCardReaderCommand command = new K21OpenCardReaderCommand(displayMessage, moduleTypes, treatedAsSwiper, ignoreChainCheck, timeoutSeconds, SearchCardRule.NORMAL);
		timeoutSeconds += 3;
		// Cleared so a caller does not see the previous read's types while this one is pending.
		this.lastReaderTypes = null;

		executeAsync(command, timeoutSeconds, TimeUnit.SECONDS, deviceEventListener, new ModuleSupport.EventConverter() {

			public K21CardReaderEvent createEvent(CommandResponse response) {
				K21CardReaderEvent event = null;
				try {
					// Three outcomes: null from checkResponse gives an empty event, a
					// CardReaderFailure gives an event with its detail, and any other response is
					// cast and gives the result; exceptions become an event carrying the
					// exception.
					CommandResponse rsp = K21CardReaderModule.this.checkResponse(response);
					if (rsp == null) {
						event = new K21CardReaderEvent();
					} else if (rsp instanceof CardReaderFailure) {
						CardReaderFailure failure = (CardReaderFailure) rsp;
						event = new K21CardReaderEvent(failure.getDetail());
					} else {
						K21OpenCardReaderResponse rsp2 = (K21OpenCardReaderResponse) rsp;
						// Updated only when a normal response arrives, not on failure or error.
						lastReaderTypes = rsp2.getReaderTypes();
						event = new K21CardReaderEvent(rsp2.getResult());
					}
				} catch (Exception e) {
					event = new K21CardReaderEvent(e);
				}
				return event;
			}

			@Override
			public DeviceEvent convert(CommandResponse response) {
				return createEvent(response);
			}
		});
		// Assigned after executeAsync returns, so cancelCardRead cannot reach this command before
		// that point.
		currentRequest = command;
	}

	@Override
	public void openCardReader(String displayMessage,
							   ModuleType[] moduleTypes, RFCardType[] rfCardTypes, final boolean treatedAsSwiper, boolean ignoreChainCheck, long timeout, TimeUnit timeUnit, DeviceEventListener<OpenCardReaderEvent> deviceEventListener) {
		// Truncated to whole seconds as in the other open methods.
		int timeoutSeconds = (int) timeUnit.toSeconds(timeout);

		if(NlBuild.VERSION.MODEL.equals("N510")) {
			moduleTypes = new ModuleType[]{ModuleType.COMMON_RFCARDREADER};
		}
		// treatedAsSwiper is passed through, but rfCardTypes is not given to the command.
		K21OpenCardReaderCommand command = new K21OpenCardReaderCommand(displayMessage, moduleTypes, treatedAsSwiper, ignoreChainCheck, timeoutSeconds, SearchCardRule.NORMAL);
		timeoutSeconds += 3;
		this.lastReaderTypes = null;

		executeAsync(command, timeoutSeconds, TimeUnit.SECONDS, deviceEventListener, new ModuleSupport.EventConverter() {

			public OpenCardReaderEvent createEvent(CommandResponse response) {
				OpenCardReaderEvent event = null;
				try {
					// No CardReaderFailure branch here: a null result gives an empty event, any
					// other response is cast to K21OpenCardReaderResponse, and a thrown exception
					// becomes an event holding it.
					CommandResponse rsp = K21CardReaderModule.this.checkResponse(response);
					if (rsp == null) {
						event = new OpenCardReaderEvent();
					} else {
						K21OpenCardReaderResponse rsp2 = (K21OpenCardReaderResponse) rsp;
						lastReaderTypes = rsp2.getReaderTypes();
						event = new OpenCardReaderEvent(rsp2.getResult());
					}
				} catch (Exception e) {
					event = new OpenCardReaderEvent(e);
				}
				return event;
			}

			@Override
			public DeviceEvent convert(CommandResponse response) {
				return createEvent(response);
			}
		});
		currentRequest = command;
	}

	@Override
	public void openCardReader(ModuleType[] moduleTypes, boolean ignoreChainCheck, long timeout, TimeUnit timeUnit, DeviceEventListener<K21CardReaderEvent> deviceEventListener, SearchCardRule cardRule) {
		int timeoutSeconds = (int) timeUnit.toSeconds(timeout);

		if(NlBuild.VERSION.MODEL.equals("N510"))
			moduleTypes = new ModuleType[]{ModuleType.COMMON_RFCARDREADER};


		// No display message is sent, and the caller's SearchCardRule replaces NORMAL.
		K21OpenCardReaderCommand command = new K21OpenCardReaderCommand(null, moduleTypes, false, ignoreChainCheck, timeoutSeconds, cardRule);
		timeoutSeconds += 3;
		// Reset so only this read's response can fill the types.
		this.lastReaderTypes = null;

		executeAsync(command, timeoutSeconds, TimeUnit.SECONDS, deviceEventListener, new ModuleSupport.EventConverter() {

			public K21CardReaderEvent createEvent(CommandResponse response) {
				K21CardReaderEvent event = null;
				try {
					// Same mapping as the deprecated listener variant: empty, failure detail,
					// result, or exception.
					CommandResponse rsp = K21CardReaderModule.this.checkResponse(response);
					if (rsp == null) {
						event = new K21CardReaderEvent();
					} else if (rsp instanceof CardReaderFailure) {
						CardReaderFailure failure = (CardReaderFailure) rsp;
						event = new K21CardReaderEvent(failure.getDetail());
					} else {
						K21OpenCardReaderResponse rsp2 = (K21OpenCardReaderResponse) rsp;
						lastReaderTypes = rsp2.getReaderTypes();
						event = new K21CardReaderEvent(rsp2.getResult());
					}
				} catch (Exception e) {
					event = new K21CardReaderEvent(e);
				}
				return event;
			}

			@Override
			public DeviceEvent convert(CommandResponse response) {
				return createEvent(response);
			}

		});
		currentRequest = command;
	}

	@Override
	public void openCardReaderAndCheckTrackData(String displayMessage,
			ModuleType[] moduleTypes, boolean ignoreChainCheck,
			SwiperReadModel[] needCheckTracks, long timeout, TimeUnit timeUnit,
			DeviceEventListener<K21CardReaderEvent> deviceEventListener) {

		int timeoutSeconds = (int) timeUnit.toSeconds(timeout);

		if(NlBuild.VERSION.MODEL.equals("N510"))
			moduleTypes = new ModuleType[]{ModuleType.COMMON_RFCARDREADER};


		// This command constructor takes the tracks to check; ignoreChainCheck and a search rule
		// are not passed to it.
		K21OpenCardReaderCommand command = new K21OpenCardReaderCommand(displayMessage, moduleTypes, false, needCheckTracks, timeoutSeconds);
		timeoutSeconds += 3;
		this.lastReaderTypes = null;

		executeAsync(command, timeoutSeconds, TimeUnit.SECONDS, deviceEventListener, new ModuleSupport.EventConverter() {

			public K21CardReaderEvent createEvent(CommandResponse response) {
				K21CardReaderEvent event = null;
				try {
					// A null check gives an empty event, a CardReaderFailure its detail, and a
					// normal response its result plus the reader types.
					CommandResponse rsp = K21CardReaderModule.this.checkResponse(response);
					if (rsp == null) {
						event = new K21CardReaderEvent();
					} else if (rsp instanceof CardReaderFailure) {
						CardReaderFailure failure = (CardReaderFailure) rsp;
						event = new K21CardReaderEvent(failure.getDetail());
					} else {
						K21OpenCardReaderResponse rsp2 = (K21OpenCardReaderResponse) rsp;
						lastReaderTypes = rsp2.getReaderTypes();
						event = new K21CardReaderEvent(rsp2.getResult());
					}
				} catch (Exception e) {
					event = new K21CardReaderEvent(e);
				}
				return event;
			}

			@Override
			public DeviceEvent convert(CommandResponse response) {
				return createEvent(response);
			}


		});
		// Stored after executeAsync returns, as in the other async opens.
		currentRequest = command;
	}

}
