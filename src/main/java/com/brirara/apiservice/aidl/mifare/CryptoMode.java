package com.brirara.apiservice.aidl.mifare;

/**
 * This interface contains the cryptographic mode.
 */
public interface CryptoMode {

    /**
     * Zero means no cryptography, which is also what an unset int field holds.
     */
    int MODE_NONE  = 0x00;

    int MODE_ECB = 0x01;

    int MODE_CBC = 0x02;

}
