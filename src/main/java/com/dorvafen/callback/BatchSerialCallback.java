/*
 * Callback with onSuccess when a batch finishes and onError with a code and message.
 */
package com.dorvafen.callback;

public interface BatchSerialCallback {
    void onSuccess();

    void onError(int errCode, String msg);
}
