/*
 * Byte status constants. Each name's number is the decimal form of its value: 0x00 to 0x17 run
 * without gaps, then 28, 29, 30, 32 and 49 to 53 follow.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadStatusCodes {

    byte STATUS_0 = 0x00;
    byte STATUS_1 = 0x01;
    byte STATUS_2 = 0x02;
    byte STATUS_3 = 0x03;
    byte STATUS_4 = 0x04;
    byte STATUS_5 = 0x05;
    byte STATUS_6 = 0x06;
    byte STATUS_7 = 0x07;
    byte STATUS_8 = 0x08;
    byte STATUS_9 = 0x09;
    byte STATUS_10 = 0x0a;
    byte STATUS_11 = 0x0b;
    byte STATUS_12 = 0x0c;
    byte STATUS_13 = 0x0d;
    byte STATUS_14 = 0x0e;
    byte STATUS_15 = 0x0f;
    byte STATUS_16 = 0x10;
    byte STATUS_17 = 0x11;
    byte STATUS_18 = 0x12;
    byte STATUS_19 = 0x13;
    byte STATUS_20 = 0x14;
    byte STATUS_21 = 0x15;
    byte STATUS_22 = 0x16;
    byte STATUS_23 = 0x17;

    /**
     * Because the numbering follows the value, STATUS_28 is 0x1c. The gaps after STATUS_23 have no
     * constants.
     */
    byte STATUS_28 = 0x1c;
    byte STATUS_29 = 0x1d;
    byte STATUS_32 = 0x20;
    byte STATUS_49 = 0x31;
    byte STATUS_50 = 0x32;
    byte STATUS_51 = 0x33;
    byte STATUS_52 = 0x34;
    byte STATUS_53 = 0x35;

    /**
     * This value, 30, falls between STATUS_29 and STATUS_32 even though it is declared last.
     */
    byte STATUS_30 = 0x1e;

}
