/*
 * Adds an optional PinState to PinInputEvent. Every constructor except the four-argument one
 * leaves it null.
 */
package com.newland.mtype.module.common.pin;

/**
 * PIN entry at the K21 keypad: the PIN entry's events, or (with a PinState) the card the user
 * swiped or inserted instead of entering the PIN.
 */
public class K21PininutEvent extends PinInputEvent {
    public enum PinState { SWIPCARD, ICCARD }

    private final PinState pinState;

    /**
     * Implicitly calls PinInputEvent(), so this is the USERCANCELED event.
     */
    public K21PininutEvent() {
        this.pinState = null;
    }

    public K21PininutEvent(NotifyStep step) {
        super(step);
        this.pinState = null;
    }

    public K21PininutEvent(Exception e) {
        super(e);
        this.pinState = null;
    }

    public K21PininutEvent(int inputLen, byte[] encrypPin, byte[] ksn) {
        super(inputLen, encrypPin, ksn);
        this.pinState = null;
    }

    public K21PininutEvent(PinState pinState, int inputLen, byte[] encrypPin, byte[] ksn) {
        // The state is still SUCCESS from the parent, so a card event also carries the PIN length,
        // block and KSN.
        super(inputLen, encrypPin, ksn);
        this.pinState = pinState;
    }
}
