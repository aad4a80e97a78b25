/*
 * RF protocol codes: three small values, two at 65 and 66, and two at 128 and 129.
 */
package com.brirara.apiservice.aidl.rfreader;

public interface RfProtocolCodes {

    int PROTOCOL_1 = 1;
    int PROTOCOL_2 = 2;
    int PROTOCOL_3 = 3;
    int PROTOCOL_65 = 65;
    int PROTOCOL_66 = 66;
    int PROTOCOL_128 = 128;
    int PROTOCOL_129 = 129;
}
