/*
 * Callback with onBattery for a level and onError for a code and message.
 */
package com.dorvafen.callback;

public interface BatteryListener {
    void onBattery(int level);

    void onError(int errCode, String msg);
}
