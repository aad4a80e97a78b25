/*
 * Values of the map that ICCardModule.checkSlotsState returns, one per slot.
 */
package com.newland.mtype.module.common.iccard;

/**
 * State of a card slot.
 */
public enum ICCardSlotState {
    NO_CARD, CARD_INSERTED, CARD_POWERED
}
