/*
 * String info-type keys; INFO_VERSION's value is "VERSION_INFO", not its name suffix as elsewhere.
 */
package com.brirara.apiservice.aidl.dock;

public interface InfoTypes {

    String INFO_TIME = "TIME";

    String INFO_DEVICE_TYPE = "DEVICE_TYPE";

    String INFO_VERSION = "VERSION_INFO";

    String INFO_HARDWARE_CONFIG = "HARDWARE_CONFIG";

    String INFO_ALL = "ALL";
}
