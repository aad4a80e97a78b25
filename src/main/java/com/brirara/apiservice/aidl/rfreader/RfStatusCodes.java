/*
 * RF status codes 0 to 5 plus two length values; CODE_5 and CODE_5_ALT are both 5.
 */
package com.brirara.apiservice.aidl.rfreader;

public interface RfStatusCodes {

    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_5_ALT = 5;
    
    int LENGTH_8 = 8;
    int LENGTH_136 = 136;
}
