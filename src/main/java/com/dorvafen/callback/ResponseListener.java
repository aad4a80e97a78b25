/*
 * Same shape as RawDataListener: raw bytes, or an error code and message.
 */
package com.dorvafen.callback;

public interface ResponseListener {
    void onData(byte[] data);

    void onError(int errCode, String msg);
}
