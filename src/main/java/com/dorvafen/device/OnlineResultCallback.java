/*
 * Delivers NotifyPbocData on success, or an error code and message.
 */
package com.dorvafen.device;

public interface OnlineResultCallback {
    void onSuccess(NotifyPbocData data);

    void onError(int errCode, String msg);
}
