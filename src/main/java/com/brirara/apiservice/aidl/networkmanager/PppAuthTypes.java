/*
 * Holds the pppd option strings that require CHAP, MSCHAP, MSCHAPv2 or EAP authentication.
 */
package com.brirara.apiservice.aidl.networkmanager;

public interface PppAuthTypes {
    /**
     * 使用CHAP认证交换
     */
    String AUTH_CHAP = "require-chap";
    /**
     * 使用MSCHAP（Microsoft扩展CHAP）认证交换
     */
    String AUTH_MSCHAP = "require-mschap";
    /**
     * 使用MSCHAPv2（MSCHAP的第2版）认证交换
     */
    String AUTH_MSCHAP_V2 = "require-mschap-v2";
    /**
     * 使用EAP（也称为TLS-PPP）认证交换
     */
    String AUTH_EAP = "require-eap";
}
