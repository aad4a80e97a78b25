/*
 * Stores a state and an optional exception once, at construction; each of the four is-methods
 * tests one state, so exactly one returns true for a non-null state.
 */
package com.newland.mtype.event;

/**
 * Event of a process that ends in success, failure (with an exception), user cancel or is still
 * going on.
 */
public abstract class AbstractProcessDeviceEvent implements DeviceEvent {
    public enum ProcessState { SUCCESS, FAILED, USERCANCELED, PROCESSING }

    private final ProcessState state;
    /**
     * Null unless a subclass passes a cause; the shown subclasses pass one only for FAILED.
     */
    private final Throwable exception;

    protected AbstractProcessDeviceEvent(ProcessState state, Throwable exception) {
        this.state = state;
        this.exception = exception;
    }

    public boolean isSuccess() { return state == ProcessState.SUCCESS; }

    public boolean isFailed() { return state == ProcessState.FAILED; }

    public boolean isUserCanceled() { return state == ProcessState.USERCANCELED; }

    public boolean isProcessing() { return state == ProcessState.PROCESSING; }

    public Throwable getException() { return exception; }
}
