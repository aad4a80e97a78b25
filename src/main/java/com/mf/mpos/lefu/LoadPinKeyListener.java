/*
 * Callback for loading the PIN key: no-argument success, or an error code and message.
 */
package com.mf.mpos.lefu;

public interface LoadPinKeyListener extends IOnError {
    void onLoadPinKeySucc();
}
