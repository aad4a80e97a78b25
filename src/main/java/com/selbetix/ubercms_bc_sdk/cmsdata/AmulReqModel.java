/*
 * Pairs a sapCode string with a corporate super merchant id, filled by the two-argument
 * constructor or by setters and printed by toString.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class AmulReqModel {

    private String sapCode;
    /**
     * Boxed Integer, so unlike the primitive int used under the same name in the payment request
     * model, it can be left null.
     */
    private Integer corporateSuperMerchantId;

    public AmulReqModel() {
    }

    public AmulReqModel(String sapCode, Integer corporateSuperMerchantId) {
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

    @Override
    public String toString() {
        return "AmulReqModel{" +
                "sapCode='" + sapCode + '\'' +
                ", corporateSuperMerchantId=" + corporateSuperMerchantId +
                '}';
    }
}
