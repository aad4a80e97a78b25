/*
 * Callback for loading the master key, with a no-argument success method and inherited onError.
 */
package com.mf.mpos.lefu;

public interface LoadMasterKeyListener extends IOnError {
    void onLoadMasterKeySucc();
}
