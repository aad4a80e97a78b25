/*
 * Callbacks of one read. In MPosCardReadermf a read starts with notifyReadCard, and the PIN
 * callbacks follow readCardSuccess.
 */
package com.mf.yeepay.mpos.support;

/**
 * Steps and results of a card read and PIN entry on the reader.
 */
public interface MposCardListener {
    void notifyReadCard();

    void readCardSuccess(MposCardInfo cardInfo);

    void failReadCard();

    void cancelReadCard();

    void notifyPinInput();

    void inputPinSuccess(MposCardInfo cardInfo);

    void cancelPinInput();

    void emvSecondIssuanceSuccess(MposCardInfo cardInfo);
}
