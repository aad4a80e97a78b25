/*
 * Two int constants, 1 and 2, exposed as interface fields.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadIntCodes {

    int INT_CODE_1 = 0x0001;

    int INT_CODE_2 = 0x0002;

}
