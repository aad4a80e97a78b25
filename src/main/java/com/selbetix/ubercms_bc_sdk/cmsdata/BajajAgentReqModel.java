/*
 * Pairs an agent id string with a corporate super merchant id, set by the constructor or by
 * setters and read back unchanged by the getters.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class BajajAgentReqModel {
    private String agentId;
    /**
     * Boxed Integer, so it reads null until set; unboxing it into an int while it is null would
     * throw NullPointerException.
     */
    private Integer corporateSuperMerchantId;


    public BajajAgentReqModel() {
    }

    public BajajAgentReqModel(String agentId, Integer corporateSuperMerchantId) {
        this.agentId = agentId;
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public Integer getCorporateSuperMerchantId() {
        return corporateSuperMerchantId;
    }

    public void setCorporateSuperMerchantId(Integer corporateSuperMerchantId) {
        this.corporateSuperMerchantId = corporateSuperMerchantId;
    }

    @Override
    public String toString() {
        return "BajajAgentReqModel{" +
                "agentId='" + agentId + '\'' +
                ", corporateSuperMerchantId=" + corporateSuperMerchantId +
                '}';
    }
}
