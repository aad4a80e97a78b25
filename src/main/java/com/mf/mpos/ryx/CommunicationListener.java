/*
 * Callback interface fired as a read proceeds: the reader appearing or going away, the KSN,
 * waiting and insert prompts, timeout, cancel, the card data, and errors with a code.
 */
package com.mf.mpos.ryx;

/**
 * Events of CommandController: the reader's presence, card reading steps and results.
 */
public interface CommunicationListener {
    void OnDevicePresent();

    void onDeviceUnPresent();

    void OnGetKsn(String ksn);

    void OnWaitingcard();

    void OnIcinsert();

    void OnTimeout();

    void onCancleStatEmvSwiper();

    void OnReadCard(CommandReturn commandReturn);

    void OnGetCardNoExpiryDate(String cardNo, String expiryDate);

    void onError(int code, String msg);
}
