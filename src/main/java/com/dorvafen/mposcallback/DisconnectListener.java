/*
 * Has only onSuccess; no failure path is declared for disconnecting.
 */
package com.dorvafen.mposcallback;

public interface DisconnectListener {
    void onSuccess();
}
