/*
 * Describes a serial signature pad: a handshake, signature capture that returns bytes, and an end
 * call. Board settings cover backlight, mode, re-sign count and timeout, and each setting reports
 * success as a boolean.
 */
package com.newland.mtype.module.common.externalsignature;

import com.newland.mtype.Module;
import com.newland.mtype.module.common.externalPin.BaudrateType;
import com.newland.mtype.module.common.externalPin.DataBitType;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.externalPin.OddEvenCheckType;
import com.newland.mtype.module.common.pin.StopBitType;

/**
 * A signature pad at one of the terminal's serial ports.
 */
public interface ExternalSignature extends Module {
    boolean handShake();

    byte[] signInput(String signPinPadInput);

    boolean signEnd();

    boolean setBordLedBl(boolean ledBl);

    boolean setBordMode(boolean mode);

    boolean setBordReSignTimes(int times);

    /**
     * Takes a bare int with no TimeUnit, unlike the timeout parameters of the other modules.
     */
    boolean setBordTimeout(int timeoutSec);

    void pinPadPortInit(BaudrateType baudRate, DataBitType dataBits, OddEvenCheckType checkBits, StopBitType stopBits);

    void setPinpadType(ExternalPinpadType type, int portType);
}
