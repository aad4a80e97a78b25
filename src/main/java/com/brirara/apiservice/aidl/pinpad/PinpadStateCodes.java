/*
 * State numbers 0, 1, 2 and 5; values 3 and 4 have no name.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadStateCodes {
    int STATE_0 = 0;
    int STATE_1 = 1;
    int STATE_2 = 2;
    int STATE_5 = 5;
}
