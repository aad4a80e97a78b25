/*
 * Carries the details of one product as Gson reads them from a JSON reply: identifiers, image file
 * names, filter and selected-option lists, prices and charges, description texts, and status and
 * app-check fields. Every field is public and also has a getter that returns it unchanged, so
 * callers can use either. Missing keys give zero for numbers, false for flags, and null for
 * strings, lists and the Object fields.
 */
package com.melvevia.cheeknatelecom.Api.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvevia.cheeknatelecom.Api.Object.FilterDetail;
import com.melvevia.cheeknatelecom.Api.Object.SelectedOption;

import java.util.List;

public class ProductDescriptionResponse {

    @SerializedName("productDetailID")
    @Expose
    public int productDetailID;
    @SerializedName("productID")
    @Expose
    public int productID;
    @SerializedName("productName")
    @Expose
    public String productName;
    /**
     * The list fields default to null, not empty, so an absent files, filterDetail or
     * selectedOption key reaches callers of the getters as null.
     */
    @SerializedName("files")
    @Expose
    public List<String> files = null;
    @SerializedName("filterDetail")
    @Expose
    public List<FilterDetail> filterDetail = null;
    @SerializedName("selectedOption")
    @Expose
    public List<SelectedOption> selectedOption = null;
    /**
     * Prices are doubles, so a value such as 99.9 is held with binary rounding. Nothing here
     * relates mrp, discount and sellingPrice to each other; each is read as sent.
     */
    @SerializedName("mrp")
    @Expose
    public double mrp;
    @SerializedName("discount")
    @Expose
    public double discount;
    @SerializedName("discountType")
    @Expose
    public boolean discountType;
    @SerializedName("sellingPrice")
    @Expose
    public double sellingPrice;
    @SerializedName("shippingCharges")
    @Expose
    public double shippingCharges;
    @SerializedName("specification")
    @Expose
    public String specification;
    @SerializedName("discription")
    @Expose
    public String discription;
    @SerializedName("commonDiscription")
    @Expose
    public String commonDiscription;
    @SerializedName("isVersionValid")
    @Expose
    public boolean isVersionValid;
    @SerializedName("isAppValid")
    @Expose
    public boolean isAppValid;
    @SerializedName("isPasswordExpired")
    @Expose
    public boolean isPasswordExpired;
    @SerializedName("msg")
    @Expose
    public String msg;
    /**
     * checkID is read as an int, so a JSON number or a quoted numeric string parses, while any
     * other text makes Gson fail for the whole reply.
     */
    @SerializedName("checkID")
    @Expose
    public int checkID;
    @SerializedName("statuscode")
    @Expose
    public int statuscode;
    @SerializedName("isOTPRequired")
    @Expose
    public boolean isOTPRequired;
    @SerializedName("isLookUpFromAPI")
    @Expose
    public boolean isLookUpFromAPI;
    /**
     * Declared as Object, these take whatever JSON type arrives: Gson gives a String for text, a
     * Double for a number, a map or list for nested JSON, and null for null or an absent key.
     * Callers must check the type before casting.
     */
    @SerializedName("mobileNo")
    @Expose
    public Object mobileNo;
    @SerializedName("emailID")
    @Expose
    public Object emailID;
    @SerializedName("sid")
    @Expose
    public Object sid;
    @SerializedName("isDTHInfoCall")
    @Expose
    public boolean isDTHInfoCall;
    @SerializedName("isShowPDFPlan")
    @Expose
    public boolean isShowPDFPlan;
    @SerializedName("quantity")
    @Expose
    public int quantity;
    @SerializedName("getID")
    @Expose
    public int getID;
    @SerializedName("isRoffer")
    @Expose
    public boolean isRoffer;
    @SerializedName("isDTHInfo")
    @Expose
    public boolean isDTHInfo;

    public int getProductID() {
        return productID;
    }

    public int getProductDetailID() {
        return productDetailID;
    }

    public List<String> getFiles() {
        return files;
    }

    public List<FilterDetail> getFilterDetail() {
        return filterDetail;
    }

    public List<SelectedOption> getSelectedOption() {
        return selectedOption;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getShippingCharges() {
        return shippingCharges;
    }

    public double getMrp() {
        return mrp;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * Returns the raw discountType flag as sent; this class does not apply it to discount or to
     * any price.
     */
    public boolean isDiscountType() {
        return discountType;
    }

    public double getSellingPrice() {
        return sellingPrice;
    }

    public String getProductName() {
        return productName;
    }

    public String getSpecification() {
        return specification;
    }

    public String getDiscription() {
        return discription;
    }

    public String getCommonDiscription() {
        return commonDiscription;
    }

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

    public int getCheckID() {
        return checkID;
    }

    public boolean isPasswordExpired() {
        return isPasswordExpired;
    }

    public Object getMobileNo() {
        return mobileNo;
    }

    public Object getEmailID() {
        return emailID;
    }

    public boolean isLookUpFromAPI() {
        return isLookUpFromAPI;
    }

    public boolean isDTHInfoCall() {
        return isDTHInfoCall;
    }

    public boolean isShowPDFPlan() {
        return isShowPDFPlan;
    }

    public Object getSid() {
        return sid;
    }

    public boolean isOTPRequired() {
        return isOTPRequired;
    }

    public int getGetID() {
        return getID;
    }

    public boolean isDTHInfo() {
        return isDTHInfo;
    }

    public boolean isRoffer() {
        return isRoffer;
    }
}
