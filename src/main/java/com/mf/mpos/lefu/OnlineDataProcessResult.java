/*
 * Holder for IC card bytes from online data processing; getICCardData returns null until
 * setICCardData runs.
 */
package com.mf.mpos.lefu;

public class OnlineDataProcessResult {
    private byte[] data;

    public OnlineDataProcessResult() {
    }

    public void setICCardData(byte[] data) {
        this.data = data;
    }

    public byte[] getICCardData() {
        return this.data;
    }
}
