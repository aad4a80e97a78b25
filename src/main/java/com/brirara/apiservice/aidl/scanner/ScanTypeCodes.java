/*
 * Scanner head type codes: 1 through 5, 11 and 12, plus 45057, which is 0xB001.
 */
package com.brirara.apiservice.aidl.scanner;

import com.brirara.apiservice.aidl.UsdkServiceBase;

/**
 * 扫描头类型
 */
public class ScanTypeCodes extends UsdkServiceBase {

    public final static int SCAN_TYPE_1 = 1;
    public final static int SCAN_TYPE_2 = 2;
    public final static int SCAN_TYPE_3 = 3;
    public final static int SCAN_TYPE_4 = 4;
    public final static int SCAN_TYPE_5 = 5;
    public final static int SCAN_TYPE_11 = 11;
    /**
     * Private, so code outside this class cannot use the value 10.
     */
    private final static int SCAN_TYPE_10 = 10;
    public final static int SCAN_TYPE_12 = 12;
    public final static int SCAN_TYPE_45057 = 45057;

}
