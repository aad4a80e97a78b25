/*
 * Scanner key codes; BACK is 1, between KEY_0 and KEY_2.
 */
package com.brirara.apiservice.aidl.scanner;

public interface ScanKeyCodes {

    int BACK = 1;
    int KEY_0 = 0;
    int KEY_2 = 2;
}
