/*
 * Two int constants, 0 and 1, exposed as interface fields.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadIntFlags {

    int INT_FLAG_0 = 0;

    int INT_FLAG_1 = 1;

}
