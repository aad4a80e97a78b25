/*
 * Scanner status codes 0, 1 and 2.
 */
package com.brirara.apiservice.aidl.scanner;

public interface ScanStatusCodes {
    
    int STATUS_0 = 0;
    int STATUS_1 = 1;
    int STATUS_2 = 2;
}
