/*
 * Int constants 0, 1, 2, 4 and 16, plus two aliases that repeat 0 and 2.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadModeFlags {

    int MODE_0 = 0;

    int MODE_1 = 1;

    int MODE_2 = 2;

    int MODE_4 = 4;

    int MODE_16 = 16;

    int MODE_0_ALT = 0;

    int MODE_2_ALT = 2;

}
