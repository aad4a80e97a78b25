/*
 * Android Parcelable holder for the same 17 values as the Gson-mapped deposit class in this
 * package, but without @SerializedName keys, so it can be placed in an Intent or Bundle.
 * writeToParcel flattens the fields in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must stay in lockstep.
 * Getters, setters and toString are plain bean accessors over the same fields.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import android.os.Parcel;
import android.os.Parcelable;

public class IciciQrInfoPostModel implements Parcelable {

    private String bank;
    private int denominationsCoins;

    private int denominations2000;

    private int denominations500;

    private int denominations200;

    private int denominations100;

    private int denominations50;

    private int denominations20;

    private int denominations10;

    private String stopID;

    private String divisionCode;

    private String subCustCode;

    private String depositSlipNumber;

    private double totalAmount;

    private String custCode;

    private String hierarchyCode;

    private String accountNumber;

    /**
     * Parameters follow the field order and the parcel layout. Because eight int parameters sit
     * next to each other, a swapped pair still compiles and puts values in the wrong fields.
     */
    public IciciQrInfoPostModel(String bank, int denominationsCoins, int denominations2000, int denominations500, int denominations200, int denominations100, int denominations50, int denominations20, int denominations10, String stopID, String divisionCode, String subCustCode, String depositSlipNumber, double totalAmount, String custCode, String hierarchyCode, String accountNumber) {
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

    /**
     * Leaves the ints at 0, totalAmount at 0.0 and every String null. writeString accepts those
     * nulls, and readString returns them as null.
     */
    public IciciQrInfoPostModel() {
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
     * Shows Java field names, not any JSON keys, and the word null for unset strings.
     */
    @Override
    public String toString() {
        return "IciciQrInfoPostModel{" +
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

    /**
     * Reads in exactly the order writeToParcel writes: one String, eight ints, four Strings, a
     * double, then three Strings. Adding, removing or reordering a field on only one side shifts
     * every later read; for example, an extra writeInt before stopID would make stopID be read
     * from the int's bytes.
     */
    protected IciciQrInfoPostModel(Parcel in) {
        bank = in.readString();
        denominationsCoins = in.readInt();
        denominations2000 = in.readInt();
        denominations500 = in.readInt();
        denominations200 = in.readInt();
        denominations100 = in.readInt();
        denominations50 = in.readInt();
        denominations20 = in.readInt();
        denominations10 = in.readInt();
        stopID = in.readString();
        divisionCode = in.readString();
        subCustCode = in.readString();
        depositSlipNumber = in.readString();
        // readDouble pairs with writeDouble for totalAmount. Reading a different type here would
        // consume the wrong width and misalign the three strings that follow.
        totalAmount = in.readDouble();
        custCode = in.readString();
        hierarchyCode = in.readString();
        accountNumber = in.readString();
    }

    /**
     * Android locates this field by reflection under the exact name CREATOR, which must be public
     * static final; renaming it breaks unparceling.
     */
    public static final Creator<IciciQrInfoPostModel> CREATOR = new Creator<IciciQrInfoPostModel>() {
        @Override
        public IciciQrInfoPostModel createFromParcel(Parcel in) {
            // Delegates to the protected constructor so the read order lives in one place.
            return new IciciQrInfoPostModel(in);
        }

        @Override
        public IciciQrInfoPostModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new IciciQrInfoPostModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares no special contents such as file descriptors.
        return 0;
    }

    /**
     * The flags argument i is ignored. Every field is written unconditionally, nulls included, so
     * the layout has the same shape for every instance.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of these writes defines the parcel layout; any change here needs the same
        // change in the Parcel constructor.
        parcel.writeString(bank);
        parcel.writeInt(denominationsCoins);
        parcel.writeInt(denominations2000);
        parcel.writeInt(denominations500);
        parcel.writeInt(denominations200);
        parcel.writeInt(denominations100);
        parcel.writeInt(denominations50);
        parcel.writeInt(denominations20);
        parcel.writeInt(denominations10);
        parcel.writeString(stopID);
        parcel.writeString(divisionCode);
        parcel.writeString(subCustCode);
        parcel.writeString(depositSlipNumber);
        parcel.writeDouble(totalAmount);
        parcel.writeString(custCode);
        parcel.writeString(hierarchyCode);
        parcel.writeString(accountNumber);
    }
}
