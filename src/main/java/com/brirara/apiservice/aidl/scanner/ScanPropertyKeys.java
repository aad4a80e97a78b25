/*
 * String keys for scanner settings: prefix and suffix, timeout, title, camera and preview UI
 * options, focus and fill light, scan type, and output encoding, mode and extra characters. The
 * file also holds a result key and one broadcast action string. Each value is matched as an exact,
 * case-sensitive string, so changing one changes the key itself.
 */
package com.brirara.apiservice.aidl.scanner;

/**
 * 扫码参数名称
 */
public interface ScanPropertyKeys {
    
    String PREFIX = "prefix";
    String SUFFIX = "suffix";
    
    String TIMEOUT = "timeout";
    
    String TITLE = "title";
    
    String KEY_SHOW_HAND_INPUT_BUTTON = "isShowHandInputButton";
    
    String KEY_CUSTOM_TEXT_VIEW = "customTextView";
    
    String KEY_SET_DECODE_PROPERTY = "setDecodeProperty";
    
    String KEY_FRONT_CAMERA_CUSTOM_UI = "frontCameraCustomUI";
    
    String KEY_CAMERA_CUSTOM_UI = "cameraCustomUI";
    
    String KEY_SHOW_FRONT_DEFAULT_PREVIEW_UI = "showFrontDefaultPreviewUI";
    
    String KEY_ENABLE_FIX_FOCUS = "enableFixFocus";
    
    String KEY_FILL_LIGHT = "fillLight";
    
    String KEY_SCAN_TYPE = "scanType";
    
    String KEY_OUTPUT_ENCODE = "outputEncode";
    
    String KEY_DATA_OUTPUT_MODE = "dataOutputMode";
    
    String KEY_ENABLE_OUTPUT_BROADCAST = "enableOutputBroadcast";
    
    String KEY_AUTO_ADD_TAB_CHAR = "autoAddTABChar";
    
    String KEY_AUTO_ADD_CARRIAGE_RETURN_CHAR = "autoAddCarriageReturnChar";
    
    String KEY_CHAR_CONVERT_TO_KEY = "charConvertToKey";
    
    String KEY_SCAN_RESULT = "scanResult";
    
    /**
     * 广播 Action。
     */
    String ACTION_SCAN_RESULT = "com.brirara.apiservice.action.scan.scanResult";

}
