/*
 * Data-bit options for a serial port; each value equals its bit count.
 */
package com.brirara.apiservice.aidl.dock.serialport;

public interface SerialDataBits {
    int DBS_7 = 7;
    int DBS_8 = 8;
}
