/*
 * Passes the display text to Exception, so getMessage returns it. The detail is kept in a final
 * field that never changes after construction.
 */
package com.selbetix.ubercms_bc_sdk.utils;

/**
 * A failed server call or response parse: the message to show, and the detail behind it.
 */
public class FingPayException extends Exception {

    private final String detailedMessage;

    public FingPayException(String displayMessage, String detailedMessage) {
        super(displayMessage);
        this.detailedMessage = detailedMessage;
    }

    public String getDetailedMessage() {
        return detailedMessage;
    }
}
