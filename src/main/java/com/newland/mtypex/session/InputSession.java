package com.newland.mtypex.session;

/**
 * A command in progress that the host may cancel.
 */
public interface InputSession {
    void cancel();
}
