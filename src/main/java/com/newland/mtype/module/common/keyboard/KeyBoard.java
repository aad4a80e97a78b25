/*
 * Reads the device keypad. read yields one key as a byte, with or without a timeout. readNumber,
 * readAmt, readString and readPwd return void, so they report only through their
 * KeyBoardReadingEvent listener, including each key step, the final value, a failure or a cancel.
 */
package com.newland.mtype.module.common.keyboard;

import com.newland.mtype.Module;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.lcd.DispType;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * The reader's keypad: one key, or a number, amount, text or password typed with a prompt on the
 * reader's screen.
 */
public interface KeyBoard extends Module {
    byte read();

    byte read(long timeout, TimeUnit timeUnit);

    void cancelLastReading();

    /**
     * Number and amount reads deliver BigDecimal values, while string and password reads deliver
     * String. All four reads share the DispType, title, subtitle, max/min, timeout and listener
     * parameters.
     */
    void readNumber(DispType dispType, String title, String subTitle, int maxValue, int minValue, long timeout,
                    TimeUnit timeUnit, DeviceEventListener<KeyBoardReadingEvent<BigDecimal>> listener);

    void readAmt(DispType dispType, String title, String subTitle, int maxValue, int minValue, long timeout,
                 TimeUnit timeUnit, DeviceEventListener<KeyBoardReadingEvent<BigDecimal>> listener);

    void readString(DispType dispType, String title, String subTitle, int maxValue, int minValue, long timeout,
                    TimeUnit timeUnit, DeviceEventListener<KeyBoardReadingEvent<String>> listener);

    void readPwd(DispType dispType, String title, String subTitle, int maxValue, int minValue, long timeout,
                 TimeUnit timeUnit, DeviceEventListener<KeyBoardReadingEvent<String>> listener);

    InputStream getInputStream(long timeout);
}
