/*
 * Baud-rate option codes for a serial port; the values are codes rather than the rates themselves,
 * and they do not rise with the rate.
 */
package com.brirara.apiservice.aidl.dock.serialport;

public interface SerialBaudRate {
    int BPS_1200 = 1;
    int BPS_2400 = 2;
    int BPS_4800 = 3;
    int BPS_9600 = 4;
    int BPS_14400 = 5;
    int BPS_28800 = 6;
    int BPS_19200 = 7;
    int BPS_57600 = 8;
    int BPS_115200 = 9;
    int BPS_38400 = 10;
    int BPS_256000 = 13;
}
