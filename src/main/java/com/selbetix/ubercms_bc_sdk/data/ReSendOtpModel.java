/*
 * Carries a transaction id, a nullable dropAmount, a mobile number, an agent code, a date string
 * and a login id, and lets Android pass them between components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, with a one-byte presence marker
 * before the nullable amount. CREATOR calls that constructor when Android rebuilds the object. The
 * getters, setters and toString work on the same fields and have no other state.
 */
package com.selbetix.ubercms_bc_sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ReSendOtpModel implements Parcelable {
    private String fingPayTransactionId;
    private Double dropAmount;
    private String mobileNumber;
    private String agentCode;
    private String date;
    private String bcLoginId;

    /**
     * Leaves every field null, so getDropAmount returns null rather than 0.
     */
    public ReSendOtpModel() {}

    public ReSendOtpModel(String fingPayTransactionId, Double dropAmount, String mobileNumber, String agentCode, String date, String bcLoginId) {
        this.fingPayTransactionId = fingPayTransactionId;
        this.dropAmount = dropAmount;
        this.mobileNumber = mobileNumber;
        this.agentCode = agentCode;
        this.date = date;
        this.bcLoginId = bcLoginId;
    }

    /**
     * Reads in exactly the order writeToParcel writes: a string, a marker byte, an optional
     * double, then four strings. Changing one side without the other shifts every later read. For
     * a written 250.0 the stream holds marker 1 then 250.0. A marker of 0 means no double follows,
     * so dropAmount stays null.
     */
    protected ReSendOtpModel(Parcel in) {
        fingPayTransactionId = in.readString();
        if (in.readByte() == 0) {
            dropAmount = null;
        } else {
            dropAmount = in.readDouble();
        }
        mobileNumber = in.readString();
        agentCode = in.readString();
        date = in.readString();
        bcLoginId = in.readString();
    }

    public String getFingPayTransactionId() {
        return fingPayTransactionId;
    }

    public void setFingPayTransactionId(String fingPayTransactionId) {
        this.fingPayTransactionId = fingPayTransactionId;
    }

    public Double getDropAmount() {
        return dropAmount;
    }

    public void setDropAmount(Double dropAmount) {
        this.dropAmount = dropAmount;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBcLoginId() {
        return bcLoginId;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    @Override
    public String toString() {
        return "ReSendOtpModel{" +
                "fingPayTransactionId='" + fingPayTransactionId + '\'' +
                ", dropAmount=" + dropAmount +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", agentCode='" + agentCode + '\'' +
                ", date='" + date + '\'' +
                ", bcLoginId='" + bcLoginId + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor or other object that needs a Parcelable
     * content flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(fingPayTransactionId);
        // Parcel has no nullable double, so a marker byte goes first. Passing a null dropAmount to
        // writeDouble would unbox it and throw NullPointerException.
        if (dropAmount == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(dropAmount);
        }
        parcel.writeString(mobileNumber);
        parcel.writeString(agentCode);
        parcel.writeString(date);
        parcel.writeString(bcLoginId);
    }

    /**
     * Android finds this static field by name when it unparcels the class. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<ReSendOtpModel> CREATOR = new Parcelable.Creator<ReSendOtpModel>() {

        public ReSendOtpModel createFromParcel(Parcel in) {
            return new ReSendOtpModel(in);
        }

        public ReSendOtpModel[] newArray(int size) {
            return new ReSendOtpModel[size];
        }
    };
}
