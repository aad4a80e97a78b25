/*
 * Int constants 0 and 1, plus an alias that also equals 0.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadOptionFlags {

    int OPTION_0 = 0;

    int OPTION_1 = 1;

    int OPTION_0_ALT = 0x00;

}
