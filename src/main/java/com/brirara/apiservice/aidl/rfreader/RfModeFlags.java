/*
 * Mode flag values, 0 by default or 32.
 */
package com.brirara.apiservice.aidl.rfreader;

public interface RfModeFlags {

    int DEFAULT = 0;
    int MODE_32 = 32;
}
