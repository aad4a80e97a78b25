/*
 * A cancellable session; by default cancel(int) drops the reason and calls cancel().
 */
package com.newland.mtypex.session;

/**
 * A command in progress that the host may cancel (with a reason code).
 */
public interface InputSession {
    void cancel();

    default void cancel(int reason) {
        cancel();
    }
}
