/*
 * Describes an external contactless reader by what it accepts. It takes serial line and pad-type
 * settings, and powers on and off with boolean results. APDU exchange uses raw byte arrays in both
 * directions.
 */
package com.newland.mtype.module.common.externalrfcard;

import com.newland.mtype.Module;
import com.newland.mtype.module.common.externalPin.BaudrateType;
import com.newland.mtype.module.common.externalPin.DataBitType;
import com.newland.mtype.module.common.externalPin.ExternalPinpadType;
import com.newland.mtype.module.common.externalPin.OddEvenCheckType;
import com.newland.mtype.module.common.pin.StopBitType;

/**
 * A contactless card reader at one of the terminal's serial ports.
 */
public interface ExternalRFCard extends Module {
    /**
     * The timeout arrives as a byte array, not as a number with a TimeUnit.
     */
    boolean powerOn(byte[] timeout);

    byte[] communicate(byte[] apdu);

    boolean powerOff();

    byte[] getVersion();

    void pinPadPortInit(BaudrateType baudRate, DataBitType dataBits, OddEvenCheckType checkBits, StopBitType stopBits);

    void setPinpadType(ExternalPinpadType type, int portType);
}
