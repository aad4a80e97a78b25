/*
 * Int flag values: 0, 8 and 16.
 */
package com.brirara.apiservice.aidl.rfreader;

public interface RfFlags {

    int FLAG_0 = 0;
    int FLAG_8 = 8;
    int FLAG_16 = 16;
}
