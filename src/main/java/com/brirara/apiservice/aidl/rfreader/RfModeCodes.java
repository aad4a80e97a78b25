/*
 * The two RF mode codes, 1 and 2.
 */
package com.brirara.apiservice.aidl.rfreader;

public interface RfModeCodes {
    
    int MODE_1 = 1;
    int MODE_2 = 2;
}
