/*
 * Mutable bean holding the reader's type, serial number, battery level and firmware version, as
 * PosListener.onDeviceInfo receives it.
 */
package com.dorvafen.model;

public class DeviceInfo {
    /**
     * A bare int; no codes are defined here, and it is 0 until set.
     */
    private int type;
    private String serialNumber;
    /**
     * A float with no fixed scale; it reads 0 until set.
     */
    private float batteryLevel;
    private String firmwareVersion;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public float getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
}
