/*
 * Callback for M1 card authentication: success takes no arguments, failure comes through onError.
 */
package com.mf.mpos.lefu;

public interface AuthM1CardListener extends IOnError {
    void onAuthM1CardSucc();
}
