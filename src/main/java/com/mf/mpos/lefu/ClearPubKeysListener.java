/*
 * Callback for clearing public keys: no-argument success, or an error code and message.
 */
package com.mf.mpos.lefu;

public interface ClearPubKeysListener extends IOnError {
    void onClearPubKeysSucc();
}
