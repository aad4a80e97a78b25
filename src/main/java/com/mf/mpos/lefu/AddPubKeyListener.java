/*
 * Callback for adding a public key: no-argument success, or an error code and message.
 */
package com.mf.mpos.lefu;

public interface AddPubKeyListener extends IOnError {
    void onAddPubKeySucc();
}
