/*
 * Reports the outcome of updateWorkingKey: success, or an error code and message.
 */
package com.dorvafen.device;

public interface WorkingKeyCallback {

    void onSuccess();

    void onError(int errCode, String msg);

}
