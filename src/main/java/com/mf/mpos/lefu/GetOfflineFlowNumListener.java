/*
 * Callback returning the number of stored offline flows as an int, or an error.
 */
package com.mf.mpos.lefu;

public interface GetOfflineFlowNumListener extends IOnError {
    void onGetOfflineFlowNum(int flowNum);
}
