/*
 * Callback for powering off the W1 card: no-argument success, or an error.
 */
package com.mf.mpos.lefu;

public interface PowerOffW1CardListener extends IOnError {
    void onPowerOffW1CardSucc();
}
