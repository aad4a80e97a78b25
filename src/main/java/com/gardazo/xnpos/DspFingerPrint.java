/*
 * Holds only the nested enum of seven reader trade modes. Its declaration order fixes each
 * constant's ordinal.
 */
package com.gardazo.xnpos;

/** The fingerprint (DSP) reader's trade modes; its trade command takes them in place of CardTradeMode. */
public class DspFingerPrint {

    public enum DspCardTradeMode {
        ONLY_INSERT_CARD, ONLY_SWIPE_CARD, SWIPE_TAP_INSERT_CARD, UNALLOWED_LOW_TRADE, SWIPE_INSERT_CARD,
        SWIPE_TAP_INSERT_CARD_UNALLOWED_LOW_TRADE, ONLY_TAP_CARD
    }
}
