/*
 * Callback handing back the computed MAC as a byte array, or an error code and message.
 */
package com.mf.mpos.lefu;

public interface CalcMacListener extends IOnError {
    void onCalcMacSucc(byte[] mac);
}
