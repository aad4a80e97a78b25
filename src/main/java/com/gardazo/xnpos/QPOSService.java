package com.gardazo.xnpos;

import unnamed.ResponseParser;

/**
 * The reader SDK's service: the handlers for each reader command (card number, APDU, amount
 * prompt, device image) check the reader's answers through it and hand their results to the app's
 * listener. The short names are the SDK's own.
 */
public class QPOSService extends PosService {

    public enum CardTradeMode {
        ONLY_INSERT_CARD, ONLY_SWIPE_CARD, ONLY_TAP_CARD, ONLY_TAP_CARD_QF, SWIPE_INSERT_CARD,
        SWIPE_TAP_INSERT_CARD, SWIPE_TAP_INSERT_CARD_NOTUP, SWIPE_TAP_INSERT_CARD_UNALLOWED_LOW_TRADE,
        UNALLOWED_LOW_TRADE
    }

    public enum DoTradeResult {
        NONE, MCR, ICC, BAD_SWIPE, NFC_ONLINE, NFC_OFFLINE, NFC_DECLINED
    }

    public enum DoTradeMode {
        CHECK_CARD_NO_IPNUT_PIN, IS_DEBIT_OR_CREDIT
    }

    public enum Error {
        TIMEOUT, CMD_TIMEOUT, MAC_ERROR, CMD_NOT_AVAILABLE
    }

    public enum TransactionResult {
        DEVICE_ERROR
    }

    /** What the app hears from the reader. */
    public interface Listener {
        void onRequestSetAmount();

        void onReturnCardNumber(String cardNumber);

        void onReturnApduResult(boolean ok, String apdu, int length);

        void onReturnIccStatus(boolean ok);

        void onReturnCardInfo(boolean ok, String ksn, String atr, int atrLength);

        void onReturnImage(byte[] image);

        void onError(Error error);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Whether an answer can be used: none at all is a timeout, a broken one or one whose result
     * code is not 0 is a refused command; each is reported as an error.
     */
    public boolean a(ResponseParser response) {
        if (response == null) {
            a(Error.TIMEOUT);
            return false;
        }
        if (!response.checkValid() || response.result() != 0) {
            a(Error.CMD_NOT_AVAILABLE);
            return false;
        }
        return true;
    }

    public boolean isResponseOk(ResponseParser response) {
        return a(response);
    }

    public void a(Error error) {
        if (listener != null) listener.onError(error);
    }

    public void requestSetAmount() {
        if (listener != null) listener.onRequestSetAmount();
    }

    /** The card number the reader read. */
    public void O(String cardNumber) {
        if (listener != null) listener.onReturnCardNumber(cardNumber);
    }

    /** An APDU's answer. */
    public void a(boolean ok, String apdu, int length) {
        if (listener != null) listener.onReturnApduResult(ok, apdu, length);
    }

    /** An APDU that got no answer from the card. */
    public void b(boolean ok, String apdu, int length) {
        a(ok, apdu, length);
    }

    /** The card slot's status. */
    public void B(boolean ok) {
        if (listener != null) listener.onReturnIccStatus(ok);
    }

    /** The card found: the reader's KSN and the card's ATR. */
    public void a(boolean ok, String ksn, String atr, int atrLength) {
        if (listener != null) listener.onReturnCardInfo(ok, ksn, atr, atrLength);
    }

    public void handleResponseData(byte[] image) {
        if (listener != null) listener.onReturnImage(image);
    }
}
