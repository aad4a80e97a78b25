/*
 * Callback delivering a QpbocStartTrade outcome when a QPBOC trade starts, or an error.
 */
package com.mf.mpos.lefu;

public interface QpbocStartListener extends IOnError {
    void onQpbocStartSucc(QpbocStartTrade trade);
}
