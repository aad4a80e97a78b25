/*
 * Thrown for reader or connection failures, carrying only a message.
 */
package com.pnsol.sdk.exception;

/** A card reader or its link failed; the message is the error code. */
public class DeviceException extends Exception {

    public DeviceException(String message) {
        super(message);
    }
}
