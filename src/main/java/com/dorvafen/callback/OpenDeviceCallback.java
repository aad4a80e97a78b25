/*
 * Reports success with no data, or an error code and message.
 */
package com.dorvafen.callback;

public interface OpenDeviceCallback {
    void onSuccess();

    void onError(int errCode, String msg);
}
