/*
 * Reports whether ending the PBOC flow succeeded, or gives an error code and message.
 */
package com.dorvafen.device;

public interface PbocStopCallback {

    void onSuccess();

    void onError(int errCode, String msg);

}
