/*
 * Six battery states, BAD_BATTERY through FULL_BATTERY, delivered by GetDeviceElectricityListener
 * on success.
 */
package com.mf.mpos.lefu;

public enum DeviceElectricity {
    BAD_BATTERY,
    NEED_CHARGE,
    LOW_BATTERY,
    NORMAL_BATTERY,
    HIGH_BATTERY,
    FULL_BATTERY;

    private DeviceElectricity() {
    }
}
