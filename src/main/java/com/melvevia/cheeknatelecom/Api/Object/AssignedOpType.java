package com.melvevia.cheeknatelecom.Api.Object;

/**
 * A service assigned to the user in the utility option lists of OpTypeIndustryWiseResponse.
 */
public class AssignedOpType {
    int serviceID;
    String name;
    boolean isActive;
}
