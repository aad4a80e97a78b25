/*
 * Callback returning the PAN as a string on success, or an error code and message.
 */
package com.mf.mpos.lefu;

public interface GetPANListener extends IOnError {
    void onGetPANSucc(String pan);
}
