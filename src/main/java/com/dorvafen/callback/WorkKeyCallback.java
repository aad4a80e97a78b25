/*
 * A bare success or an error code and message, like MainKeyCallback.
 */
package com.dorvafen.callback;

public interface WorkKeyCallback {
    void onSuccess();

    void onError(int errCode, String msg);
}
