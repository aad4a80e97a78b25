package com.newland.mtypex.request;

/**
 * A command in progress that the host may cancel.
 */
public interface InputSession {
    void cancel();
}
