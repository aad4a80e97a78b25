/*
 * Timeout failure that always carries code -2, unlike the -1 of message-only invoke errors.
 */
package com.newland.mtype;

/**
 * A command that got no answer within its time limit.
 */
public class ProcessTimeoutException extends DeviceRTException {
    public ProcessTimeoutException(String msg) {
        super(-2, msg);
    }
}
