/*
 * Callback delivering a StartPBOCResult when PBOC starts, or an error code and message.
 */
package com.mf.mpos.lefu;

public interface PBOCStartListener extends IOnError {
    void onPBOCStartSuccess(StartPBOCResult result);
}
