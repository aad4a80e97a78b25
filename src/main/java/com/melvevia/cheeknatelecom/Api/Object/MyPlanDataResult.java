/*
 * Wraps a JSON response that Gson maps into a numeric status and a single PlanInfoRecords object,
 * both read through getters only, with no setters.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyPlanDataResult {

    @Expose
    @SerializedName("status")
    int status;

    @Expose
    @SerializedName("records")
    private PlanInfoRecords records;

    public int getStatus() {
        return status;
    }

    public PlanInfoRecords getRecords() {
        return records;
    }
}
