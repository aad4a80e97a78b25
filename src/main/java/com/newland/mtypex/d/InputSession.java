/*
 * Minimal cancel contract; Command implements it by cancelling the context it is running on.
 */
package com.newland.mtypex.d;

/**
 * A command in progress that the host may cancel.
 */
public interface InputSession {
    void cancel();
}
