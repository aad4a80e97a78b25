/*
 * Failure callback extended by listeners such as OpenDeviceListener, taking an int code and
 * message text.
 */
package com.mf.mpos.lefu;

public interface IOnError {
    void onError(int errorCode, String errorMessage);
}
