/*
 * RF state values, with IDLE as 0.
 */
package com.brirara.apiservice.aidl.rfreader;

public interface RfState {

    int IDLE = 0;
    int STATE_1 = 1;

}
