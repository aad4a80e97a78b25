/*
 * Holds one QR request record (business-correspondent identity and GPS position, device
 * identifier, nested QR details, corporate and status ids, mobile number, client name, OTP and
 * transaction id) and lets Android move it between components as a Parcelable. The flow is either
 * setter or constructor population, then writeToParcel on the sending side and CREATOR plus the
 * Parcel constructor on the receiving side. The write and read sides share no state but must agree
 * field for field on order and type, because a Parcel is a flat, unlabelled stream.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mutable bean with no validation; any field may be null or zero, and callers decide which values
 * a request needs.
 */
public class IciciQrPostModel implements Parcelable{
    private int bcId;
    private String bcLoginId;
    private double bcLatitude;
    private double bcLongitude;
    private String imei;
    private IciciQrInfoPostModel qrInfo;
    private int corporateId;
    private int statusId;
    private String mobileNumber;
    private String clientName;
    private String otp;
    private String fingPayTransactionId;

    /**
     * Leaves ints at 0, doubles at 0.0 and every reference null, so an instance built this way is
     * expected to be filled through the setters.
     */
    public IciciQrPostModel() {

    }

    /**
     * Stores every argument as given, including the qrInfo reference itself, so later changes the
     * caller makes to that object show through this one.
     */
    public IciciQrPostModel(int bcId, String bcLoginId, double bcLatitude, double bcLongitude,String imei ,IciciQrInfoPostModel qrInfo, int corporateId, int statusId, String mobileNumber, String clientName, String otp, String fingPayTransactionId) {
        this.bcId = bcId;
        this.bcLoginId = bcLoginId;
        this.bcLatitude = bcLatitude;
        this.bcLongitude = bcLongitude;
        this.imei = imei;
        this.qrInfo = qrInfo;
        this.corporateId = corporateId;
        this.statusId = statusId;
        this.mobileNumber = mobileNumber;
        this.clientName = clientName;
        this.otp = otp;
        this.fingPayTransactionId = fingPayTransactionId;
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them: int, String, two doubles,
     * String, two ints, four Strings. qrInfo is not read here and keeps its default null.
     */
    protected IciciQrPostModel(Parcel in) {
        bcId = in.readInt();
        bcLoginId = in.readString();
        bcLatitude = in.readDouble();
        bcLongitude = in.readDouble();
        imei = in.readString();
        corporateId = in.readInt();
        statusId = in.readInt();
        mobileNumber = in.readString();
        clientName = in.readString();
        otp = in.readString();
        fingPayTransactionId = in.readString();
    }

    /**
     * Android finds a Parcelable's factory through a public static field that must be named
     * CREATOR. createFromParcel delegates to the protected constructor, and newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<IciciQrPostModel> CREATOR = new Creator<IciciQrPostModel>() {
        @Override
        public IciciQrPostModel createFromParcel(Parcel in) {
            return new IciciQrPostModel(in);
        }

        @Override
        public IciciQrPostModel[] newArray(int size) {
            return new IciciQrPostModel[size];
        }
    };

    public int getBcId() {
        return bcId;
    }

    public void setBcId(int bcId) {
        this.bcId = bcId;
    }

    public String getBcLoginId() {
        return bcLoginId;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public double getBcLatitude() {
        return bcLatitude;
    }

    public void setBcLatitude(double bcLatitude) {
        this.bcLatitude = bcLatitude;
    }

    public double getBcLongitude() {
        return bcLongitude;
    }

    public void setBcLongitude(double bcLongitude) {
        this.bcLongitude = bcLongitude;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public IciciQrInfoPostModel getQrInfo() {
        return qrInfo;
    }

    public void setQrInfo(IciciQrInfoPostModel qrInfo) {
        this.qrInfo = qrInfo;
    }

    public int getCorporateId() {
        return corporateId;
    }

    public void setCorporateId(int corporateId) {
        this.corporateId = corporateId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }


    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getFingPayTransactionId() {
        return fingPayTransactionId;
    }

    public void setFingPayTransactionId(String fingPayTransactionId) {
        this.fingPayTransactionId = fingPayTransactionId;
    }

    /**
     * Concatenates every field, including qrInfo through its own toString; null references print
     * as the text null, and doubles print in Java's default form, for example 19.07.
     */
    @Override
    public String toString() {
        return "IciciQrPostModel{" +
                "bcId=" + bcId +
                ", bcLoginId='" + bcLoginId + '\'' +
                ", bcLatitude=" + bcLatitude +
                ", bcLongitude=" + bcLongitude +
                ", imei='" + imei + '\'' +
                ", qrInfo=" + qrInfo +
                ", corporateId=" + corporateId +
                ", statusId=" + statusId +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", clientName='" + clientName + '\'' +
                ", otp='" + otp + '\'' +
                ", fingPayTransactionId='" + fingPayTransactionId + '\'' +
                '}';
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven values in a fixed order that the Parcel constructor mirrors; inserting,
     * removing or reordering a write without the same change there shifts every later value into
     * the wrong field or type. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(bcId);
        parcel.writeString(bcLoginId);
        parcel.writeDouble(bcLatitude);
        parcel.writeDouble(bcLongitude);
        parcel.writeString(imei);
        parcel.writeInt(corporateId);
        parcel.writeInt(statusId);
        parcel.writeString(mobileNumber);
        parcel.writeString(clientName);
        parcel.writeString(otp);
        parcel.writeString(fingPayTransactionId);
    }
}
