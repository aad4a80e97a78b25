package com.brirara.apiservice.aidl.mifare;

/**
 * This interface contains the key type.
 */
public interface KeyFormat {

    /**
     * Key type A; TYPE_B below is the only other key type defined here.
     */
    int TYPE_A = 0x00;

    int TYPE_B = 0x01;
}
