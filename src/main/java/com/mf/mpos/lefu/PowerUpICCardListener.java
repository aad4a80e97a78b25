/*
 * Callback returning the ATR string after IC card power-up, or an error code and message.
 */
package com.mf.mpos.lefu;

public interface PowerUpICCardListener extends IOnError {
    void onPowerUpICCardSucc(String atr);
}
