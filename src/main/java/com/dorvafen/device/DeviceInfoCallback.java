/*
 * Hands back this package's DeviceInfo, or an error code and message.
 */
package com.dorvafen.device;

public interface DeviceInfoCallback {
    void onSuccess(DeviceInfo info);

    void onError(int errCode, String msg);
}
