/*
 * Reads single keys and keyboard entries from the device. A single-key read blocks on a timed
 * command and returns the key code. Number, amount, string and password reads start an
 * asynchronous command and store it as the pending reading so cancelLastReading can stop it. They
 * then pass the reply to an inner converter that builds a KeyBoardReadingEvent for the caller's
 * listener. All three converters share one rule: a null checked reply, or a raw reply with the
 * cancel key code, gives an event built with no arguments. A full result gives a completed event,
 * any other raw reply gives an incomplete event with its partial value, and exceptions give an
 * error event.
 */
package com.newland.me.keyboard;

import com.newland.me.command.keyboard.KeyTimeoutSetting;
import com.newland.me.command.keyboard.KeyboardInput;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.keyboard.KeyBoard;
import com.newland.mtype.module.common.keyboard.KeyBoardReadingEvent;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.EventSupport;
import com.newland.mtypex.response.CommandResponse;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class KeyBoardModule extends BaseModule implements KeyBoard {

	private DeviceLogger logger = DeviceLoggerFactory.getLogger(KeyBoardModule.class);
	/**
	 * Key code in a raw reply that the converters handle like a null reply, giving an event with
	 * no value.
	 */
	private static final int CANCEL_KEY_CODE = 6;
	/**
	 * The most recent entry started by a read method. Each new read overwrites it, and a finished
	 * reading is not cleared from it.
	 */
	private KeyboardInput pendingReading;

	public KeyBoardModule(DeviceContext deviceContext) {
		super(deviceContext);
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_KEYBOARD;
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public byte read() {
		throw new UnsupportedOperationException("not supported this method yet!");
	}

	@Override
	public void cancelLastReading() {
		if(pendingReading!=null){
			KeyboardInput sp = pendingReading;
			// The field is cleared before cancel runs, so a second cancelLastReading does nothing
			// and the field stays cleared even if cancel throws.
			pendingReading = null;
			sp.cancel();
		}
	}

	@Override
	public byte read(long timeout, TimeUnit timeUnit) {

		// The device gets the timeout in milliseconds cast to int, and the local wait adds 1000
		// ms. For example, 5 s gives 5000 on the device and a 6000 ms local wait.
		long timeoutMs = timeUnit.toMillis(timeout);
		KeyTimeoutSetting setTimeout = new KeyTimeoutSetting((int) timeoutMs);
		KeyTimeoutSetting.KeyValueResponse r = (KeyTimeoutSetting.KeyValueResponse) executeWithTimeout(setTimeout,timeoutMs+1000, TimeUnit.MILLISECONDS);
		// Keeps only the low 8 bits of the key code, so codes above 127 come back as negative
		// bytes.
		return (byte) (0xff&r.getKeyCode());
	}

	@Override
	public void readNumber(DispType dispType, String title, String subTitle,
			int maxValue, int minValue, long timeout, TimeUnit timeUnit,
			DeviceEventListener<KeyBoardReadingEvent<BigDecimal>> eventListener) {
		// The timeout is cut to whole seconds first, so 2500 ms becomes 2000 ms on the device with
		// a 5 s local wait. A timeout under one second gives the device 0 ms.
		int timeoutSeconds = (int) (timeUnit.toSeconds(timeout));
		// Besides the converter, the second argument is the only value that differs between the
		// four entry reads: 2 here, 1 for amounts, 3 for strings and 4 for passwords.
		KeyboardInput inputData = new KeyboardInput(
				(int) (TimeUnit.SECONDS.toMillis(timeoutSeconds)), 2, maxValue,
				minValue, dispType, title, subTitle);
		executeAsync(inputData, timeoutSeconds + 3, TimeUnit.SECONDS, eventListener, new NumberListener());
		// The reading is stored only after executeAsync returns, so a cancel made before then
		// finds the previous reading or none.
		this.pendingReading = inputData;
	}

	@Override
	public void readAmt(DispType dispType, String title, String subTitle,
			int maxValue, int minValue, long timeout, TimeUnit timeUnit,
			DeviceEventListener<KeyBoardReadingEvent<BigDecimal>> eventListener) {
		int timeoutSeconds = (int) (timeUnit.toSeconds(timeout));
		KeyboardInput inputData = new KeyboardInput(
				(int) (TimeUnit.SECONDS.toMillis(timeoutSeconds)), 1, maxValue,
				minValue, dispType, title, subTitle);
		executeAsync(inputData, timeoutSeconds + 3, TimeUnit.SECONDS, eventListener, new AmountListener());
		this.pendingReading = inputData;
	}

	@Override
	public void readString(DispType dispType, String title,
			String subTitle, int maxValue, int minValue, long timeout,
			TimeUnit timeUnit,
			DeviceEventListener<KeyBoardReadingEvent<String>> eventListener) {
		int timeoutSeconds = (int) (timeUnit.toSeconds(timeout));
		KeyboardInput cmdInputData = new KeyboardInput(
				(int) (TimeUnit.SECONDS.toMillis(timeoutSeconds)), 3, maxValue,
				minValue, dispType, title, subTitle);
		logger.debug("CmdInputData cmdInputData = new CmdInputData");
		// String entry reuses PasswordListener, so both text reads take their value from getText
		// in the same way.
		executeAsync(cmdInputData, timeoutSeconds + 3, TimeUnit.SECONDS, eventListener,new PasswordListener());
		this.pendingReading = cmdInputData;
	}

	@Override
	public void readPwd(DispType dispType, String title, String subTitle,
			int maxValue, int minValue, long timeout, TimeUnit timeUnit,
			DeviceEventListener<KeyBoardReadingEvent<String>> eventListener) {
		int timeoutSeconds = (int) (timeUnit.toSeconds(timeout));
		KeyboardInput cmdInputData = new KeyboardInput(
				(int) (TimeUnit.SECONDS.toMillis(timeoutSeconds)), 4, maxValue,
				minValue, dispType, title, subTitle);
		executeAsync(cmdInputData, timeoutSeconds + 3, TimeUnit.SECONDS, eventListener,new PasswordListener());
		this.pendingReading = cmdInputData;
	}

	@Override
	public InputStream getInputStream(long timeout) {
		throw new UnsupportedOperationException("not support this method yet!");
	}


	/**
	 * Builds BigDecimal events from getValueDecimal of either reply type.
	 */
	class NumberListener implements EventSupport.EventConverter {

		private NumberListener() {
		}

		public KeyBoardReadingEvent<BigDecimal> convert(CommandResponse r) {

			KeyBoardReadingEvent<BigDecimal> event;
			try {
				// Any exception from checkResponse or from the casts below becomes an error event
				// instead of reaching the caller.
				CommandResponse keyboardResp = checkResponse(r);
				if (keyboardResp == null) {
					event = new KeyBoardReadingEvent<BigDecimal>();
				} else if (keyboardResp instanceof KeyboardInput.KeyInputResult) {
					KeyboardInput.KeyInputResult keyInputResult = (KeyboardInput.KeyInputResult) keyboardResp;
					event = new KeyBoardReadingEvent<BigDecimal>(true, keyInputResult.getValueDecimal());
				} else {
					// Any non-null reply that is not a full result is cast as raw. A different
					// type raises ClassCastException, which the catch turns into an error event.
					KeyboardInput.KeyInputResultRaw inputResultRaw = (KeyboardInput.KeyInputResultRaw) keyboardResp;
					if (inputResultRaw.getKeyCode() == CANCEL_KEY_CODE) {
						event = new KeyBoardReadingEvent<BigDecimal>();
					} else {
						event = new KeyBoardReadingEvent<BigDecimal>(false, inputResultRaw.getValueDecimal());
					}
				}
			} catch (Exception e) {
				event = new KeyBoardReadingEvent<BigDecimal>(e);
			}
			return event;

		}

		@Override
		public DeviceEvent toEvent(CommandResponse r) {
			// toEvent hands the typed event from convert to the base class's event support.
			return convert(r);
		}
	}

	/**
	 * Follows the same rules as NumberListener but takes values from getAmount instead.
	 */
	class AmountListener implements EventSupport.EventConverter {

		private AmountListener() {
		}

		public KeyBoardReadingEvent<BigDecimal> convert(CommandResponse r) {

			KeyBoardReadingEvent<BigDecimal> event;
			try {
				CommandResponse keyboardResp = checkResponse(r);
				if (keyboardResp == null) {
					event = new KeyBoardReadingEvent<BigDecimal>();
				} else if (keyboardResp instanceof KeyboardInput.KeyInputResult) {
					KeyboardInput.KeyInputResult keyInputResult = (KeyboardInput.KeyInputResult) keyboardResp;
					event = new KeyBoardReadingEvent<BigDecimal>(true, keyInputResult.getAmount());
				} else {
					KeyboardInput.KeyInputResultRaw inputResultRaw = (KeyboardInput.KeyInputResultRaw) keyboardResp;
					if (inputResultRaw.getKeyCode() == CANCEL_KEY_CODE) {
						event = new KeyBoardReadingEvent<BigDecimal>();
					} else {
						event = new KeyBoardReadingEvent<BigDecimal>(false, inputResultRaw.getAmount());
					}
				}
			} catch (Exception e) {
				event = new KeyBoardReadingEvent<BigDecimal>(e);
			}
			return event;

		}

		@Override
		public DeviceEvent toEvent(CommandResponse r) {
			return convert(r);
		}
	}

	/**
	 * Follows the same rules, but takes values from getText, so its events carry a String.
	 */
	class PasswordListener implements EventSupport.EventConverter {

		private PasswordListener() {
		}

		public KeyBoardReadingEvent<String> convert(CommandResponse r) {

			KeyBoardReadingEvent<String> event;
			try {
				CommandResponse keyboardResp = checkResponse(r);
				if (keyboardResp == null) {
					event = new KeyBoardReadingEvent<String>();

				} else if (keyboardResp instanceof KeyboardInput.KeyInputResult) {
					KeyboardInput.KeyInputResult keyInputResult = (KeyboardInput.KeyInputResult) keyboardResp;
					event = new KeyBoardReadingEvent<String>(true, keyInputResult.getText());
				} else {
					KeyboardInput.KeyInputResultRaw inputResultRaw = (KeyboardInput.KeyInputResultRaw) keyboardResp;
					if (inputResultRaw.getKeyCode() == CANCEL_KEY_CODE) {
						event = new KeyBoardReadingEvent<String>();
					} else {
						event = new KeyBoardReadingEvent<String>(false, inputResultRaw.getText());
					}
				}
			} catch (Exception e) {
				event = new KeyBoardReadingEvent<String>(e);
			}
			return event;

		}

		@Override
		public DeviceEvent toEvent(CommandResponse r) {
			return convert(r);
		}
	}

}
