/*
 * Reads keypad input from the device by sending an InputCommand that carries a mode number, length
 * limits, display type, prompts and a device timeout. The four read methods send asynchronously
 * through the base module's sendCommandWithTimeoutAndListener. One of the three inner callbacks
 * turns the response into a KeyBoardReadingEvent holding text, an amount or a decimal, an empty
 * event, or the caught exception. The last command sent is kept in pendingReading so that
 * cancelLastReading can cancel it, and each new read replaces it. read(int, TimeUnit) is
 * synchronous and returns a single key code.
 */
package com.newland.mpos.payswiff.me.keyboard;

import com.newland.mpos.payswiff.me.input.InputCommand;
import com.newland.mpos.payswiff.me.input.InputCommand.InputResult;
import com.newland.mpos.payswiff.me.input.TimeoutCommand;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.event.DeviceEvent;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;
import com.newland.mpos.payswiff.mtype.log.DeviceLogger;
import com.newland.mpos.payswiff.mtype.log.DeviceLoggerFactory;
import com.newland.mpos.payswiff.mtype.module.common.keyboard.KeyBoard;
import com.newland.mpos.payswiff.mtype.module.common.keyboard.KeyBoardReadingEvent;
import com.newland.mpos.payswiff.mtype.module.common.lcd.DispType;
import com.newland.mpos.payswiff.mtypex.AsyncCommandHandler;
import com.newland.mpos.payswiff.mtypex.BaseModule;
import com.newland.mpos.payswiff.mtypex.ModuleContext;
import com.newland.mpos.payswiff.mtypex.response.CommandResponse;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * 键盘模块实现.
 */
public class KeyBoardAdapter extends BaseModule implements KeyBoard {
    /**
     * Holds the last command sent by any read method. It is replaced by each read and set back to
     * null by cancelLastReading.
     */
    private InputCommand pendingReading;

    private DeviceLogger logger = DeviceLoggerFactory.getLogger(KeyBoardAdapter.class);

    /**
     * A response carrying this key code is turned into an empty event by every callback, not into
     * a value.
     */
    private static final int EMPTY_CODE = 0x06;

    /**
     * constructor.
     *
     * @param context module context
     */
    public KeyBoardAdapter(ModuleContext context) {
        super(context);
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_KEYBOARD;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public void readString(DispType dispType, String timeoutPrompt, String inputPrompt, int minLen, int maxLen, long timeout,
                           TimeUnit tu, DeviceEventListener<KeyBoardReadingEvent<String>> listener) {
        // toSeconds truncates, so 1500 ms becomes 1 s and anything under a second becomes 0, which
        // is then sent as 0 ms.
        int timeoutSec = (int) tu.toSeconds(timeout);

        // The second argument picks the input mode: readString passes 3, readPwd 4, readAmt 1 and
        // readNumber 2.
        InputCommand cmdInputData = new InputCommand((int) TimeUnit.SECONDS.toMillis(timeoutSec),
                3, minLen, maxLen, dispType, timeoutPrompt, inputPrompt);
        logger.debug("CmdInputData cmdInputData = new CmdInputData");
        // The host waits 3 seconds longer than the device timeout, e.g. 30 s on the device gives a
        // 33 s wait here.
        sendCommandWithTimeoutAndListener(cmdInputData, timeoutSec + 3, TimeUnit.SECONDS, listener,
                new StringCallback());
        // This is assigned only after the send call returns, so until then cancelLastReading still
        // targets the previous command.
        pendingReading = cmdInputData;
    }

    @Override
    public void readPwd(DispType dispType, String timeoutPrompt, String inputPrompt, int minLen, int maxLen, long timeout,
                        TimeUnit tu, DeviceEventListener<KeyBoardReadingEvent<String>> listener) {
        int timeoutSec = (int) tu.toSeconds(timeout);

        InputCommand cmdInputData = new InputCommand((int) TimeUnit.SECONDS.toMillis(timeoutSec),
                4, minLen, maxLen, dispType, timeoutPrompt, inputPrompt);
        // Same as readString except for mode 4; StringCallback still returns the entered text.
        sendCommandWithTimeoutAndListener(cmdInputData, timeoutSec + 3, TimeUnit.SECONDS, listener,
                new StringCallback());
        pendingReading = cmdInputData;
    }

    @Override
    public void readAmt(DispType dispType, String timeoutPrompt, String inputPrompt, int minLen, int maxLen, long timeout,
                        TimeUnit tu, DeviceEventListener<KeyBoardReadingEvent<BigDecimal>> listener) {
        int timeoutSec = (int) tu.toSeconds(timeout);

        InputCommand cmdInputData = new InputCommand((int) TimeUnit.SECONDS.toMillis(timeoutSec),
                1, minLen, maxLen, dispType, timeoutPrompt, inputPrompt);
        // AmountCallback fills the event from getAmount of the response.
        sendCommandWithTimeoutAndListener(cmdInputData, timeoutSec + 3, TimeUnit.SECONDS, listener, new AmountCallback());
        pendingReading = cmdInputData;
    }

    @Override
    public void readNumber(DispType dispType, String timeoutPrompt, String inputPrompt, int minLen, int maxLen, long timeout,
                           TimeUnit tu, DeviceEventListener<KeyBoardReadingEvent<BigDecimal>> listener) {
        int timeoutSec = (int) tu.toSeconds(timeout);

        InputCommand cmdInputData = new InputCommand((int) TimeUnit.SECONDS.toMillis(timeoutSec),
                2, minLen, maxLen, dispType, timeoutPrompt, inputPrompt);
        // NumberCallback fills the event from getDecimal of the response.
        sendCommandWithTimeoutAndListener(cmdInputData, timeoutSec + 3, TimeUnit.SECONDS, listener, new NumberCallback());
        pendingReading = cmdInputData;
    }

    @Override
    public void cancelLastReading() {
        if (pendingReading != null) {
            InputCommand reading = pendingReading;
            // The field is cleared before cancel runs, so a second call finds null and does
            // nothing, even if cancel throws.
            pendingReading = null;
            reading.cancel();
        }
    }

    @Override
    public byte read() {
        throw new UnsupportedOperationException("me series not supported this method yet!");
    }

    @Override
    public byte read(int timeout, TimeUnit tu) {
        // For example, 5 seconds becomes 5000 ms for the device, and the host waits 6000 ms for
        // the reply.
        long timeoutMs = tu.toMillis(timeout);
        TimeoutCommand tc = new TimeoutCommand((int) timeoutMs);
        TimeoutCommand.TimeoutResult tr = (TimeoutCommand.TimeoutResult) sendCommandWithTimeout(tc, timeoutMs + 1000,
                TimeUnit.MILLISECONDS);
        return tr.getKeyCode();
    }

    @Override
    public InputStream getInputStream(long timeout) {
        throw new UnsupportedOperationException("me series not support this method yet!");
    }

    /**
     * Used by readString and readPwd to turn a response into a String event.
     */
    class StringCallback implements AsyncCommandHandler.ResponseListener {

        @Override
        public DeviceEvent convertResult(CommandResponse result) {
            return parseString(result);
        }

        public KeyBoardReadingEvent<String> parseString(CommandResponse result) {
            try {
                KeyBoardReadingEvent<String> event;
                // If the base module's processResult gives back null, the event carries no value.
                result = processResult(result);
                if (result == null) {
                    event = new KeyBoardReadingEvent<>();
                } else {
                    InputResult ir = (InputResult) result;
                    if (ir.getKeyCode() == EMPTY_CODE) {
                        event = new KeyBoardReadingEvent<>();
                    } else {
                        event = new KeyBoardReadingEvent<>(ir.getText());
                    }
                }
                return event;
            } catch (Exception e) {
                // Any exception is returned inside the event instead of being thrown, including a
                // ClassCastException when the response is not an InputResult.
                return new KeyBoardReadingEvent<>(e);
            }
        }
    }

    /**
     * Used by readAmt; it follows the same null, empty-code and exception rules as StringCallback.
     */
    class AmountCallback implements AsyncCommandHandler.ResponseListener {
        @Override
        public DeviceEvent convertResult(CommandResponse result) {
            return parseAmount(result);
        }

        public KeyBoardReadingEvent<BigDecimal> parseAmount(CommandResponse result) {
            try {
                KeyBoardReadingEvent<BigDecimal> event;
                result = processResult(result);
                if (result == null) {
                    event = new KeyBoardReadingEvent<>();
                } else {
                    InputResult ir = (InputResult) result;
                    if (ir.getKeyCode() == EMPTY_CODE) {
                        event = new KeyBoardReadingEvent<>();
                    } else {
                        event = new KeyBoardReadingEvent<>(ir.getAmount());
                    }
                }
                return event;
            } catch (Exception e) {
                return new KeyBoardReadingEvent<>(e);
            }
        }
    }

    /**
     * Used by readNumber; it follows the same rules as StringCallback but reads getDecimal.
     */
    class NumberCallback implements AsyncCommandHandler.ResponseListener {
        @Override
        public DeviceEvent convertResult(CommandResponse result) {
            return parseNumber(result);
        }

        public KeyBoardReadingEvent<BigDecimal> parseNumber(CommandResponse result) {
            try {
                KeyBoardReadingEvent<BigDecimal> event;
                result = processResult(result);
                if (result == null) {
                    event = new KeyBoardReadingEvent<>();
                } else {
                    InputResult ir = (InputResult) result;
                    if (ir.getKeyCode() == EMPTY_CODE) {
                        event = new KeyBoardReadingEvent<>();
                    } else {
                        event = new KeyBoardReadingEvent<>(ir.getDecimal());
                    }
                }
                return event;
            } catch (Exception e) {
                return new KeyBoardReadingEvent<>(e);
            }
        }
    }
}
