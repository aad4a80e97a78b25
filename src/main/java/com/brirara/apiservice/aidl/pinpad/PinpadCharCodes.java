/*
 * Two char constants with code points 0x01 and 0x03.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadCharCodes {
    char firstChar = 0x01;
    char secondChar = 0x03;
}
