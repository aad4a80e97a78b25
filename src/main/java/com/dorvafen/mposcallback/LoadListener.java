/*
 * Returns text on success, as getMPosDateTime expects, or a failure code.
 */
package com.dorvafen.mposcallback;

public interface LoadListener {
    void onSuccess(String text);

    void onFailure(int code, String msg);
}
