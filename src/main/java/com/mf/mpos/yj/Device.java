/*
 * Plain holder of terminal details: versions, screen light, identifiers and battery state.
 */
package com.mf.mpos.yj;

public class Device {
    public String hardVersion;
    public String softVersion;

    public String screenLight;
    public String terminalId;
    public String psamNo;
    public String batteryLevel;
    public int batteryPercentage;
    public String uid;//设备唯一标识码
}
