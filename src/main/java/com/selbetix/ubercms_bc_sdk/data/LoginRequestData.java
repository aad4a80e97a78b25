/*
 * Gathers the login values through setters, with no getters, so the object is filled here and read
 * elsewhere as a whole.
 */
package com.selbetix.ubercms_bc_sdk.data;

import java.util.Map;

/**
 * The login request of the SDK.
 */
public class LoginRequestData {

    private int loginType;
    private String superMerchantId;
    private String merchantId;
    private String superMerchantSkey;
    /**
     * Primitive doubles default to 0.0, so a location that is never set goes out as zero rather
     * than null.
     */
    private double latitude;
    private double longitude;
    /**
     * The map is stored as given, not copied, so later changes the caller makes to it show through
     * in this request.
     */
    private Map<String, String> additionalParams;

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setSuperMerchantId(String superMerchantId) {
        this.superMerchantId = superMerchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setSuperMerchantSkey(String superMerchantSkey) {
        this.superMerchantSkey = superMerchantSkey;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAdditionalParams(Map<String, String> additionalParams) {
        this.additionalParams = additionalParams;
    }
}
