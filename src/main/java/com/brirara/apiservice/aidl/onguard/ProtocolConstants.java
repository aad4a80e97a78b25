package com.brirara.apiservice.aidl.onguard;

/**
 * OnGuard Service protocol constants
 */
public interface ProtocolConstants {
    /**
     * Each suffix is the decimal form of the hex value: 0x56 = 86, 0x57 = 87, 0x5A = 90.
     */
    int CONST_86 = 0x56;
    int CONST_87 = 0x57;
    int CONST_90 = 0x5A;

    // EMV Tags
    /**     EMV Tag 5F20      */
    int TAG_5F20 = 0x5F20;
    /**     EMV Tag 5F24      */
    int TAG_5F24 = 0x5F24;
    /**     EMV Tag 5F30      */
    int TAG_5F30 = 0x5F30;
    /**     EMV Tag 5F34      */
    int TAG_5F34 = 0x5F34;
    /**     EMV Tag 9F05      */
    int TAG_9F05 = 0x9F05;
    /**     EMV Tag 9F0B      */
    int TAG_9F0B = 0x9F0B;
    /**     EMV Tag 9F1F      */
    int TAG_9F1F = 0x9F1F;
    /**     EMV Tag 9F20      */
    int TAG_9F20 = 0x9F20;
    /**     EMV Tag 9F6B      */
    int TAG_9F6B = 0x9F6B;

}
