/*
 * CA key record of RID, index, modulus and exponent, each tagged for EMV packing; the
 * three-argument constructor leaves the RID null until setRid runs.
 */
package com.newland.mtype.module.common.emv;

/**
 * A certification authority's public key.
 */
public class CAPublicKey extends AbstractEmvPackage {
    @EmvTagDefined(tag = 0x9f06)
    private byte[] rid;
    /**
     * Integer rather than int, so a key built by the empty constructor has a null index.
     */
    @EmvTagDefined(tag = 0x9f22)
    private Integer index;
    @EmvTagDefined(tag = 0xdf02)
    private byte[] modulus;
    @EmvTagDefined(tag = 0xdf04)
    private byte[] exponent;

    public CAPublicKey() {
    }

    public CAPublicKey(int index, byte[] modulus, byte[] exponent) {
        // The int argument autoboxes into the Integer field.
        this.index = index;
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public byte[] getRid() {
        return rid;
    }

    public void setRid(byte[] rid) {
        this.rid = rid;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public byte[] getModulus() {
        return modulus;
    }

    public byte[] getExponent() {
        return exponent;
    }
}
