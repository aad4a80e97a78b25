/*
 * Callback returning the APDU response as bytes, or an error code and message.
 */
package com.mf.mpos.lefu;

public interface SendAPDUListener extends IOnError {
    void onSendAPDUSucc(byte[] response);
}
