/*
 * Signals a bare success, or an error code with its message.
 */
package com.dorvafen.callback;

public interface MainKeyCallback {
    void onSuccess();

    void onError(int errCode, String msg);
}
