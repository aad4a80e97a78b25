/*
 * Integer result codes; 0 to 3 have the same names in ResponseCode, but 4, 5 and 6 mean different
 * things in the two interfaces.
 */
package com.brirara.apiservice.aidl.emv;

/**
 * 结果状态码
 */
public interface ResultCode {
    int RESULT_RETRY = 5; // 需要用户重试
    int RESULT_ABORT = 6; // 取消本次交易流程
    int RESULT_FLAG = 0x80;
    int RESULT_OK = 0;
    int RESULT_FAIL = 0x01;
    int RESULT_CANCEL = 0x02;
    int RESULT_TIMEOUT = 0x03;
    int RESULT_ERROR = 0x04;
}
