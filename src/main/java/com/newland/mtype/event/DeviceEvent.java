/*
 * Outcome contract for SDK events: four state queries plus the exception behind a failure.
 */
package com.newland.mtype.event;

/**
 * An event the reader SDK hands to a DeviceEventListener.
 */
public interface DeviceEvent {
    boolean isSuccess();

    boolean isFailed();

    boolean isUserCanceled();

    boolean isProcessing();

    Throwable getException();
}
