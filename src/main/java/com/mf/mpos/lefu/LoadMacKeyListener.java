/*
 * Callback for loading the MAC key: no-argument success, or an error through onError.
 */
package com.mf.mpos.lefu;

public interface LoadMacKeyListener extends IOnError {
    void onLoadMacKeySucc();
}
