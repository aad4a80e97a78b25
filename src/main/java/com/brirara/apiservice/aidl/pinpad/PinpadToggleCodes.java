/*
 * Integer values for off (0) and on (1).
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadToggleCodes {
    int OFF = 0;
    int ON = 1;
}
