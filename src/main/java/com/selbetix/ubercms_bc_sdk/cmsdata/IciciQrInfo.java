/*
 * Gson-mapped record of a deposit payload. Each field carries a @SerializedName that binds it to a
 * fixed JSON key, so Gson reads and writes those keys while Java code uses the getters and
 * setters. It holds a bank string, eight int denomination fields, several code strings, a slip
 * number, a double total and an account number. It also implements Serializable, and because every
 * field is a String, int or double, default Java serialization covers the whole object.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IciciQrInfo implements Serializable {

    /**
     * Gson matches the key exactly and case-sensitively. Renaming the Java field changes nothing
     * on the wire, but changing the annotation value changes the JSON key that is read and
     * written.
     */
    @SerializedName(value = "Bank")
    private String bank;
    /**
     * When a key is missing from the JSON, Gson leaves the int at 0 and Strings at null, so an
     * absent denomination cannot be told apart from an explicit 0.
     */
    @SerializedName(value = "Denominations_coins")
    private int denominationsCoins;

    @SerializedName(value = "Denominations_2000")
    private int denominations2000;

    @SerializedName(value = "Denominations_500")
    private int denominations500;

    @SerializedName(value = "Denominations_200")
    private int denominations200;

    @SerializedName(value = "Denominations_100")
    private int denominations100;

    @SerializedName(value = "Denominations_50")
    private int denominations50;

    @SerializedName(value = "Denominations_20")
    private int denominations20;

    @SerializedName(value = "Denominations_10")
    private int denominations10;


    /**
     * JSON keys mix spelling styles (StopID, Denominations_coins, CustCode), and each one must
     * match the payload exactly, independent of the Java field name.
     */
    @SerializedName(value = "StopID")
    private String stopID;

    @SerializedName(value = "DivisionCode")
    private String divisionCode;

    @SerializedName(value = "SubCustCode")
    private String subCustCode;

    @SerializedName(value = "DepositSlipNumber")
    private String depositSlipNumber;

    /**
     * Held separately from the denomination fields, and nothing here sums them. For example,
     * denominations500 = 2 and denominations100 = 3 do not set totalAmount to 1300; it is whatever
     * the JSON or the setter supplied.
     */
    @SerializedName(value = "TotalAmount")
    private double totalAmount;

    @SerializedName(value = "CustCode")
    private String custCode;

    @SerializedName(value = "HierarchyCode")
    private String hierarchyCode;

    /**
     * Last of the 17 values; the constructor and toString both keep this same field order.
     */
    @SerializedName(value = "AccountNumber")
    private String accountNumber;

    /**
     * Gson can use this no-argument constructor to create the instance, leaving fields that are
     * absent from the JSON at their defaults.
     */
    public IciciQrInfo() {
    }

    /**
     * Takes all 17 values positionally in declaration order. The eight denomination ints follow
     * bank consecutively, so swapping two of those arguments still compiles and puts values in the
     * wrong fields.
     */
    public IciciQrInfo(String bank, int denominationsCoins, int denominations2000, int denominations500, int denominations200, int denominations100, int denominations50, int denominations20, int denominations10, String stopID, String divisionCode, String subCustCode, String depositSlipNumber, double totalAmount, String custCode, String hierarchyCode, String accountNumber) {
        this.bank = bank;
        this.denominationsCoins = denominationsCoins;
        this.denominations2000 = denominations2000;
        this.denominations500 = denominations500;
        this.denominations200 = denominations200;
        this.denominations100 = denominations100;
        this.denominations50 = denominations50;
        this.denominations20 = denominations20;
        this.denominations10 = denominations10;
        this.stopID = stopID;
        this.divisionCode = divisionCode;
        this.subCustCode = subCustCode;
        this.depositSlipNumber = depositSlipNumber;
        this.totalAmount = totalAmount;
        this.custCode = custCode;
        this.hierarchyCode = hierarchyCode;
        this.accountNumber = accountNumber;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public int getDenominationsCoins() {
        return denominationsCoins;
    }

    public void setDenominationsCoins(int denominationsCoins) {
        this.denominationsCoins = denominationsCoins;
    }

    public int getDenominations2000() {
        return denominations2000;
    }

    public void setDenominations2000(int denominations2000) {
        this.denominations2000 = denominations2000;
    }

    public int getDenominations500() {
        return denominations500;
    }

    public void setDenominations500(int denominations500) {
        this.denominations500 = denominations500;
    }

    public int getDenominations200() {
        return denominations200;
    }

    public void setDenominations200(int denominations200) {
        this.denominations200 = denominations200;
    }

    public int getDenominations100() {
        return denominations100;
    }

    public void setDenominations100(int denominations100) {
        this.denominations100 = denominations100;
    }

    public int getDenominations50() {
        return denominations50;
    }

    public void setDenominations50(int denominations50) {
        this.denominations50 = denominations50;
    }

    public int getDenominations20() {
        return denominations20;
    }

    public void setDenominations20(int denominations20) {
        this.denominations20 = denominations20;
    }

    public int getDenominations10() {
        return denominations10;
    }

    public void setDenominations10(int denominations10) {
        this.denominations10 = denominations10;
    }

    public String getStopID() {
        return stopID;
    }

    public void setStopID(String stopID) {
        this.stopID = stopID;
    }

    public String getDivisionCode() {
        return divisionCode;
    }

    public void setDivisionCode(String divisionCode) {
        this.divisionCode = divisionCode;
    }

    public String getSubCustCode() {
        return subCustCode;
    }

    public void setSubCustCode(String subCustCode) {
        this.subCustCode = subCustCode;
    }

    public String getDepositSlipNumber() {
        return depositSlipNumber;
    }

    public void setDepositSlipNumber(String depositSlipNumber) {
        this.depositSlipNumber = depositSlipNumber;
    }

    /**
     * Returns the stored double directly; a missing TotalAmount key leaves it at 0.0.
     */
    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getHierarchyCode() {
        return hierarchyCode;
    }

    public void setHierarchyCode(String hierarchyCode) {
        this.hierarchyCode = hierarchyCode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * Prints Java field names, not the JSON keys, and shows null for unset strings.
     */
    @Override
    public String toString() {
        return "IciciQrInfo{" +
                "bank='" + bank + '\'' +
                ", denominationsCoins=" + denominationsCoins +
                ", denominations2000=" + denominations2000 +
                ", denominations500=" + denominations500 +
                ", denominations200=" + denominations200 +
                ", denominations100=" + denominations100 +
                ", denominations50=" + denominations50 +
                ", denominations20=" + denominations20 +
                ", denominations10=" + denominations10 +
                ", stopID='" + stopID + '\'' +
                ", divisionCode='" + divisionCode + '\'' +
                ", subCustCode='" + subCustCode + '\'' +
                ", depositSlipNumber='" + depositSlipNumber + '\'' +
                ", totalAmount=" + totalAmount +
                ", custCode='" + custCode + '\'' +
                ", hierarchyCode='" + hierarchyCode + '\'' +
                ", accountNumber='" + accountNumber + '\'' +
                '}';
    }
}
