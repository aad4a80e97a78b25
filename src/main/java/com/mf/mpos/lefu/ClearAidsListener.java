/*
 * Callback for clearing AIDs, with a no-argument success method and inherited onError.
 */
package com.mf.mpos.lefu;

public interface ClearAidsListener extends IOnError {
    void onClearAidsSucc();
}
