/*
 * Receives the MAC bytes from calculateMac, or an error code and message.
 */
package com.dorvafen.device;

public interface MacResultCallback {

    void onResult(byte[] mac);
    void onError(int errCode, String msg);

}
