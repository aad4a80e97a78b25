/*
 * Declares two integer mode flags as shared constants: 0x01 and 0x02.
 */
package com.brirara.apiservice.aidl.tgkit;

public interface TgkitModes {

    /** Mode 1 */
    int MODE_ONE = 0x01;

    /** Mode 2 */
    int MODE_TWO = 0x02;
}
