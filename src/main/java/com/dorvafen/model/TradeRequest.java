/*
 * Mutable bean delivered by RecordListener.onRecord. It bundles a CardReadMode with a ReceiptInfo
 * and a TerminalConfig2, all null until set.
 */
package com.dorvafen.model;

import com.dorvafen.log.CardReadMode;

/**
 * A card read by waitingCard: how it was read and its data.
 */
public class TradeRequest {
    private CardReadMode readMode;
    /**
     * logLevel is typed ReceiptInfo; its accessors pass that object through unchanged.
     */
    private ReceiptInfo logLevel;
    private TerminalConfig2 config;

    public CardReadMode getReadMode() {
        return readMode;
    }

    public void setReadMode(CardReadMode readMode) {
        this.readMode = readMode;
    }

    public ReceiptInfo getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(ReceiptInfo logLevel) {
        this.logLevel = logLevel;
    }

    public TerminalConfig2 getConfig() {
        return config;
    }

    public void setConfig(TerminalConfig2 config) {
        this.config = config;
    }
}
