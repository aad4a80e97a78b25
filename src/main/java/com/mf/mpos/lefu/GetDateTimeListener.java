/*
 * Callback returning the device date and time as a single string, or an error.
 */
package com.mf.mpos.lefu;

public interface GetDateTimeListener extends IOnError {
    void onGetDateTimeSucc(String dateTime);
}
