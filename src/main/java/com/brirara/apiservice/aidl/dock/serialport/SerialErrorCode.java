/*
 * Integer error codes for serial-port calls, added to whatever BaseError defines. Only OTHER and
 * TIMEOUT have descriptive names; the rest are named only by their number.
 */
package com.brirara.apiservice.aidl.dock.serialport;

import com.brirara.apiservice.aidl.BaseError;

public class SerialErrorCode extends BaseError {

    public static final int OTHER = 1;
    public static final int TIMEOUT = 138;
    public static final int ERROR_CODE_139 = 139;
    public static final int ERROR_CODE_137 = 137;
    public static final int ERROR_CODE_141 = 141;
    public static final int ERROR_CODE_165 = 165;
    public static final int ERROR_CODE_167 = 167;
    public static final int ERROR_CODE_177 = 177;
    public static final int ERROR_CODE_176 = 176;
}
