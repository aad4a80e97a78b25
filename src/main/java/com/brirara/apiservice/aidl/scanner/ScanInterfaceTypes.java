/*
 * Scanner interface type names, either "default" or "hid".
 */
package com.brirara.apiservice.aidl.scanner;

public interface ScanInterfaceTypes {

    String DEFAULT = "default";
    /** 键盘模式：键盘 */
    String HID = "hid";

}
