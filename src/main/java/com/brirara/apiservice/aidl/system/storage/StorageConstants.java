/*
 * Holds two fixed storage paths as shared string constants.
 */
package com.brirara.apiservice.aidl.system.storage;

/**
 * 存储接口常量类
 *
 */
public interface StorageConstants {

    String USB_OTG_PATH = "/storage/usbotg";
    String SDCARD1_PATH = "/storage/sdcard1";

}
