/*
 * Pairs a nullable Integer merchant id with a login id in a mutable object with getters, setters
 * and toString. Nothing is validated.
 */
package com.selbetix.ubercms_bc_sdk.data;

public class UberCmsBcPendingRequestsModel {
    private Integer bcSuperMerchantId;
    private String bcLoginId;

    public UberCmsBcPendingRequestsModel(Integer bcSuperMerchantId, String bcLoginId) {
        this.bcSuperMerchantId = bcSuperMerchantId;
        this.bcLoginId = bcLoginId;
    }

    /**
     * Leaves both fields null. toString then prints bcSuperMerchantId=null, bcLoginId='null'.
     */
    public UberCmsBcPendingRequestsModel() {
    }

    public Integer getBcSuperMerchantId() {
        return bcSuperMerchantId;
    }

    public void setBcSuperMerchantId(Integer bcSuperMerchantId) {
        this.bcSuperMerchantId = bcSuperMerchantId;
    }

    public String getBcLoginId() {
        return bcLoginId;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    @Override
    public String toString() {
        return "UberCmsBcPendingRequestsModel{" +
                "bcSuperMerchantId=" + bcSuperMerchantId +
                ", bcLoginId='" + bcLoginId + '\'' +
                '}';
    }
}
