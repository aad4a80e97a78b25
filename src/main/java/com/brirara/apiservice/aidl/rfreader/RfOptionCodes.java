/*
 * The three RF option codes, 1 to 3.
 */
package com.brirara.apiservice.aidl.rfreader;

public interface RfOptionCodes {
    
    int OPTION_1 = 1;
    int OPTION_2 = 2;
    int OPTION_3 = 3;
}
