/*
 * Callback for opening the device; openSucc takes no arguments and errors use onError.
 */
package com.mf.mpos.lefu;

public interface OpenDeviceListener extends IOnError {
    void openSucc();
}
