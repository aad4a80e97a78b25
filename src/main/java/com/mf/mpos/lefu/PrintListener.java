/*
 * Callback for printing: no-argument success, or an error code and message via onError.
 */
package com.mf.mpos.lefu;

public interface PrintListener extends IOnError {
    void onPrintSucc();
}
