/*
 * Callback for deleting all offline flows, with a no-argument success method and inherited
 * onError.
 */
package com.mf.mpos.lefu;

public interface DeleteAllOfflineFlowListener extends IOnError {
    void onDeleteAllOfflineFlow();
}
