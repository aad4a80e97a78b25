/*
 * Holds three strings, agentId, agencyId and agencyName, readable only through getters; nothing
 * here sets them.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

/**
 * A Bajaj agency as the server knows it.
 */
public class BajajAgentResponseModel {

    private String agentId;
    private String agencyId;
    private String agencyName;

    public String getAgentId() {
        return agentId;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }
}
