package com.brirara.apiservice.aidl.serialport;

/**
 * Define data bit
 */
public interface DataBits {
    /**
     * Each value equals the number of data bits it names.
     */
    int DBS_7 = 7;
    int DBS_8 = 8;
}
