/*
 * Plays the buzzer by sending one SwipeLimitParams command with the beep count, frequency and
 * on/off times, then waits for the device to finish, and it reports itself as the standard buzzer
 * module.
 */
package com.newland.me.buzzer;

import com.newland.me.device.swipe.SwipeLimitParams;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.buzzer.Buzzer;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

import java.util.concurrent.TimeUnit;

/**
 * 蜂鸣器实现类
 */
public class BuzzerImpl extends BaseModule implements Buzzer {

    public BuzzerImpl(DeviceContext dc) {
        super(dc);
    }

    @Override
    public void call(int times, int frequence, int openTime, int closeTime) {
        SwipeLimitParams param = new SwipeLimitParams(times, frequence, openTime, closeTime);
        // The wait in seconds is the total on/off time of all beeps plus three, so 2 beeps with
        // openTime 1 and closeTime 1 wait (1+1)*2+3 = 7 seconds.
        send(param, (openTime + closeTime) * times + 3, TimeUnit.SECONDS);
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_BUZZER;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

}
