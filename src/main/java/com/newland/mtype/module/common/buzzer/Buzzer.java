package com.newland.mtype.module.common.buzzer;

import com.newland.mtype.Module;

/**
 * The reader's buzzer.
 */
public interface Buzzer extends Module {
    /** Beeps times times at frequence, each beep openTime long, closeTime between beeps. */
    void call(int times, int frequence, int openTime, int closeTime);
}
