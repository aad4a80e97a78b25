/*
 * Signals success with no data, or failure with a code and message.
 */
package com.dorvafen.mposcallback;

public interface AWorkKeyListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
