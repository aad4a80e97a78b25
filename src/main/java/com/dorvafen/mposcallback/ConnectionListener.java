/*
 * connectMPos's result: success without data, or a failure code and message.
 */
package com.dorvafen.mposcallback;

public interface ConnectionListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
