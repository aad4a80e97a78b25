/*
 * A checked exception for failed server calls, carrying only the message it is given.
 */
package com.pnsol.sdk.exception;

/** A call to the payment server failed; the message says how (an error code or the server's answer). */
public class ServiceCallException extends Exception {

    public ServiceCallException(String message) {
        super(message);
    }
}
