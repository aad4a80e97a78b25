/*
 * Drives card reading on the device by building an open command (OpenCardCommand,
 * OpenSwiperCommand, OpenIcCardCommand or OpenCardWithAudioCommand) and executing it through
 * BaseModule. The caller's timeout goes to the device in whole seconds, and the local wait is
 * three seconds longer. Blocking variants cast and return the command result directly. Listener
 * variants pass a ResponseListener that turns each response into an OpenCardReaderEvent.
 * pendingCommand lets cancelCardRead reach the latest open command, and cardModuleTypes keeps the
 * module types from the last listener or audio read for getCardModuleTypes.
 */
package com.newland.mpos.payswiff.me.cardreader;

import com.newland.mpos.payswiff.me.command.cardreader.CloseCardReaderCommand;
import com.newland.mpos.payswiff.me.command.cardreader.OpenCardCommand;
import com.newland.mpos.payswiff.me.command.cardreader.OpenCardWithAudioCommand;
import com.newland.mpos.payswiff.me.command.cardreader.OpenIcCardCommand;
import com.newland.mpos.payswiff.me.command.cardreader.OpenSwiperCommand;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.event.DeviceEvent;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;
import com.newland.mpos.payswiff.mtype.log.DeviceLogger;
import com.newland.mpos.payswiff.mtype.log.DeviceLoggerFactory;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.CardReader;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.CardReaderResult;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.CardRule;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.OpenCardType;
import com.newland.mpos.payswiff.mtype.module.common.pin.WorkingKey;
import com.newland.mpos.payswiff.mtype.module.common.swiper.SwipResult;
import com.newland.mpos.payswiff.mtype.module.common.swiper.SwipResultType;
import com.newland.mpos.payswiff.mtypex.AbstractModule.ResponseListener;
import com.newland.mpos.payswiff.mtypex.BaseModule;
import com.newland.mpos.payswiff.mtypex.ModuleContext;
import com.newland.mpos.payswiff.mtypex.command.DeviceCommand;
import com.newland.mpos.payswiff.mtypex.response.CommandResponse;

import java.util.concurrent.TimeUnit;

/**
 * Each openCardReader overload except openCardReaderWithAudio records its command in
 * pendingCommand. The blocking overloads record it before execute, so it is already set while the
 * call waits; the listener overloads record it after execute returns.
 */
public class CardReaderModule extends BaseModule implements CardReader {
	private DeviceLogger logger = DeviceLoggerFactory
			.getLogger(CardReaderModule.class);
	private  DeviceCommand pendingCommand = null;// 用于存放当前等待执行结果的命令，以解决刷卡时取消事件的处理
	/**
	 * Set to null when a listener or audio read starts and filled only from a successful result,
	 * so it stays null after a read that fails or returns nothing. The blocking overloads without
	 * audio leave it untouched.
	 */
	private ModuleType[] cardModuleTypes = null;

	public CardReaderModule(ModuleContext msgHandler) {
		super(msgHandler);
	}

	/**
	 * 获得最近一次读卡返回的模块类型
	 */
    public ModuleType[] getCardModuleTypes() {
		// Returns the field itself rather than a copy, so callers see the same array the module
		// stored.
		return cardModuleTypes;
	}

	@Override
	public void cancelCardRead() {
		// The field is copied and cleared before cancel runs, so a second call to cancelCardRead
		// finds null and does nothing.
		if (pendingCommand != null) {
			DeviceCommand comm = pendingCommand;
			pendingCommand = null;
			comm.cancel();// 发起取消
		}
	}

	@Override
	public void closeCardReader() {
		super.execute(new CloseCardReaderCommand());
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_CARDREADER;
	}

	@Override
	public ModuleType[] getSupportCardReaderModule() {
		// A fixed list of two entries: swiper and IC card.
		return new ModuleType[] { ModuleType.COMMON_SWIPER,
				ModuleType.COMMON_ICCARD };
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public CardReaderResult openCardReader(final OpenCardType[] cardTypes,
			long timeout, TimeUnit timeoutUnit, String authorizeCode,
			CardRule cardRule) {
		// toSeconds truncates and the result is cast to int, so 1500 ms becomes 1. With 30 seconds
		// the device gets 30 and execute waits 33.
		int timeoutSec = (int) timeoutUnit.toSeconds(timeout);
		OpenCardCommand cardReaderCommand = new OpenCardCommand(cardTypes,
				timeoutSec, authorizeCode, cardRule);
		// 记录当前正在处理的命令，以便解决取消时的逻辑处理
		pendingCommand = cardReaderCommand;
		OpenCardCommand.OpenCardCommandResult cmdResult = (OpenCardCommand.OpenCardCommandResult) super.execute(cardReaderCommand,
				timeoutSec + 3, TimeUnit.SECONDS);
		// A null command result becomes an empty module array with a null result type and card
		// type, so the caller always gets a CardReaderResult.
		CardReaderResult result = new CardReaderResult(cmdResult == null ? new ModuleType[0] : cmdResult.getModuleTypes(),
				cmdResult == null ? null : cmdResult.getResultType(), cmdResult == null ? null : cmdResult.getCardType());
		return result;
	}

	@Override
	public void openCardReader(String authorizeCode, final ModuleType[] cardTypes, long timeout,
			TimeUnit timeoutUnit,
			DeviceEventListener<OpenCardReaderEvent> cardListener) {
		int timeoutSec = (int) timeoutUnit.toSeconds(timeout);
		logger.debug("start card reader,timeout:" + timeoutSec);
		OpenSwiperCommand swipCardReaderCommand = new OpenSwiperCommand(
				cardTypes, timeoutSec, authorizeCode);
		// Cleared before starting, so a value left from an earlier read is not visible while this
		// one runs.
		cardModuleTypes = null;
		// Both event and result conversion go through convertResult. A null from extractResult
		// gives an empty OpenCardReaderEvent. Otherwise the response is cast to OpenSwiperResult,
		// and its module types are stored and wrapped. Any exception, including a failed cast, is
		// returned inside the event instead of being thrown to the caller.
		super.execute(swipCardReaderCommand, timeoutSec + 3, TimeUnit.SECONDS,
				cardListener, new ResponseListener() {
					public OpenCardReaderEvent convertResult(
							CommandResponse response) {
						try {
							response = extractResult(response);
							if (response == null) {
								return new OpenCardReaderEvent();
							} else {
								OpenSwiperCommand.OpenSwiperResult cardResult = (OpenSwiperCommand.OpenSwiperResult) response;
								cardModuleTypes = cardResult.getModuleTypes();
								return new OpenCardReaderEvent(cardModuleTypes);
							}
						} catch (Exception e) {
							return new OpenCardReaderEvent(e);
						}
					}

					@Override
					public DeviceEvent convertEvent(
							CommandResponse cmdResponse) {
						// Delegating here makes events and results share one conversion, including
						// its exception handling.
						return convertResult(cmdResponse);
					}
				});
		// 记录当前正在处理的命令，以便解决取消时的逻辑处理
		pendingCommand = swipCardReaderCommand;
	}

	@Override
	public void openCardReader(final ModuleType[] cardTypes,long timeout,
			TimeUnit timeoutUnit, DeviceEventListener<OpenCardReaderEvent> cardListener) {
		int timeoutSec = (int) timeoutUnit.toSeconds(timeout);
		logger.debug("start card reader,timeout:" + timeoutSec);
		OpenIcCardCommand icCardCommand =new OpenIcCardCommand(cardTypes, timeoutSec);
		cardModuleTypes = null;
		// Same flow as the swiper listener overload, but with OpenIcCardCommand and a cast to
		// OpenIcCardResult.
		super.execute(icCardCommand, timeoutSec + 3, TimeUnit.SECONDS,
				cardListener, new ResponseListener() {
					public OpenCardReaderEvent convertResult(
							CommandResponse response) {
						try {
							response = extractResult(response);
							if (response == null) {
								return new OpenCardReaderEvent();
							} else {
								OpenIcCardCommand.OpenIcCardResult cardResult = (OpenIcCardCommand.OpenIcCardResult) response;
								cardModuleTypes = cardResult.getModuleTypes();
								return new OpenCardReaderEvent(cardModuleTypes);
							}
						} catch (Exception e) {
							return new OpenCardReaderEvent(e);
						}
					}

					@Override
					public DeviceEvent convertEvent(
							CommandResponse cmdResponse) {
						return convertResult(cmdResponse);
					}
				});
		//记录当前正在处理的命令，以便解决取消时的逻辑处理
		pendingCommand = icCardCommand;
	}

	@Override
	public void openCardReader(final OpenCardType[] cardTypes, long timeout,
			TimeUnit timeoutUnit, String inputMessage,
			CardRule cardRule, DeviceEventListener<OpenCardReaderEvent> cardListener) {
		int timeoutSec = (int) timeoutUnit.toSeconds(timeout);
		// The authorize-code slot of OpenCardCommand receives inputMessage here.
		OpenCardCommand cardCommand=new OpenCardCommand(cardTypes,
				timeoutSec, inputMessage, cardRule);
		cardModuleTypes = null;
		// Unlike the other two listener overloads, the event built here also carries the result
		// type and card type from OpenCardCommandResult.
		super.execute(cardCommand, timeoutSec + 3, TimeUnit.SECONDS,
				cardListener, new ResponseListener() {
					public OpenCardReaderEvent convertResult(
							CommandResponse response) {
						try {
							response = extractResult(response);
							if (response == null) {
								return new OpenCardReaderEvent();
							} else {
								OpenCardCommand.OpenCardCommandResult cardResult = (OpenCardCommand.OpenCardCommandResult) response;

								cardModuleTypes = cardResult.getModuleTypes();
								return new OpenCardReaderEvent(cardModuleTypes,cardResult.getResultType(),cardResult.getCardType());
							}
						} catch (Exception e) {
							return new OpenCardReaderEvent(e);
						}
					}

					@Override
					public DeviceEvent convertEvent(
							CommandResponse cmdResponse) {
						return convertResult(cmdResponse);
					}
				});
		//记录当前正在处理的命令，以便解决取消时的逻辑处理
		pendingCommand = cardCommand;
	}

	@Override
	public ModuleType[] openCardReader(String authorizeCode, final ModuleType[] cardTypes,
			long timeout, TimeUnit timeoutUnit) {
		int timeoutSec = (int) timeoutUnit.toSeconds(timeout);
		logger.debug("start card reader,timeout:" + timeoutSec);
		OpenSwiperCommand swipCardReaderCommand = new OpenSwiperCommand(
				cardTypes, timeoutSec,authorizeCode);

		// 记录当前正在处理的命令，以便解决取消时的逻辑处理
		pendingCommand = swipCardReaderCommand;
		// Blocking swiper read; a null result becomes an empty array rather than null.
		OpenSwiperCommand.OpenSwiperResult openSwiperResult = (OpenSwiperCommand.OpenSwiperResult) super.execute(
				swipCardReaderCommand, timeoutSec + 3,TimeUnit.SECONDS);

		if (openSwiperResult == null) {
			return new ModuleType[0];
		} else {
			return (openSwiperResult.getModuleTypes());
		}
	}

	@Override
	public ModuleType[] openCardReader(final ModuleType[] cardTypes,
			long timeout, TimeUnit timeoutUnit) {
		int timeoutSec = (int) timeoutUnit.toSeconds(timeout);
		logger.debug("start card reader,timeout:" + timeoutSec);
		OpenIcCardCommand icCardCommand =new OpenIcCardCommand(cardTypes, timeoutSec);

		// 记录当前正在处理的命令，以便解决取消时的逻辑处理
		pendingCommand = icCardCommand;
		// Blocking IC read, with the same null-to-empty-array handling as the swiper read.
		OpenIcCardCommand.OpenIcCardResult execute = (OpenIcCardCommand.OpenIcCardResult) super.execute(icCardCommand, timeoutSec + 3,
				TimeUnit.SECONDS);
		if (execute == null) {
			return new ModuleType[0];
		} else {
			return execute.getModuleTypes();
		}
	}

	/**
	 * timeOut is already in seconds and is not converted. The command is not stored in
	 * pendingCommand, so cancelCardRead does not act on it.
	 */
	@Override
	public SwipResult openCardReaderWithAudio(ModuleType[] cardTypes,
			int timeOut, String inputMessage, byte wkIndex,
			String cardAtrCommand, WorkingKey password, byte[] randomData,
			byte[] violenceCheck, byte[] udk, byte[] ksnData) {
		OpenCardWithAudioCommand openCardWithAudioCommand = new OpenCardWithAudioCommand(
				cardTypes, timeOut, inputMessage, wkIndex, cardAtrCommand,
				password, randomData, violenceCheck, udk, ksnData);
		cardModuleTypes = null;
		OpenCardWithAudioCommand.OpenCardWithAudioResult swipResult = (OpenCardWithAudioCommand.OpenCardWithAudioResult) super.execute(
				openCardWithAudioCommand, timeOut + 3, TimeUnit.SECONDS);
		if (swipResult != null) {
			// Only a SUCCESS result copies track data; any other type is passed back through
			// SwipResult with that type alone.
			if (swipResult.getSwipResultType() == SwipResultType.SUCCESS) {
				// 读卡成功
				cardModuleTypes = swipResult.getModuleTypes();
				ModuleType cardModuleType = null;

				// A single module type is passed on. With zero or several types, cardModuleType
				// stays null, but the full array remains in cardModuleTypes.
				if(cardModuleTypes.length == 1){
					cardModuleType = cardModuleTypes[0];
				}
				return new SwipResult(swipResult.getResultCode() ,
						cardModuleType , 
						swipResult.getFirstTrackData(), swipResult.getSecondTrackData(),swipResult.getThirdTrackData() , null, 
						swipResult.getExtInfo(), swipResult.getAccount()
						, swipResult.getValidDate(), swipResult.getServiceCode());
			} else {
				// 读卡失败
				return new SwipResult(swipResult.getSwipResultType());
			}
		} else {
			// 没有返回结果，按读卡失败处理
			return new SwipResult(SwipResultType.SWIP_FAILED);
		}
	}
}
