/*
 * Mutable bean for the reader's identity, as InfoListener.onInfo delivers it. Every field is a
 * string that stays null until set, and nothing here checks or formats the values.
 */
package com.dorvafen.model;

/**
 * The reader's identity: firmware, OS version, name, terminal id and model.
 */
public class DeviceInfo2 {
    private String firmwareVersion;
    private String osVersion;
    private String deviceName;
    /**
     * Kept as a string, so leading zeros in the id survive.
     */
    private String terminalId;
    /**
     * Free text; no list of known models is enforced.
     */
    private String model;

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
