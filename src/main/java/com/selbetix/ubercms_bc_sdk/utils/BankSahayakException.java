/*
 * Keeps two texts. The short one goes to Exception's message, so getMessage returns it, while the
 * longer detail is held apart for getDetailedMessage.
 */
package com.selbetix.ubercms_bc_sdk.utils;

/**
 * A failed server call or response parse (the older calls that carry no Context): the message to show, and the detail behind it.
 */
public class BankSahayakException extends Exception {

    private final String detailedMessage;

    public BankSahayakException(String displayMessage, String detailedMessage) {
        super(displayMessage);
        this.detailedMessage = detailedMessage;
    }

    public String getDetailedMessage() {
        return detailedMessage;
    }
}
