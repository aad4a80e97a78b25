/*
 * Integer state constants: idle 0, busy 1 and finished 2.
 */
package com.brirara.apiservice.aidl.update;

public interface UpdateState
{
    /** Idle */
    int IDLE = 0;

    /** Busy */
    int BUSY = 1;

    /** 完成 */
    int FINISHED = 2;
}
