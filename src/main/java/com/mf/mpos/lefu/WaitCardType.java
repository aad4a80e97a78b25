/*
 * Card kinds to wait for: MAGNETIC_CARD, IC_CARD or MAGNETIC_IC_CARD; the constants carry no
 * fields.
 */
package com.mf.mpos.lefu;

public enum WaitCardType {
    MAGNETIC_CARD,
    IC_CARD,
    MAGNETIC_IC_CARD;

    private WaitCardType() {
    }
}
