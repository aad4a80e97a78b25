/*
 * Result of starting PBOC that holds IC card bytes, null until setICCardData runs; getPwdData
 * always returns null.
 */
package com.mf.mpos.lefu;

public class StartPBOCResult {
    byte[] icdata= null;

    public StartPBOCResult() {
    }

    public byte[] getPwdData() {
        return null;
    }

    public void setICCardData(byte[] data) {
        this.icdata = data;
    }

    public byte[] getICCardData() {
        return this.icdata;
    }
}
