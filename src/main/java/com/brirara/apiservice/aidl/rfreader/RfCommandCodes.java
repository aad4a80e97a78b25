/*
 * Integer command codes for the RF reader: 1 through 18, then 27; no constant here takes a value
 * from 19 to 26.
 */
package com.brirara.apiservice.aidl.rfreader;

public interface RfCommandCodes {

    int COMMAND_1 = 1;
    int COMMAND_2 = 2;
    int COMMAND_3 = 3;
    int COMMAND_4 = 4;
    int COMMAND_5 = 5;
    int COMMAND_6 = 6;
    int COMMAND_7 = 7;
    int COMMAND_8 = 8;
    int COMMAND_9 = 9;
    int COMMAND_10 = 10;
    int COMMAND_11 = 11;
    int COMMAND_12 = 12;
    int COMMAND_13 = 13;
    int COMMAND_14 = 14;
    int COMMAND_15 = 15;
    int COMMAND_16 = 16;
    int COMMAND_17 = 17;
    int COMMAND_18 = 18;
    int COMMAND_27 = 27;
}
