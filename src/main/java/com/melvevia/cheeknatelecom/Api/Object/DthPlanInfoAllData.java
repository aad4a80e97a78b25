/*
 * Gson model pairing a pType string with a list of PlanInfoPlan read from the JSON key pDetials,
 * spelled as here; either stays null when its key is absent.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DthPlanInfoAllData {
    @SerializedName("pDetials")
    @Expose
    private ArrayList<PlanInfoPlan> pDetials;
    @SerializedName("pType")
    @Expose
    private String pType;

    public String getpType() {
        return this.pType;
    }

    public ArrayList<PlanInfoPlan> getpDetials() {
        return this.pDetials;
    }
}
