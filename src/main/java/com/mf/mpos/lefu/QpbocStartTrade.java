/*
 * Four outcomes passed to QpbocStartListener: OFFLINE_APPROVE, OFFLINE_REFUSE, TURN_ONLINE and
 * TURN_PAYOFF.
 */
package com.mf.mpos.lefu;

public enum QpbocStartTrade {
    OFFLINE_APPROVE,
    OFFLINE_REFUSE,
    TURN_ONLINE,
    TURN_PAYOFF;

    QpbocStartTrade() {
    }
}
