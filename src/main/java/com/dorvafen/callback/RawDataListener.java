/*
 * Passes raw bytes, unparsed, or an error code and message.
 */
package com.dorvafen.callback;

public interface RawDataListener {
    void onData(byte[] data);

    void onError(int errCode, String msg);
}
