/*
 * Callback for stopping PBOC: no-argument success, or an error through onError.
 */
package com.mf.mpos.lefu;

public interface PBOCStopListener extends IOnError {
    void onPBOCStopSuccess();
}
