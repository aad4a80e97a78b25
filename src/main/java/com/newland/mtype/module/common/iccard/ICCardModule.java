/*
 * Handles contact cards slot by slot. checkSlotsState maps each slot to its state. Every power and
 * exchange call names both the slot and the card type.
 */
package com.newland.mtype.module.common.iccard;

import com.newland.mtype.Module;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The reader's contact card slots: their state, power and APDU exchange.
 */
public interface ICCardModule extends Module {
    Map<ICCardSlot, ICCardSlotState> checkSlotsState();

    void setICCardType(ICCardSlot slot, ICCardType type);

    byte[] powerOn(ICCardSlot slot, ICCardType type);

    void powerOff(ICCardSlot slot, ICCardType type);

    byte[] call(ICCardSlot slot, ICCardType cardType, byte[] reqData, long timeout, TimeUnit timeUnit);
}
