/*
 * Callback reporting an activated M1 card's type, serial number and info strings, or an error.
 */
package com.mf.mpos.lefu;

public interface ActiveM1CardListener extends IOnError {
    void onActiveM1CardSucc(String cardType, String cardSn, String cardInfo);
}
