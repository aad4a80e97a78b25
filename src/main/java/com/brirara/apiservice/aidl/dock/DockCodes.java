/*
 * Integer dock codes packed in 0xA0–0xA4: OTHER for unknown errors, then four status values.
 */
package com.brirara.apiservice.aidl.dock;

@SuppressWarnings("unused")
public interface DockCodes {

    /**
     * Others (such as unknown error)
     *
     */
    int OTHER = 0xA0;

    int STATUS_CONNECTED = 0xA1;

    int STATUS_PAIRING = 0xA2;

    int STATUS_PAIRED = 0xA3;

    int STATUS_IDLE = 0xA4;
}
