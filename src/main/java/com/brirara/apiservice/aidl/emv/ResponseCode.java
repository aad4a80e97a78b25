/*
 * Integer response codes: 0 through 6 run consecutively, while RESP_NO_CARD and RESP_INVALID sit
 * apart.
 */
package com.brirara.apiservice.aidl.emv;

public interface ResponseCode {
    int RESP_OK = 0;
    int RESP_FAIL = 1;
    int RESP_CANCEL = 2;
    int RESP_TIMEOUT = 3;
    int RESP_BUSY = 4;
    int RESP_PENDING = 5;
    int RESP_RETRY = 6;
    int RESP_NO_CARD = 0x11;
    int RESP_INVALID = 0x21;
}
