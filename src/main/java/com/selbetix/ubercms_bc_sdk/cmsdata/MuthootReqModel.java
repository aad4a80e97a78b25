/*
 * Minimal request holder carrying only a SAP code and an Integer corporate super-merchant id. Both
 * start null when built with the no-argument constructor.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class MuthootReqModel {
    private String sapCode;
    private Integer corporateSuperMerchantId;

    public MuthootReqModel() {
    }

    /**
     * Stores both values as given; null is accepted for either.
     */
    public MuthootReqModel(String sapCode, Integer corporateSuperMerchantId) {
        this.sapCode = sapCode;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public String getSapCode() {
        return sapCode;
    }

    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }

    public Integer getCorporateSuperMerchantId() {
        return corporateSuperMerchantId;
    }

    public void setCorporateSuperMerchantId(Integer corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    /**
     * Prints both fields, with null shown as null.
     */
    @Override
    public String toString() {
        return "MuthootReqModel{" +
                "sapCode='" + sapCode + '\'' +
                ", corporateSuperMerchantId=" + corporateSuperMerchantId +
                '}';
    }
}
