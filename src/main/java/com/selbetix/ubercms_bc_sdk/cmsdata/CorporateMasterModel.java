/*
 * Carries a merchant name, a numeric id and four boolean switches, with a getter and setter for
 * each and a toString that prints all six values.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class CorporateMasterModel {

    private String superMerchantName;
    private Integer superMerchantId;

    /**
     * Primitive booleans default to false, so any flag that was never set reads as false rather
     * than null.
     */
    private boolean qrScanFlag;

    private boolean customerFlag;

    private boolean agentFlag;

    private boolean iciciClientFlag;

    public CorporateMasterModel() {
    }

    /**
     * Sets only the name, the id and the first two flags; agentFlag and the last flag stay false
     * until their setters are called. For example, new CorporateMasterModel("x", 7, true, true)
     * yields agentFlag=false.
     */
    public CorporateMasterModel(String superMerchantName, Integer superMerchantId, boolean qrScanFlag, boolean customerFlag) {
        this.superMerchantName = superMerchantName;
        this.superMerchantId = superMerchantId;
        this.qrScanFlag = qrScanFlag;
        this.customerFlag = customerFlag;
    }

    public String getSuperMerchantName() {
        return superMerchantName;
    }

    public void setSuperMerchantName(String superMerchantName) {
        this.superMerchantName = superMerchantName;
    }

    public Integer getSuperMerchantId() {
        return superMerchantId;
    }

    public void setSuperMerchantId(Integer superMerchantId) {
        this.superMerchantId = superMerchantId;
    }

    public boolean isQrScanFlag() {
        return qrScanFlag;
    }

    public void setQrScanFlag(boolean qrScanFlag) {
        this.qrScanFlag = qrScanFlag;
    }

    public boolean isCustomerFlag() {
        return customerFlag;
    }

    public void setCustomerFlag(boolean customerFlag) {
        this.customerFlag = customerFlag;
    }

    @Override
    public String toString() {
        // Unlike the constructor, lists all six fields, including the two flags that only setters
        // can change; a null name prints as 'null'.
        return "CorporateMasterModel{" +
                "superMerchantName='" + superMerchantName + '\'' +
                ", superMerchantId=" + superMerchantId +
                ", qrScanFlag=" + qrScanFlag +
                ", customerFlag=" + customerFlag +
                ", agentFlag=" + agentFlag +
                ", iciciClientFlag=" + iciciClientFlag +
                '}';
    }

    public boolean isAgentFlag() {
        return agentFlag;
    }

    public void setAgentFlag(boolean agentFlag) {
        this.agentFlag = agentFlag;
    }

    public boolean isIciciClientFlag() {
        return iciciClientFlag;
    }

    public void setIciciClientFlag(boolean iciciClientFlag) {
        this.iciciClientFlag = iciciClientFlag;
    }


}
