/*
 * Shows a message of a given type on the reader's screen, or clears the screen.
 */
package com.mf.yeepay.mpos.support;

/**
 * The reader's screen.
 */
public interface MposLCD {
    void showMesg(String strInfo, int iType);

    void clear();
}
