/*
 * Carries one PIN-entry step or outcome. Each constructor fixes the process state and fills only
 * its own fields, leaving the rest null or 0.
 */
package com.newland.mtype.module.common.pin;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

/**
 * PIN entry at the reader: a key step while typing (processing), the PIN block at the end
 * (success), a failure, or (no argument) cancelled.
 */
public class PinInputEvent extends AbstractProcessDeviceEvent {
    /**
     * Key actions reported while the PIN is being typed, always with the PROCESSING state.
     */
    public enum NotifyStep { ENTER, BACKSPACE, CLEAR }

    private final NotifyStep notifyStep;
    private final int inputLen;
    private final byte[] encrypPin;
    private final byte[] ksn;

    public PinInputEvent() {
        super(ProcessState.USERCANCELED, null);
        this.notifyStep = null;
        this.inputLen = 0;
        this.encrypPin = null;
        this.ksn = null;
    }

    public PinInputEvent(NotifyStep step) {
        super(ProcessState.PROCESSING, null);
        this.notifyStep = step;
        this.inputLen = 0;
        this.encrypPin = null;
        this.ksn = null;
    }

    /**
     * The only constructor that sets inputLen, encrypPin and ksn. For example, (6, block, null)
     * gives inputLen 6 with no KSN.
     */
    public PinInputEvent(int inputLen, byte[] encrypPin, byte[] ksn) {
        super(ProcessState.SUCCESS, null);
        this.notifyStep = null;
        this.inputLen = inputLen;
        this.encrypPin = encrypPin;
        this.ksn = ksn;
    }

    public PinInputEvent(Exception e) {
        super(ProcessState.FAILED, e);
        this.notifyStep = null;
        this.inputLen = 0;
        this.encrypPin = null;
        this.ksn = null;
    }

    public NotifyStep getNotifyStep() {
        return notifyStep;
    }

    /**
     * Reads 0 for every event except SUCCESS, so a length of 0 alone does not tell an empty entry
     * from another state.
     */
    public int getInputLen() {
        return inputLen;
    }

    public byte[] getEncrypPin() {
        return encrypPin;
    }

    public byte[] getKsn() {
        return ksn;
    }
}
