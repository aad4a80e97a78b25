/*
 * Carries the parameters of one request: a sapCode, a corporate super merchant id, two Integer
 * selectors customerFlag and loanFetchType, a branch id, a center id and a tokenId. It is a
 * mutable bean with no validation and no derived values, so its fields can be set in any order and
 * left null in any combination.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class SamastaCustTokenCenterReqModel {
    private String sapCode;
    private Integer corporateSuperMerchantId;
    /**
     * customerFlag and loanFetchType are boxed Integers whose allowed values are not checked here;
     * both stay null until set, and unboxing a null one throws NullPointerException.
     */
    private Integer customerFlag;
    private Integer loanFetchType;
    private String branchId;
    private String centerId;
    private String tokenId;

    public SamastaCustTokenCenterReqModel() {
    }

    /**
     * Parameter order follows field order; the two adjacent Integer flags, and the three trailing
     * Strings, can be swapped without a compile error.
     */
    public SamastaCustTokenCenterReqModel(String sapCode, Integer corporateSuperMerchantId, Integer customerFlag, Integer loanFetchType, String branchId, String centerId, String tokenId) {
        this.sapCode = sapCode;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
        this.customerFlag = customerFlag;
        this.loanFetchType = loanFetchType;
        this.branchId = branchId;
        this.centerId = centerId;
        this.tokenId = tokenId;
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

    public Integer getCustomerFlag() {
        return customerFlag;
    }

    public void setCustomerFlag(Integer customerFlag) {
        this.customerFlag = customerFlag;
    }

    public Integer getLoanFetchType() {
        return loanFetchType;
    }

    public void setLoanFetchType(Integer loanFetchType) {
        this.loanFetchType = loanFetchType;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * Includes tokenId in the output like every other field, printing Integer fields bare and
     * String fields in single quotes.
     */
    @Override
    public String toString() {
        return "SamastaCustTokenCenterReqModel{" +
                "sapCode='" + sapCode + '\'' +
                ", corporateSuperMerchantId=" + corporateSuperMerchantId +
                ", customerFlag=" + customerFlag +
                ", loanFetchType=" + loanFetchType +
                ", branchId='" + branchId + '\'' +
                ", centerId='" + centerId + '\'' +
                ", tokenId='" + tokenId + '\'' +
                '}';
    }
}
