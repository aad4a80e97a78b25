/*
 * Keeps at most one pending task per timer type, all on one background Timer. startTimer cancels
 * the type's pending task, then schedules a new one unless the delay is negative. The map and the
 * timer are guarded by this object's lock. A firing task takes that lock to remove itself, then
 * calls the ResultHandler on the timer thread. cancel drops every pending task but keeps the Timer
 * for later starts.
 */
package com.newland.swiper.impl;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The reader's timers: 1 the wait for the reader to power up (then onTimeout), 3 the wait for
 * the next part of a transfer (then resetTransfer), 5 the wait for the answer to a command (then
 * resendCommand). A negative delay stops the timer.
 */
final class TimeoutHandler {
    /**
     * Receives the timeout calls on the Timer's thread, not on the caller's.
     */
    private final ResultHandler handler;
    /**
     * Maps each type to its pending task. An entry leaves when its task fires or is cancelled, so
     * an entry means that wait is still running.
     */
    private final Map<Integer, TimerTask> tasks = new HashMap<Integer, TimerTask>();
    private Timer timer;

    TimeoutHandler(ResultHandler handler) {
        this.handler = handler;
    }

    synchronized void startTimer(final int type, long delay) {
        TimerTask old = tasks.remove(type);
        if (old != null) {
            old.cancel();
        }
        if (delay < 0) {
            return;
        }
        if (timer == null) {
            // Created once, on first use, and never cancelled here; as a daemon thread it does not
            // keep the process alive.
            timer = new Timer("swiper-timeouts", true);
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The entry is removed under the lock, and the handler is then called outside it,
                // so the handler may start the same type again.
                synchronized (TimeoutHandler.this) {
                    tasks.remove(type);
                }
                // A type other than 1, 3 or 5 only removes its entry and calls nothing.
                if (type == 1) {
                    handler.onTimeout();
                } else if (type == 3) {
                    handler.resetTransfer();
                } else if (type == 5) {
                    handler.resendCommand();
                }
            }
        };
        tasks.put(type, task);
        timer.schedule(task, delay);
    }

    synchronized void reset() {
        cancel();
    }

    /**
     * TimerTask.cancel does not stop a task that is already running, so such a task still calls
     * the handler.
     */
    synchronized void cancel() {
        for (TimerTask t : tasks.values()) {
            t.cancel();
        }
        tasks.clear();
    }

    /** Whether the headset broadcast says something is plugged into the jack. */
    static boolean isPlugged(Intent intent) {
        // A null intent, or one without the extra (read as 0), gives false; only a state of
        // exactly 1 gives true.
        return intent != null && intent.getIntExtra("state", 0) == 1;
    }
}
