/*
 * Callback delivering an MPosEMVProcessResult on success, or an error code and message.
 */
package com.mf.mpos.lefu;

public interface EMVProcessListener extends IOnError {
    void onEMVProcessSucc(MPosEMVProcessResult result);
}
