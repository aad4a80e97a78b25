/*
 * Reports the outcome of an AID or RID update: success, or an error code with a message.
 */
package com.dorvafen.device;

public interface AidRidUpdateCallback {

    void onSuccess();

    void onError(int errCode, String msg);

}
