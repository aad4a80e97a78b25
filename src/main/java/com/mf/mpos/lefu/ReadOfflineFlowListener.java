/*
 * Callback delivering an MPosQpbocReadFlowResult for a read offline flow, or an error.
 */
package com.mf.mpos.lefu;

public interface ReadOfflineFlowListener extends IOnError {
    void onReadOfflineFlowSucc(MPosQpbocReadFlowResult result);
}
