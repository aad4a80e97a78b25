/*
 * Gives the level as an int on success, or a code and message.
 */
package com.dorvafen.mposcallback;

public interface ElectricityListener {
    void onSuccess(int level);

    void onFailure(int code, String msg);
}
