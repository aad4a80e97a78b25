/*
 * Holds only the merchant's numeric id, boxed so that it can be null.
 */
package com.selbetix.ubercms_bc_sdk.data;

/**
 * The logged-in BC merchant.
 */
public class MerchantLoginData {

    private Integer merchantId;

    public Integer getMerchantId() {
        return merchantId;
    }
}
