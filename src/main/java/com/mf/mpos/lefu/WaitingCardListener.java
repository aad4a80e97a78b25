/*
 * Callback reporting the CardType found while waiting for a card, or an error.
 */
package com.mf.mpos.lefu;

public interface WaitingCardListener extends IOnError {
    void onWaitingCardSucc(CardType cardType);
}
