/*
 * Card kinds reported to WaitingCardListener: magnetic stripe, IC or RF card.
 */
package com.mf.mpos.lefu;

public enum CardType {
    MAGNETIC_CARD,
    IC_CARD,
    RF_CARD;

    private CardType() {
    }
}
