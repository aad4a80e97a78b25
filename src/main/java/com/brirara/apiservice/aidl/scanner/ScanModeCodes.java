/*
 * Scan mode codes: 1 through 5, and a separate value 40961, which is 0xA001.
 */
package com.brirara.apiservice.aidl.scanner;

import com.brirara.apiservice.aidl.UsdkServiceBase;

/**
 * 扫码模式
 */
public class ScanModeCodes extends UsdkServiceBase {

    public final static int SCAN_MODE_1 = 1;
    public final static int SCAN_MODE_2 = 2;
    public final static int SCAN_MODE_3 = 3;
    public final static int SCAN_MODE_4 = 4;
    public final static int SCAN_MODE_5 = 5;
    public final static int SCAN_MODE_40961 = 40961;

}
