/*
 * getPinblock's result: text on success, or a failure code and message.
 */
package com.dorvafen.mposcallback;

public interface TextResultListener {
    void onSuccess(String text);

    void onFailure(int code, String msg);
}
