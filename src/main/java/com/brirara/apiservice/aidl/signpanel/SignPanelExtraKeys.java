package com.brirara.apiservice.aidl.signpanel;

/**
 * 定义电子签字板一些功能key
 * 用于 {@link SignPanel#startSign(android.os.Bundle, SignListener)}的extra参数
 */
public interface SignPanelExtraKeys {

    /**
     * 超时时间
     */
    String TIMEOUT = "timeout";

    /**
     * 特服码
     */
    String SPECIAL_CODE_KEY = "specialCode";

    /**
     * 数据格式
     */
    String DATA_FORMAT_KEY = "dataFormat";
}
