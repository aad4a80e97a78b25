/*
 * Holds one char constant, the zero character, as an interface field.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadCharFlags {

    char CHAR_FLAG_0 = (char) 0;

}
