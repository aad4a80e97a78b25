/*
 * Declares twenty-four int constants, FIELD_INDEX_0 through FIELD_INDEX_23, each equal to its own
 * suffix. Classes that implement or reference this interface can use them as compile-time
 * constants.
 */
package com.brirara.apiservice.aidl.system.telephony;

/**
 * apn constants
 */
public interface ApnConstants {
    int FIELD_INDEX_0 = 0;
    int FIELD_INDEX_1 = 1;
    int FIELD_INDEX_2 = 2;
    int FIELD_INDEX_3 = 3;
    int FIELD_INDEX_4 = 4;
    int FIELD_INDEX_5 = 5;
    int FIELD_INDEX_6 = 6;
    int FIELD_INDEX_7 = 7;
    int FIELD_INDEX_8 = 8;
    int FIELD_INDEX_9 = 9;
    int FIELD_INDEX_10 = 10;
    int FIELD_INDEX_11 = 11;
    int FIELD_INDEX_12 = 12;
    int FIELD_INDEX_13 = 13;
    int FIELD_INDEX_14 = 14;
    int FIELD_INDEX_15 = 15;
    int FIELD_INDEX_16 = 16;
    int FIELD_INDEX_17 = 17;
    int FIELD_INDEX_18 = 18;
    int FIELD_INDEX_19 = 19;
    int FIELD_INDEX_20 = 20;
    int FIELD_INDEX_21 = 21;
    int FIELD_INDEX_22 = 22;
    int FIELD_INDEX_23 = 23;
}
