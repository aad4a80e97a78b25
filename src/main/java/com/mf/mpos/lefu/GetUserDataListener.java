/*
 * Callback returning stored user data as a string, or an error through onError.
 */
package com.mf.mpos.lefu;

public interface GetUserDataListener extends IOnError {
    void onGetUserDataSucc(String userData);
}
