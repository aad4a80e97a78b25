/*
 * Names a working key for PIN, MAC and data calls. WorkingKey(3) refers to stored key 3, and
 * isUsingOutWK is false. WorkingKey(3, bytes) makes isUsingOutWK true.
 */
package com.newland.mtype.module.common.pin;

/**
 * A working key: by its index in the PIN pad, or given encrypted (under the main key) with the
 * command.
 */
public class WorkingKey {
    private final int index;
    private final byte[] wk;

    public WorkingKey(int index) {
        this(index, null);
    }

    public WorkingKey(int index, byte[] wk) {
        this.index = index;
        this.wk = wk;
    }

    public int getIndex() {
        return index;
    }

    public byte[] getWk() {
        return wk;
    }

    public boolean isUsingOutWK() {
        return wk != null;
    }
}
