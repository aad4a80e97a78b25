/*
 * Gson fills these fields from a dashboard reply by their names, so industryID, industryType and
 * opTypes are the reply's keys. opTypes stays null when the reply leaves it out.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import java.util.ArrayList;

/**
 * One industry (service group) of the dashboard with the service options under it.
 */
public class IndustryWiseData {
    int industryID;
    String industryType;
    ArrayList<IndustryWiseOpType> opTypes;

    public int getIndustryID() {
        return industryID;
    }

    public String getIndustryType() {
        return industryType;
    }

    public ArrayList<IndustryWiseOpType> getOpTypes() {
        return opTypes;
    }
}
