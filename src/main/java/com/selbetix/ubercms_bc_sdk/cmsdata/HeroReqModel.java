/*
 * Pairs a code string with a boxed integer id, set either through the two-argument constructor or
 * the setters, with a toString that prints both.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class HeroReqModel {

    private String sapCode;
    /**
     * Boxed, so it reads null when the object is built with the no-argument constructor and the id
     * is never set.
     */
    private Integer corporateSuperMerchantId;

    public HeroReqModel() {
    }

    public HeroReqModel(String sapCode, Integer corporateSuperMerchantId) {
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
        return "HeroReqModel{" +
                "sapCode='" + sapCode + '\'' +
                ", corporateSuperMerchantId=" + corporateSuperMerchantId +
                '}';
    }
}
