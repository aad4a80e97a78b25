/*
 * Declares twenty-one int constants, CODE_1 to CODE_21, each written as a binary literal equal to
 * its number; for example, CODE_12 is 0b1100, which is 12.
 */
package com.brirara.apiservice.aidl.onguard;

/**
 * Sequential codes.
 */
public interface Codes {

    int CODE_1 = 0b1;
    int CODE_2 = 0b10;
    int CODE_3 = 0b11;
    int CODE_4 = 0b100;
    int CODE_5 = 0b101;
    int CODE_6 = 0b110;
    int CODE_7 = 0b111;
    int CODE_8 = 0b1000;
    int CODE_9 = 0b1001;
    int CODE_10 = 0b1010;
    int CODE_11 = 0b1011;
    int CODE_12 = 0b1100;
    int CODE_13 = 0b1101;
    int CODE_14 = 0b1110;
    int CODE_15 = 0b1111;
    int CODE_16 = 0b10000;
    int CODE_17 = 0b10001;
    int CODE_18 = 0b10010;
    int CODE_19 = 0b10011;
    int CODE_20 = 0b10100;
    int CODE_21 = 0b10101;

}
