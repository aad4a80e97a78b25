/*
 * Integer codes, numbered 0 to 4, for the outcome of a PIN entry.
 */
package com.brirara.apiservice.aidl.emv;

public interface PinEntryStatus {
    int STATUS_NONE = 0;
    int STATUS_OK = 1;
    int STATUS_CANCEL = 2;
    int STATUS_BYPASS = 3;
    int STATUS_TIMEOUT = 4;
}
