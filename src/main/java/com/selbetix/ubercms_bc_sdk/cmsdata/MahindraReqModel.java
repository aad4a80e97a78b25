/*
 * Request holder keyed by SAP code and corporate super-merchant id, with two Integer flags whose
 * meaning is set by the code that reads them. All fields are boxed, so any of them can be null,
 * and the three-argument constructor never touches agentFlag.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class MahindraReqModel {
    private String sapCode;
    private Integer corporateSuperMerchantId;
    private Integer customerFlag;
    private Integer agentFlag;

    public MahindraReqModel() {
    }

    /**
     * Sets three of the four fields; agentFlag stays null unless setAgentFlag is called
     * afterwards.
     */
    public MahindraReqModel(String sapCode, Integer corporateSuperMerchantId, Integer customerFlag) {
        this.sapCode = sapCode;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
        this.customerFlag = customerFlag;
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

    public Integer getAgentFlag() {
        return agentFlag;
    }

    public void setAgentFlag(Integer agentFlag) {
        this.agentFlag = agentFlag;
    }

    /**
     * Lists all four fields, so a request built through the three-argument constructor shows
     * agentFlag=null.
     */
    @Override
    public String toString() {
        return "MahindraReqModel{" +
                "sapCode='" + sapCode + '\'' +
                ", corporateSuperMerchantId=" + corporateSuperMerchantId +
                ", customerFlag=" + customerFlag +
                ", agentFlag=" + agentFlag +
                '}';
    }
}
