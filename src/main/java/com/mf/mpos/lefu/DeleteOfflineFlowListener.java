/*
 * Callback for deleting an offline flow: no-argument success, or an error code and message.
 */
package com.mf.mpos.lefu;

public interface DeleteOfflineFlowListener extends IOnError {
    void onDeleteOfflineFlow();
}
