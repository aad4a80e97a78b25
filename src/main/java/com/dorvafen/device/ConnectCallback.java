/*
 * Reports the result of connecting to a device: success, or an error code with a message.
 */
package com.dorvafen.device;

/**
 * 连接回调
 */

public interface ConnectCallback {

    void onSuccess();

    void onError(int errCode, String msg);

}
