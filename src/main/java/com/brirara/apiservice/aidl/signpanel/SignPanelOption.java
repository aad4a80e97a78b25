package com.brirara.apiservice.aidl.signpanel;

/**
 * 定义签字板设置项<br>
 * Define the sign panel setting
 */
public interface SignPanelOption {

    /**
     * 签名模式<br>
     * Sign mode
     */
    int SIGN_MODE_DEFAULT = 0x01;
}
