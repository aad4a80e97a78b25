/*
 * Abstracts the line to a reader. exchange sends one command and blocks until its final answer
 * body, handing each interim body to the listener on the way. post sends a command and does not
 * wait.
 */
package com.newland.mtypex;

import java.util.concurrent.TimeUnit;

/**
 * The line to a reader: one command frame out, its answer frames back.
 */
public interface DeviceConnection {

    /** Receives each interim answer body (response code "08" first) while a command runs. */
    interface InterimListener {
        void onInterim(byte[] body);
    }

    /**
     * Sends a command code and its packed fields, waits for the final answer and returns its body
     * (two-character response code, then the fields); null if the command was cancelled.
     */
    byte[] exchange(byte[] code, byte[] payload, long timeout, TimeUnit unit, InterimListener interim) throws Exception;

    /** Sends the command without waiting for any answer. */
    void post(byte[] code, byte[] payload) throws Exception;

    /**
     * After a cancel, the running exchange returns null instead of a body.
     */
    void cancel();

    void close();

    boolean isOpen();
}
