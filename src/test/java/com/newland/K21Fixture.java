/*
 * Provides a context whose "k21_service" system service wraps whichever terminal was passed to
 * context() most recently. It also provides a typing helper that waits for the reader to report
 * each key before pressing the next. The context is built once, and its terminal field is replaced
 * on every call, so callers that kept the earlier context still reach the current terminal.
 */
package com.newland;

import android.content.Context;
import android.content.ContextWrapper;
import android.newland.NlManager;

import org.robolectric.RuntimeEnvironment;

import newlanddevice.K21Terminal;

/**
 * The terminal the tests' context hands out as its "k21_service" (K21Device keeps the first
 * context it is given, so the context looks the terminal up each time).
 */
public final class K21Fixture {
    /**
     * This is volatile because getSystemService may read it on a thread other than the one where
     * context() set it.
     */
    public static volatile K21Terminal terminal;
    /**
     * This is created on the first call to context() and reused after that.
     */
    private static Context context;

    private K21Fixture() {
    }

    /**
     * Presses the keys one at a time as a person would, each after the reader has reported the one
     * before (count: the events seen so far).
     */
    public static void type(K21Terminal t, String keys, java.util.function.IntSupplier count) throws InterruptedException {
        for (char c : keys.toCharArray()) {
            // The event count is taken before the press, so the wait loop can tell when a new
            // event has arrived.
            int before = count.getAsInt();
            t.pressKeys(String.valueOf(c));
            // The loop waits at most 5 seconds for each key; if nothing arrives it moves on to the
            // next key without failing.
            long end = System.currentTimeMillis() + 5000;
            while (count.getAsInt() == before && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
        }
    }

    /**
     * The method is synchronized so that two first callers cannot build two wrappers or interleave
     * their terminal assignments.
     */
    public static synchronized Context context(K21Terminal t) {
        terminal = t;
        if (context == null) {
            context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
                @Override
                public Object getSystemService(String name) {
                    if ("k21_service".equals(name)) {
                        // A new NlManager is built on every lookup, around whatever terminal is
                        // current at that moment.
                        return new NlManager(terminal);
                    }
                    // Every other service name is passed on to the application.
                    return super.getSystemService(name);
                }
            };
        }
        return context;
    }
}
