/*
 * Reads keypad input from the device. read(timeout, unit) blocks on a DelayRequest for one key.
 * The four read methods each start an asynchronous InputRequest and remember it in currentReading,
 * so that cancelLastReading can cancel it. An inner converter then turns each device response into
 * a KeyBoardReadingEvent for the listener. The converters differ only in which value they take
 * from the result: text, amount or decimal value. getInputStream and read() always throw
 * UnsupportedOperationException.
 */
package com.newland.keyboard;

import com.newland.input.DelayRequest;
import com.newland.input.InputRequest;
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
import com.newland.mtypex.EventDispatcher.EventConverter;
import com.newland.mtypex.command.CommandResponse;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class KeyBoardModule extends BaseModule implements KeyBoard {

    /**
     * The key code in an InputDataResult that makes the converters return an empty event instead
     * of the entered value.
     */
    private static final int CANCEL_CODE = 6;

    private DeviceLogger logger = DeviceLoggerFactory.getLogger(KeyBoardModule.class);

    /**
     * 这家伙，还是有模式区别滴
     */
    protected final int mode;

    /**
     * Holds the latest asynchronous input request. Each read method overwrites it, so only the
     * most recent one can be cancelled.
     */
    private InputRequest currentReading;

    public KeyBoardModule(DeviceContext deviceContext) {
        super(deviceContext);
        this.mode = 3;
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
    public String getExModuleType() {
        return null;
    }

    @Override
    public InputStream getInputStream(long timeout) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void cancelLastReading() {
        // Clearing the field before calling cancel makes a second call do nothing, instead of
        // cancelling the same request twice.
        if (currentReading != null) {
            InputRequest request = currentReading;
            currentReading = null;
            request.cancel(3);
        }
    }

    @Override
    public byte read() {
        throw new UnsupportedOperationException("not supported this method yet!");
    }


    @Override
    public byte read(long timeout, TimeUnit timeUnit) {

        // The device gets the full timeout in milliseconds, while the host waits one extra second.
        // For example, 5 s becomes a 5000 ms request and a 6000 ms wait.
        long millis = timeUnit.toMillis(timeout);
        DelayRequest.DelayResult result = (DelayRequest.DelayResult) executeWithin(new DelayRequest((int) millis), millis + 1000, TimeUnit.MILLISECONDS);
        // Keeps only the low 8 bits of the returned key code.
        return (byte) (result.getKeyCode() & 0xff);
    }

    @Override
    public void readNumber(DispType dispType, String pinPadTip, String amountTip, int minLength, int maxLength, long timeout, TimeUnit timeUnit, DeviceEventListener<KeyBoardReadingEvent<BigDecimal>> listener) {
        // The timeout is truncated to whole seconds, and the device gets that rounded value back
        // in milliseconds while the host waits 3 seconds more. For example, 1500 ms gives 1000 ms
        // on the device and a 4 s wait; anything under one second gives the device 0.
        int tmeoutInSec = (int) timeUnit.toSeconds(timeout);

        // Input type 2 is paired with DecimalReadingHandler. readAmt uses 1 with
        // AmountReadingHandler, readString uses 3, and readPwd uses 4, both with
        // StringReadingHandler.
        InputRequest request = new InputRequest((int) TimeUnit.SECONDS.toMillis(tmeoutInSec),
                2, minLength, maxLength, dispType, pinPadTip, amountTip);

        // The handler converts each response before the listener sees it. The request is stored
        // only after executeAsync returns.
        executeAsync(request, tmeoutInSec + 3, TimeUnit.SECONDS, listener, new DecimalReadingHandler());

        //save current request
        currentReading = request;
    }

    @Override
    public void readString(DispType dispType, String pinPadTip, String amountTip, int minLength, int maxLength, long timeout, TimeUnit timeUnit, DeviceEventListener<KeyBoardReadingEvent<String>> listener) {
        int tmeoutInSec = (int) timeUnit.toSeconds(timeout);
        InputRequest request = new InputRequest((int) TimeUnit.SECONDS.toMillis(tmeoutInSec),
                3, minLength, maxLength, dispType, pinPadTip, amountTip);

        executeAsync(request, tmeoutInSec + 3, TimeUnit.SECONDS, listener, new StringReadingHandler());

        //save current request
        currentReading = request;
    }

    @Override
    public void readAmt(DispType dispType, String pinPadTip, String amountTip, int minLength, int maxLength, long timeout, TimeUnit timeUnit, DeviceEventListener<KeyBoardReadingEvent<BigDecimal>> listener) {
        int tmeoutInSec = (int) timeUnit.toSeconds(timeout);

        // Amount input, type 1, pairs with AmountReadingHandler, whose values come from getAmount.
        InputRequest request = new InputRequest((int) TimeUnit.SECONDS.toMillis(tmeoutInSec),
                1, minLength, maxLength, dispType, pinPadTip, amountTip);

        executeAsync(request, tmeoutInSec + 3, TimeUnit.SECONDS, listener, new AmountReadingHandler());

        //save current request
        currentReading = request;
    }

    @Override
    public void readPwd(DispType dispType, String pinPadTip, String amountTip, int minLength, int maxLength, long timeout, TimeUnit timeUnit, DeviceEventListener<KeyBoardReadingEvent<String>> listener) {
        int tmeoutInSec = (int) timeUnit.toSeconds(timeout);
        // Password input shares StringReadingHandler with readString; only the input type differs.
        InputRequest request = new InputRequest((int) TimeUnit.SECONDS.toMillis(tmeoutInSec),
                4, minLength, maxLength, dispType, pinPadTip, amountTip);

        executeAsync(request, tmeoutInSec + 3, TimeUnit.SECONDS, listener, new StringReadingHandler());

        //save current request
        currentReading = request;
    }

    /**
     * Turns each asynchronous response into a text event. It is an inner class so it can call the
     * module's processResponse. Used by readString and readPwd.
     */
    class StringReadingHandler implements EventConverter {
        private StringReadingHandler() {}

        public KeyBoardReadingEvent<String> convert(CommandResponse commandResponse) {
            KeyBoardReadingEvent keyBoardReadingEvent;
            try {
                // processResponse runs first, and a null result becomes an empty event.
                commandResponse = processResponse(commandResponse);
                if (commandResponse == null) {
                    keyBoardReadingEvent = new KeyBoardReadingEvent<String>();
                } else {
                    // An InputKeyResult becomes an event whose first argument is true, carrying
                    // its text. Any other response is cast to InputDataResult and gets false,
                    // unless its key code is CANCEL_CODE.
                    if (commandResponse instanceof InputRequest.InputKeyResult) {
                        InputRequest.InputKeyResult keyResult = (InputRequest.InputKeyResult) commandResponse;
                        keyBoardReadingEvent = new KeyBoardReadingEvent<String>(true, keyResult.getText());

                    } else {
                        InputRequest.InputDataResult dataResult = (InputRequest.InputDataResult) commandResponse;
                        if (dataResult.getKeyCode() == CANCEL_CODE) {
                            keyBoardReadingEvent = new KeyBoardReadingEvent<String>();
                        } else {
                            keyBoardReadingEvent = new KeyBoardReadingEvent<String>(false, dataResult.getText());
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including a ClassCastException from an unexpected response type, is
                // returned inside the event rather than thrown to the dispatcher.
                keyBoardReadingEvent = new KeyBoardReadingEvent<String>(e);
            }
            return keyBoardReadingEvent;
        }

        @Override
        public DeviceEvent toEvent(CommandResponse commandResponse) {
            // Entry point for the dispatcher; delegates to convert.
            return convert(commandResponse);
        }
    }

    /**
     * Follows the same steps as StringReadingHandler but reads getAmount from the result. Used by
     * readAmt.
     */
    class AmountReadingHandler implements EventConverter {
        private AmountReadingHandler() {}

        public KeyBoardReadingEvent<BigDecimal> convert(CommandResponse commandResponse) {
            KeyBoardReadingEvent keyBoardReadingEvent;
            try {
                commandResponse = processResponse(commandResponse);
                if (commandResponse == null) {
                    keyBoardReadingEvent = new KeyBoardReadingEvent<BigDecimal>();
                } else {
                    if (commandResponse instanceof InputRequest.InputKeyResult) {
                        InputRequest.InputKeyResult keyResult = (InputRequest.InputKeyResult) commandResponse;
                        keyBoardReadingEvent = new KeyBoardReadingEvent<BigDecimal>(true, keyResult.getAmount());

                    } else {
                        InputRequest.InputDataResult dataResult = (InputRequest.InputDataResult) commandResponse;
                        if (dataResult.getKeyCode() == CANCEL_CODE) {
                            keyBoardReadingEvent = new KeyBoardReadingEvent<BigDecimal>();
                        } else {
                            keyBoardReadingEvent = new KeyBoardReadingEvent<BigDecimal>(false, dataResult.getAmount());
                        }
                    }
                }
            } catch (Exception e) {
                keyBoardReadingEvent = new KeyBoardReadingEvent<BigDecimal>(e);
            }
            return keyBoardReadingEvent;
        }

        @Override
        public DeviceEvent toEvent(CommandResponse commandResponse) {
            return this.convert(commandResponse);
        }
    }

    /**
     * Follows the same steps but reads getValueDecimal from the result. Used by readNumber.
     */
    class DecimalReadingHandler implements EventConverter {
        private DecimalReadingHandler() {}

        public KeyBoardReadingEvent<BigDecimal> convert(CommandResponse commandResponse) {
            KeyBoardReadingEvent keyBoardReadingEvent;
            try {
                commandResponse = processResponse(commandResponse);
                if (commandResponse == null) {
                    keyBoardReadingEvent = new KeyBoardReadingEvent<BigDecimal>();
                } else {
                    if (commandResponse instanceof InputRequest.InputKeyResult) {
                        InputRequest.InputKeyResult keyResult = (InputRequest.InputKeyResult) commandResponse;
                        keyBoardReadingEvent = new KeyBoardReadingEvent<BigDecimal>(true, keyResult.getValueDecimal());

                    } else {
                        InputRequest.InputDataResult dataResult = (InputRequest.InputDataResult) commandResponse;
                        if (dataResult.getKeyCode() == CANCEL_CODE) {
                            keyBoardReadingEvent = new KeyBoardReadingEvent<BigDecimal>();
                        } else {
                            keyBoardReadingEvent = new KeyBoardReadingEvent<BigDecimal>(false, dataResult.getValueDecimal());
                        }
                    }
                }
            } catch (Exception e) {
                keyBoardReadingEvent = new KeyBoardReadingEvent<BigDecimal>(e);
            }
            return keyBoardReadingEvent;
        }

        @Override
        public DeviceEvent toEvent(CommandResponse commandResponse) {
            return this.convert(commandResponse);
        }
    }
}
