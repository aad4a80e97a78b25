/*
 * Reports whether closing the device succeeded, or gives an error code and message.
 */
package com.dorvafen.device;

public interface CloseCallback {

    void onSuccess();

    void onError(int errCode, String msg);

}
