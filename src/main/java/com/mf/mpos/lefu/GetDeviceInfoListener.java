/*
 * Callback returning an MPosDeviceInfo record on success, or an error through onError.
 */
package com.mf.mpos.lefu;

public interface GetDeviceInfoListener extends IOnError {
    void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo);
}
