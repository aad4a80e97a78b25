/*
 * Callback for copying data from an M1 card: no-argument success, or an error.
 */
package com.mf.mpos.lefu;

public interface CopyDataFromM1CardListener extends IOnError {
    void onCopyDataFromM1CardSucc();
}
