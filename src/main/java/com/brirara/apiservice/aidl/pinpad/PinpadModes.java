/*
 * Int constants 0, 1, 2, 4, 5 and 6, with zero named NORMAL.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadModes {

    int NORMAL = 0;

    int MODE_1 = 1;

    int MODE_2 = 2;

    int MODE_4 = 4;

    int MODE_5 = 5;

    int MODE_6 = 6;

}
