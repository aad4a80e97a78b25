/*
 * Callback for closing the device; closeSucc takes no arguments and errors use onError.
 */
package com.mf.mpos.lefu;

public interface CloseDeviceListener extends IOnError {
    void closeSucc();
}
