/*
 * Single-method contract for reading a card for a given amount within a timeout.
 */
package com.mf.yeepay.mpos.support;

/**
 * Reads a card (and its PIN) on the reader; results go to the listener.
 */
public interface MPosCardReader {
    void readCard(long amount, int timeout, MposCardListener listener);
}
