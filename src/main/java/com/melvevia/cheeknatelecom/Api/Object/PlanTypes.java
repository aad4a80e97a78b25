/*
 * Groups a list of PlanDataDetails under one type label. Gson fills both from the keys pType and
 * pDetails, and getpDetails returns the stored list itself.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlanTypes {

    @Expose
    @SerializedName("pType")
    private String pType;

    @Expose
    @SerializedName("pDetails")
    private ArrayList<PlanDataDetails> pDetails;

    public String getpType() {
        return pType;
    }

    public ArrayList<PlanDataDetails> getpDetails() {
        return pDetails;
    }
}
