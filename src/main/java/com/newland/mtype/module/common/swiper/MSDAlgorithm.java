/*
 * Algorithm choice passed to Swiper reads; each constant reports its key scheme.
 */
package com.newland.mtype.module.common.swiper;

import com.newland.mtype.module.common.pin.KeyManageType;

/**
 * How track data is encrypted with the data key.
 */
public enum MSDAlgorithm {
    ECB_TDES, CBC_TDES;

    /** Both encrypt with a triple-DES data key of the main/session key scheme. */
    public KeyManageType getKeyManageType() {
        // Every constant gets the same answer, so a constant needing another scheme must change
        // this single return.
        return KeyManageType.MKSK;
    }
}
