/*
 * Pairs a chaining mode with a vendor algorithm choice for PinInput.encrypt and decrypt and for
 * K21Pininput.encryptData. The other encrypt and decrypt overloads take an EncryptType instead.
 */
package com.newland.mtype.module.common.pin;

/**
 * Data encryption with a working key: chaining mode and the maker's algorithm.
 */
public class EncryptAlgorithm {
    public enum KeyMode { ECB, CBC }

    public enum ManufacturerAlgorithm { STANDARD, HANYIN, DOUBLE_DISPERSE, UMS, SM4, DUKPT }

    private final KeyMode keyMode;
    private final ManufacturerAlgorithm algorithm;

    public EncryptAlgorithm(KeyMode keyMode, ManufacturerAlgorithm algorithm) {
        this.keyMode = keyMode;
        this.algorithm = algorithm;
    }

    public KeyMode getKeyMode() {
        return keyMode;
    }

    public ManufacturerAlgorithm getAlgorithm() {
        return algorithm;
    }
}
