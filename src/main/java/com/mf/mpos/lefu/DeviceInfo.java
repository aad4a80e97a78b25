/*
 * Mutable holder describing a device by connection channel, identifier and name, the type
 * DeviceSearchListener.discoverOneDevice receives. The channel starts as CONNECTMODE.BLUETOOTH, so
 * a caller that never sets it still gets a non-null mode, while identifier and name stay null
 * until their setters run.
 */
package com.mf.mpos.lefu;

import com.mf.mpos.pub.CommEnum.CONNECTMODE;

public class DeviceInfo {
    private CONNECTMODE mode = CONNECTMODE.BLUETOOTH;
    private String identifier;
    private String name;

    public DeviceInfo() {
    }

    public void setDevChannel(CONNECTMODE mode) {
        this.mode = mode;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CONNECTMODE getDevChannel() {
        return this.mode;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getName() {
        return this.name;
    }
}
