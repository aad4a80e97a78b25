/*
 * Callback for setting user data: no-argument success, or an error through onError.
 */
package com.mf.mpos.lefu;

public interface SetUserDataListener extends IOnError {
    void onSetUserDataSucc();
}
