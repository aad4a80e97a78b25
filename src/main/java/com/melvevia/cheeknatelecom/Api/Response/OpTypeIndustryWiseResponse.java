/*
 * Holds the reply Gson builds from a JSON payload carrying a list of IndustryWiseData, several
 * feature flags, status fields and three lists of AssignedOpType. Each annotated field is filled
 * from the JSON key named in its @SerializedName. The getters only hand those values back, so
 * nothing is computed here. Absent keys leave booleans false, ints zero and strings null. data
 * stays null, while the three option lists start empty and can also be replaced through their
 * setters.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvevia.cheeknatelecom.Api.Object.AssignedOpType;
import com.melvevia.cheeknatelecom.Api.Object.IndustryWiseData;

import java.util.ArrayList;

public class OpTypeIndustryWiseResponse {
    /**
     * Starts as null rather than an empty list, so getData returns null when the reply has no data
     * key, and callers need a null check before iterating.
     */
    @SerializedName("data")
    @Expose
    public ArrayList<IndustryWiseData> data = null;

    public ArrayList<IndustryWiseData> getData() {
        return data;
    }

    @SerializedName("isPaymentGatway")
    @Expose
    boolean isPaymentGatway;

    @SerializedName("isUPI")
    @Expose
    boolean isUPI;

    @SerializedName("isUPIQR")
    @Expose
    boolean isUPIQR;

    @SerializedName("isECollectEnable")
    @Expose
    boolean isECollectEnable;

    public boolean isPaymentGatway() {
        return isPaymentGatway;
    }

    public boolean isUPI() {
        return isUPI;
    }

    public boolean isUPIQR() {
        return isUPIQR;
    }

    public boolean isECollectEnable() {
        return isECollectEnable;
    }

    @SerializedName("statuscode")
    @Expose
    private int statuscode;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("isVersionValid")
    @Expose
    private boolean isVersionValid;
    @SerializedName("isAppValid")
    @Expose
    private boolean isAppValid;
    @SerializedName("checkID")
    @Expose
    private String checkID;
    @SerializedName("isPasswordExpired")
    @Expose
    private boolean isPasswordExpired;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public boolean isAppValid() {
        return isAppValid;
    }

    public String getCheckID() {
        return checkID;
    }

    public boolean isPasswordExpired() {
        return isPasswordExpired;
    }

    ArrayList<AssignedOpType> utilityRetailerOption = new ArrayList<>();

    public ArrayList<AssignedOpType> getUtilityRetailerOption() {
        return utilityRetailerOption;
    }

    /**
     * Replaces the list reference itself, so passing null makes the getter return null instead of
     * the empty default.
     */
    public void setUtilityRetailerOption(ArrayList<AssignedOpType> utilityRetailerOption) {
        this.utilityRetailerOption = utilityRetailerOption;
    }

    public ArrayList<AssignedOpType> getUtilityFosOption() {
        return utilityFosOption;
    }

    public void setUtilityFosOption(ArrayList<AssignedOpType> utilityFosOption) {
        this.utilityFosOption = utilityFosOption;
    }

    public ArrayList<AssignedOpType> getUtilityOtherOption() {
        return utilityOtherOption;
    }

    public void setUtilityOtherOption(ArrayList<AssignedOpType> utilityOtherOption) {
        this.utilityOtherOption = utilityOtherOption;
    }

    ArrayList<AssignedOpType> utilityFosOption = new ArrayList<>();

    ArrayList<AssignedOpType> utilityOtherOption = new ArrayList<>();

    public boolean isAddMoneyEnable() {
        return isAddMoneyEnable;
    }

    @SerializedName("isAddMoneyEnable")
    @Expose
    private boolean isAddMoneyEnable;

    @SerializedName("isDMTWithPipe")
    @Expose
    private boolean isDMTWithPipe;

    public boolean isDMTWithPipe() {
        return isDMTWithPipe;
    }
}
