/*
 * Holds one byte constant, zero, reachable as an interface field.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadByteFlags {

    byte BYTE_FLAG_0 = 0x00;

}
