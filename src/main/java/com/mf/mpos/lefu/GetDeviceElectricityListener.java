/*
 * Callback returning a DeviceElectricity battery level, or an error code and message.
 */
package com.mf.mpos.lefu;

public interface GetDeviceElectricityListener extends IOnError {
    void onGetDeviceElectricitySucc(DeviceElectricity electricity);
}
