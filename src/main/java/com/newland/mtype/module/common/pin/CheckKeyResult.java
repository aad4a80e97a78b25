/*
 * Answer of PinInput.checkKeyIsExist: a presence flag and the key's check bytes. Both are stored
 * as given, and nothing ties one to the other.
 */
package com.newland.mtype.module.common.pin;

/**
 * Whether a key is present in the PIN pad, and its check value.
 */
public class CheckKeyResult {
    private final boolean existed;
    private final byte[] checkValue;

    public CheckKeyResult(boolean existed, byte[] checkValue) {
        this.existed = existed;
        this.checkValue = checkValue;
    }

    public boolean isExisted() {
        return existed;
    }

    public byte[] getCheckValue() {
        return checkValue;
    }
}
