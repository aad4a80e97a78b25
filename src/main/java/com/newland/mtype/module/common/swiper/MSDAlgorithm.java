package com.newland.mtype.module.common.swiper;

/**
 * How track data is encrypted with the data key.
 */
public enum MSDAlgorithm {
    ECB_TDES, CBC_TDES
}
