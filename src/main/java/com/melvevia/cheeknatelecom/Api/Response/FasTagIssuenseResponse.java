/*
 * Serves as one Gson target for many tag-related replies: status fields, customer and KYC flags,
 * amounts, vehicle lists and several nested objects of this same type. A reply can wrap its
 * payload under keys like issuanceOTPResponse or vehicleListResponse, and the same getters then
 * work at each nesting level. Any key absent from a reply leaves its field at the Java default, so
 * null, false or 0 cannot be told apart from a value the server really sent.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvevia.cheeknatelecom.Api.Object.FasTagClassList;
import com.melvevia.cheeknatelecom.Api.Object.FasTagVehicleList;

import java.util.ArrayList;

public class FasTagIssuenseResponse {
    /**
     * Stays false both when the server says false and when the key is missing; the same holds for
     * the other boolean flags.
     */
    @SerializedName("isCustomerExist")
    @Expose
    public boolean isCustomerExist;
    @SerializedName("resCode")
    @Expose
    public String resCode;
    @SerializedName("resMsg")
    @Expose
    public String resMsg;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("tagVehicleList")
    @Expose
    public ArrayList<FasTagClassList> tagVehicleList;
    @SerializedName("customerName")
    @Expose
    public String customerName;

    @SerializedName("isCustomerFound")
    @Expose
    public boolean isCustomerFound;
    @SerializedName("isKYCDone")
    @Expose
    public boolean isKYCDone;
    /**
     * Amounts parse as double, so a missing key reads as 0.0 and fractional values are kept.
     */
    @SerializedName("minAmount")
    @Expose
    public double minAmount;
    @SerializedName("securityAmount")
    @Expose
    public double securityAmount;
    /**
     * Gson accepts either customerId or custId for this field; if a reply holds both, the one read
     * later wins.
     */
    @SerializedName(value = "customerId", alternate = {"custId"})
    @Expose
    public String customerId;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("tagCost")
    @Expose
    public double tagCost;
    @SerializedName("issuanceFees")
    @Expose
    public double issuanceFees;
    /**
     * Key spelled refferencNo to match the reply; changing the annotation string stops the field
     * from filling.
     */
    @SerializedName("refferencNo")
    @Expose
    public String refferencNo;
    @SerializedName("opid")
    @Expose
    public String opid;
    /**
     * Numeric status code, kept apart from the String resCode and errorcode fields that other
     * replies use.
     */
    @SerializedName("statuscode")
    @Expose
    public int statuscode;
    @SerializedName("msg")
    @Expose
    public String msg;
    @SerializedName("requestId")
    @Expose
    public String requestId;
    @SerializedName("errorcode")
    @Expose
    public String errorcode;
    @SerializedName("operatorId")
    @Expose
    public int operatorId;
    @SerializedName("vehicleList")
    @Expose
    public ArrayList<FasTagVehicleList> vehicleList;
    /**
     * Self-typed fields like this one let a wrapper reply hold a full inner response; each level
     * is parsed by the same rules, and an absent key leaves it null, so calling a getter on it
     * needs a null check first.
     */
    @SerializedName("vehicleListResponse")
    @Expose
    public FasTagIssuenseResponse vehicleListResponse;
    @SerializedName("successVRN")
    @Expose

    public ArrayList<String> successVRN;

    @SerializedName("isVersionValid")
    @Expose
    public boolean isVersionValid;


    @SerializedName("isAppValid")
    @Expose
    public boolean isAppValid;
    @SerializedName("isOTPRequired")
    @Expose
    public boolean isOTPRequired;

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

    public boolean isOTPRequired() {
        return isOTPRequired;
    }

    /**
     * Returns a field declared further down; Java lets a member be used before its declaration.
     */
    public FasTagIssuenseResponse getIssuanceOTPResponse() {
        return issuanceOTPResponse;
    }

    public String getRefferencNo() {
        return refferencNo;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Parsed from the reply under the key issuanceTagRequest and holds another instance of this
     * class.
     */
    @SerializedName("issuanceTagRequest")
    @Expose
    public FasTagIssuenseResponse issuanceTagRequest;

    @SerializedName("manageVRNResponse")
    @Expose
    public FasTagIssuenseResponse manageVRNResponse;


    @SerializedName("issuanceOTPResponse")
    @Expose
    public FasTagIssuenseResponse issuanceOTPResponse;
    @SerializedName("issuanceMatchOTPResponse")
    @Expose
    public FasTagIssuenseResponse issuanceMatchOTPResponse;
    @SerializedName("dateTime")
    @Expose
    public String dateTime;
    @SerializedName("issuanceCommonResponse")
    @Expose
    public FasTagIssuenseResponse issuanceCommonResponse;

    public boolean isCustomerExist() {
        return isCustomerExist;
    }

    public FasTagIssuenseResponse getIssuanceTagRequest() {
        return issuanceTagRequest;
    }

    public ArrayList<FasTagClassList> getTagVehicleList() {
        return tagVehicleList;
    }

    public String getName() {
        return name;
    }

    public FasTagIssuenseResponse getManageVRNResponse() {
        return manageVRNResponse;
    }

    public ArrayList<String> getSuccessVRN() {
        return successVRN;
    }

    public String getDateTime() {
        return dateTime;
    }

    /**
     * Returns a double, so a fee shown without formatting appears as, for example, 100.0.
     */
    public double getIssuanceFees() {
        return issuanceFees;
    }

    public FasTagIssuenseResponse getIssuanceCommonResponse() {
        return issuanceCommonResponse;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getOpid() {
        return opid;
    }

    public double getSecurityAmount() {
        return securityAmount;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public double getTagCost() {
        return tagCost;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public FasTagIssuenseResponse getVehicleListResponse() {
        return vehicleListResponse;
    }

    public ArrayList<FasTagVehicleList> getVehicleList() {
        return vehicleList;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isKYCDone() {
        return isKYCDone;
    }

    public boolean isCustomerFound() {
        return isCustomerFound;
    }

    public FasTagIssuenseResponse getIssuanceMatchOTPResponse() {
        return issuanceMatchOTPResponse;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getResCode() {
        return resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public String getCustomerId() {
        return customerId;
    }
}
