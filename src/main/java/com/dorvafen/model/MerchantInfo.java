/*
 * Mutable bean holding a merchant's name, address and phone as plain strings. No field is
 * validated, and each reads null until its setter runs.
 */
package com.dorvafen.model;

public class MerchantInfo {
    private String merchantName;
    private String merchantAddress;
    /**
     * Kept as a string, so formatting and leading zeros are preserved.
     */
    private String merchantPhone;

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public String getMerchantPhone() {
        return merchantPhone;
    }

    public void setMerchantPhone(String merchantPhone) {
        this.merchantPhone = merchantPhone;
    }
}
