package com.mf.yeepay.mpos.support;

/**
 * mpos工作密钥类型
 */

public enum MposWorkingKeyType {
    /**
     * Picks which working key an update writes to.
     */
    PIN_KEY,//pin密钥
    MAC_KEY,//mac密钥
    TRACK_KEY,//磁道密钥
}
