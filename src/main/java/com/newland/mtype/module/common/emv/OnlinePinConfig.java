/*
 * PIN prompt settings with defaults: at most 12 digits, Enter enabled, a timeout of 60 and empty
 * display text. The working key, key management type and padding start null.
 */
package com.newland.mtype.module.common.emv;

import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.WorkingKey;

/**
 * How the reader asks for the online PIN during an EMV transaction.
 */
public class OnlinePinConfig {
    private WorkingKey workingKey;
    /**
     * Set together with workingKey; both stay null until their setters run.
     */
    private KeyManageType pinManageType;
    private int inputMaxLen = 12;
    private byte[] pinPadding;
    private boolean enterEnabled = true;
    private int timeout = 60;
    /**
     * Empty rather than null, so it can be shown without a null check.
     */
    private String displayContent = "";

    public WorkingKey getWorkingKey() {
        return workingKey;
    }

    public void setWorkingKey(WorkingKey workingKey) {
        this.workingKey = workingKey;
    }

    public KeyManageType getPinManageType() {
        return pinManageType;
    }

    public void setPinManageType(KeyManageType pinManageType) {
        this.pinManageType = pinManageType;
    }

    public int getInputMaxLen() {
        return inputMaxLen;
    }

    public byte[] getPinPadding() {
        return pinPadding;
    }

    public boolean isEnterEnabled() {
        return enterEnabled;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getDisplayContent() {
        return displayContent;
    }
}
