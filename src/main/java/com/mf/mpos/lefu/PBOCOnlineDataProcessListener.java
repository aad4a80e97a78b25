/*
 * Callback delivering an OnlineDataProcessResult after online PBOC processing, or an error.
 */
package com.mf.mpos.lefu;

public interface PBOCOnlineDataProcessListener extends IOnError {
    void onPBOCOnlineDataProcess(OnlineDataProcessResult result);
}
