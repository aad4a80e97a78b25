/*
 * Read-only node of a service tree. Each entry carries its own service id, an industry id, a
 * parent id, name and service text, several boolean flags, and a serviceList of child entries of
 * the same type, so entries can nest to any depth. This class never initializes serviceList, so it
 * stays null unless assigned.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import java.util.ArrayList;

public class IndustryWiseOpType {
    int industryID;
    boolean isActive;
    boolean isAdditionalServiceType;
    boolean isDisplayService;
    boolean isPaidAdditional;
    boolean isServiceActive;
    String name;
    int parentID;
    String service;
    int serviceID;
    ArrayList<IndustryWiseOpType> serviceList;

    public int getIndustryID() {
        return this.industryID;
    }

    public ArrayList<IndustryWiseOpType> getServiceList() {
        return this.serviceList;
    }

    public int getServiceID() {
        return this.serviceID;
    }

    public int getParentID() {
        return this.parentID;
    }

    public boolean isServiceActive() {
        return this.isServiceActive;
    }

    public boolean isPaidAdditional() {
        return this.isPaidAdditional;
    }

    public String getName() {
        return this.name;
    }

    public String getService() {
        return this.service;
    }

    public boolean isActive() {
        return this.isActive;
    }

    public boolean isDisplayService() {
        return this.isDisplayService;
    }

    public boolean isAdditionalServiceType() {
        return this.isAdditionalServiceType;
    }
}
