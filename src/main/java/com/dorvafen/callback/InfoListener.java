/*
 * Delivers the model package's DeviceInfo2 on success, otherwise an error code and message.
 */
package com.dorvafen.callback;

import com.dorvafen.model.DeviceInfo2;

public interface InfoListener {
    void onInfo(DeviceInfo2 info);

    void onError(int errCode, String msg);
}
