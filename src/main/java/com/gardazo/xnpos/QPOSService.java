package com.gardazo.xnpos;

import java.util.Hashtable;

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

        /** The trade command is with the reader: the agent is to swipe, insert or tap the card. */
        void onRequestWaitingUser();

        /** A card was read: swiped (its tracks and PAN in decodeData) or inserted (ICC, no data). */
        void onDoTradeResult(DoTradeResult result, Hashtable<String, String> decodeData);

        void onRequestTransactionResult(TransactionResult result);

        /** The PIN the cardholder entered on the reader: pinKsn and pinBlock. */
        void onReturnGetPinResult(Hashtable<String, String> result);

        /** The reader asks for a trade by itself (its trade mode, the amount, its POS id). */
        default void onRequestTrade(int mode, String amount, String posId) {
        }

        /** The reader could not be reached (its connection failed). */
        default void onRequestNoQposDetected() {
        }

        /** Pairing with a Bluetooth reader: begun, done, failed, or out of time. */
        default void onBluetoothBonding() {
        }

        default void onBluetoothBonded() {
        }

        default void onBluetoothBondFailed() {
        }

        default void onBluetoothBondTimeout() {
        }
    }

    private Listener listener;
    /** The trade settings the next trade command carries. */
    private DoTradeMode doTradeMode;
    private String formatId = "";
    private String batchId = "";
    private String decimalPoint = "";
    private boolean saveLog = false;
    private String returnPan = "";
    /** One-shot flags sent with the next trade command, each cleared or set again after it. */
    private boolean flagA = false;
    private boolean flagB = false;
    /** What kind of chip read the reader reported with an ICC result (1 or 2). */
    private int iccKind = 0;
    private boolean trading = true;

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

    /** Like a(response), but for a caller that wants the outcome in its result map instead. */
    public boolean a(ResponseParser response, Hashtable<String, Object> map) {
        if (response == null) {
            map.put("error", Error.TIMEOUT);
            return false;
        }
        if (!response.checkValid() || response.result() != 0) {
            map.put("error", Error.CMD_NOT_AVAILABLE);
            return false;
        }
        return true;
    }

    /** The reader answered with an interim frame (it is still busy): wait for its next answer. */
    public ResponseParser c(bl pos) {
        return pos.e(30);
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

    public void aQ() {
        if (listener != null) listener.onRequestWaitingUser();
    }

    public void a(DoTradeResult result, Hashtable<String, String> decodeData) {
        if (listener != null) listener.onDoTradeResult(result, decodeData);
    }

    public void a(TransactionResult result) {
        if (listener != null) listener.onRequestTransactionResult(result);
    }

    /** The PIN entry's result. */
    public void c(Hashtable<String, String> result) {
        if (listener != null) listener.onReturnGetPinResult(result);
    }

    /** Whether the trade goes on (after a bad swipe the reader is asked to read again). */
    public boolean C() {
        return trading;
    }

    public DoTradeMode W() {
        return doTradeMode;
    }

    public String t() {
        return formatId;
    }

    public String e() {
        return batchId;
    }

    public String y() {
        return decimalPoint;
    }

    public boolean ad() {
        return saveLog;
    }

    public String ae() {
        return returnPan;
    }

    public boolean w() {
        return flagA;
    }

    public void c(boolean flag) {
        flagA = flag;
    }

    public boolean x() {
        return flagB;
    }

    public void d(boolean flag) {
        flagB = flag;
    }

    public void c(int kind) {
        iccKind = kind;
    }

    /** A trade the reader asked for by itself. */
    public void b(int mode, String amount, String posId) {
        if (listener != null) listener.onRequestTrade(mode, amount, posId);
    }

    /** The connection to the reader failed. */
    public void aO() {
        if (listener != null) listener.onRequestNoQposDetected();
    }

    public void onBonding() {
        if (listener != null) listener.onBluetoothBonding();
    }

    public void onBonded() {
        if (listener != null) listener.onBluetoothBonded();
    }

    public void onBondFailed() {
        if (listener != null) listener.onBluetoothBondFailed();
    }

    public void onBondTimeout() {
        if (listener != null) listener.onBluetoothBondTimeout();
    }
}
