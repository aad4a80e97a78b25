/*
 * Callback for entering firmware update mode: no-argument success, or an error through onError.
 */
package com.mf.mpos.lefu;

public interface EnterFirmwareUpdateModeListener extends IOnError {
    void onEnterFirmwareUpdateModeSucc();
}
