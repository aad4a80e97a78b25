/*
 * Carries one keypad result. The constructor used fixes the process state, and only the
 * processing/success constructor sets a value, so cancel and failure events return null from
 * getRspResult.
 */
package com.newland.mtype.module.common.keyboard;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

/**
 * Input at the reader's keypad: each key press while typing (processing, with the key), the
 * finished input (success, with the value), a failure, or (no argument) cancelled.
 */
public class KeyBoardReadingEvent<T> extends AbstractProcessDeviceEvent {
    private final T value;

    public KeyBoardReadingEvent() {
        super(ProcessState.USERCANCELED, null);
        this.value = null;
    }

    public KeyBoardReadingEvent(boolean processing, T value) {
        // processing=true gives PROCESSING and false gives SUCCESS. For example, new
        // KeyBoardReadingEvent<>(false, "1234") is a SUCCESS event holding "1234".
        super(processing ? ProcessState.PROCESSING : ProcessState.SUCCESS, null);
        this.value = value;
    }

    public KeyBoardReadingEvent(Exception e) {
        super(ProcessState.FAILED, e);
        this.value = null;
    }

    public T getRspResult() {
        return value;
    }
}
