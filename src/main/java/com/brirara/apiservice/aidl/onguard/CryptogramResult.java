package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class encapsulating the results provided by the encryption service
 */
public class CryptogramResult implements Parcelable {

    /***    Error Code (if not null, see OnGuardErrors for code descriptions)    */
    private int errorCode;

    /***    Resulted Cryptogram. Only available if 'errorCode' = 0    */
    private String cryptogram;

    /***    Error position (position of the error in the transient data). Only available if 'errorCode' != 0    */
    private int errorPosition;

    /**
     * errorCode starts at 0, the value of ERROR_CODE_0, and cryptogram starts null.
     */
    public CryptogramResult() {
    }

    public CryptogramResult(final int errorCode, final String cryptogram, final int errorPosition) {
        this.errorCode = errorCode;
        this.cryptogram = cryptogram;
        this.errorPosition = errorPosition;
    }

    /***    Parcelable interface requires CREATOR object         */
    public static final Creator<CryptogramResult> CREATOR = new Creator<CryptogramResult>() {
        @Override
        public CryptogramResult createFromParcel(final Parcel source) {
            return new CryptogramResult(source);
        }

        @Override
        public CryptogramResult[] newArray(final int size) {
            return new CryptogramResult[size];
        }
    };

    /**
     * Must match writeToParcel order: errorCode, cryptogram, errorPosition. readFromParcel repeats
     * this order and must change along with it.
     */
    protected CryptogramResult(final Parcel in) {
        this.errorCode = in.readInt();
        this.cryptogram = in.readString();
        this.errorPosition = in.readInt();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.errorCode);
        dest.writeString(this.cryptogram);
        dest.writeInt(this.errorPosition);
    }

    /**
     * Refills an existing instance, as AIDL out and inout parameters need, instead of building a
     * new one.
     */
    public void readFromParcel(final Parcel in) {
        this.errorCode = in.readInt();
        this.cryptogram = in.readString();
        this.errorPosition = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Function to retrieve the error code
     */
    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Function to set the error code
     */
    public void setErrorCode(final int errorCode) {
        // Values come from OnGuardErrors, where describeError turns them into text.
        this.errorCode = errorCode;
    }

    /**
     * Function to retrieve the resulted cryptogram
     */
    public String getCryptogram() {
        return this.cryptogram;
    }

    /**
     * Function to set the resulted cryptogram
     */
    public void setCryptogram(final String cryptogram) {
        this.cryptogram = cryptogram;
    }

    /**
     * Function to retrieve the error position in the transient data
     */
    public int getErrorPosition() {
        return this.errorPosition;
    }

    /**
     * Function to set the error position in the transient data
     */
    public void setErrorPosition(final int errorPosition) {
        this.errorPosition = errorPosition;
    }

}
