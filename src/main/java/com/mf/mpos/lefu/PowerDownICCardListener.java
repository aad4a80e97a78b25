/*
 * Callback for powering down the IC card, with a no-argument success method and inherited onError.
 */
package com.mf.mpos.lefu;

public interface PowerDownICCardListener extends IOnError {
    void onPowerDownICCardSucc();
}
