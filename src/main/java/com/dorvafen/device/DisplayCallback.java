/*
 * Reports whether showing a DisplayLine succeeded, or gives an error code and message.
 */
package com.dorvafen.device;

public interface DisplayCallback {

    void onSuccess();

    void onError(int errCode, String msg);

}
