/*
 * Callback returning the entered PIN block as bytes, or an error code and message.
 */
package com.mf.mpos.lefu;

public interface InputPinListener extends IOnError {
    void onInputPinSucc(byte[] pinBlock);
}
