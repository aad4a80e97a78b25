/*
 * Three options share the value 0; the other two are bits 15 and 16.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadOptions {
    int OPTION_0_A = 0;
    int OPTION_0_B = 0;
    int OPTION_0_C = 0;
    int OPTION_32768 = (int) 0x8000L;
    int OPTION_65536 = (int) 0x10000L;
}
