/*
 * Carries the fields of a device registration request: fcmToken, merchant login id, super-merchant
 * id, MAC address, app version and sdkType. It is a mutable bean filled either by the six-argument
 * constructor in field order or by setters after the empty constructor, and none of the setters
 * checks its input.
 */
package com.selbetix.ubercms_bc_sdk.data;

public class CmsUberDeviceRegReqModel {
    private String fcmToken;
    private String merchantLoginId;
    private Integer superMerchantId;
    private String macAddress;
    private String appVersion;
    /**
     * sdkType is a nullable Integer with no allowed values defined here, so any number or null is
     * stored as given.
     */
    private Integer sdkType;

    public CmsUberDeviceRegReqModel() {
    }

    /**
     * Four of the six parameters are Strings, so passing macAddress and appVersion in swapped
     * positions compiles without error.
     */
    public CmsUberDeviceRegReqModel(String fcmToken, String merchantLoginId, Integer superMerchantId, String macAddress, String appVersion, Integer sdkType) {
        this.fcmToken = fcmToken;
        this.merchantLoginId = merchantLoginId;
        this.superMerchantId = superMerchantId;
        this.macAddress = macAddress;
        this.appVersion = appVersion;
        this.sdkType = sdkType;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getMerchantLoginId() {
        return merchantLoginId;
    }

    public void setMerchantLoginId(String merchantLoginId) {
        this.merchantLoginId = merchantLoginId;
    }

    public Integer getSuperMerchantId() {
        return superMerchantId;
    }

    public void setSuperMerchantId(Integer superMerchantId) {
        this.superMerchantId = superMerchantId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Integer getSdkType() {
        return sdkType;
    }

    public void setSdkType(Integer sdkType) {
        this.sdkType = sdkType;
    }

    @Override
    public String toString() {
        // String fields print in single quotes while superMerchantId and sdkType print bare; for
        // example sdkType 2 gives ", sdkType=2", and a null appVersion gives appVersion='null'.
        return "CmsUberDeviceRegReqModel{" +
                "fcmToken='" + fcmToken + '\'' +
                ", merchantLoginId='" + merchantLoginId + '\'' +
                ", superMerchantId=" + superMerchantId +
                ", macAddress='" + macAddress + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", sdkType=" + sdkType +
                '}';
    }
}
