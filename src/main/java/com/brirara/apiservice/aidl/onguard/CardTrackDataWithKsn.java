package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Encrypted card data together with the Key Serial Number used for the encryption
 */
public class CardTrackDataWithKsn implements Parcelable {

    /** Encrypted TRACK1   */
    private String track1;

    /** Encrypted TRACK2   */
    private String track2;

    /** Encrypted PAN      */
    private String pan;

    /** Encrypted expiration date   */
    private String expiryDate;

    /** Encrypted CVV/CVC           */
    private String cvv;

    /** Encrypted cardholder name   */
    private String chn;

    /** Key Serial Number used for the encryption   */
    private String ksn;

    /**
     * All seven fields start null.
     */
    public CardTrackDataWithKsn() {
    }

    /**
     * Parameter order matches the parcel layout, ending with ksn. Values are stored without
     * checks.
     */
    public CardTrackDataWithKsn(final String track1, final String track2, final String pan, final String expiryDate, final String cvv, final String chn, final String ksn) {
        this.track1 = track1;
        this.track2 = track2;
        this.pan = pan;
        this.expiryDate = expiryDate;
        this.cvv = cvv;
        this.chn = chn;
        this.ksn = ksn;
    }

    /**
     * Parcelable interface requires CREATOR object
     */
    public static final Parcelable.Creator<CardTrackDataWithKsn> CREATOR = new Parcelable.Creator<CardTrackDataWithKsn>() {
        @Override
        public CardTrackDataWithKsn createFromParcel(final Parcel source) {
            return new CardTrackDataWithKsn(source);
        }

        @Override
        public CardTrackDataWithKsn[] newArray(final int size) {
            return new CardTrackDataWithKsn[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel writes, with ksn last. readFromParcel repeats this
     * sequence, so a new field must go into all three in the same position.
     */
    protected CardTrackDataWithKsn(final Parcel in) {
        this.track1 = in.readString();
        this.track2 = in.readString();
        this.pan = in.readString();
        this.expiryDate = in.readString();
        this.cvv = in.readString();
        this.chn = in.readString();
        this.ksn = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Null strings are allowed and read back as null.
        dest.writeString(this.track1);
        dest.writeString(this.track2);
        dest.writeString(this.pan);
        dest.writeString(this.expiryDate);
        dest.writeString(this.cvv);
        dest.writeString(this.chn);
        dest.writeString(this.ksn);
    }

    /**
     * Refills this existing instance instead of creating a new one, as AIDL out and inout
     * parameters need. It must keep the same field order as writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        this.track1 = in.readString();
        this.track2 = in.readString();
        this.pan = in.readString();
        this.expiryDate = in.readString();
        this.cvv = in.readString();
        this.chn = in.readString();
        this.ksn = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Function to retrieve the encrypted TRACK1
     *
     * @return A string representing the encrypted TRACK1
     */
    public String getTrack1() {
        return this.track1;
    }

    /**
     * Function to set the encrypted TRACK1
     *
     * @param track1 A string representing the encrypted TRACK1
     */
    public void setTrack1(final String track1) {
        this.track1 = track1;
    }

    /**
     * Function to retrieve the encrypted TRACK2
     *
     * @return A string representing the encrypted TRACK2
     */
    public String getTrack2() {
        return this.track2;
    }

    /**
     * Function to set the encrypted TRACK2
     *
     * @param track2 A string representing the encrypted TRACK2
     */
    public void setTrack2(final String track2) {
        this.track2 = track2;
    }

    /**
     * Function to retrieve the encrypted PAN
     *
     * @return A string representing the encrypted PAN
     */
    public String getPan() {
        return this.pan;
    }

    /**
     * Function to set the encrypted PAN
     *
     * @param pan A string representing the encrypted PAN
     */
    public void setPan(final String pan) {
        this.pan = pan;
    }

    /**
     * Function to retrieve the encrypted expiry date
     *
     * @return A string representing the encrypted expiry date
     */
    public String getExpiryDate() {
        return this.expiryDate;
    }

    /**
     * Function to set the encrypted expiry date
     *
     * @param expiryDate A string representing the encrypted expiry date
     */
    public void setExpiryDate(final String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Function to retrieve the encrypted CVV
     *
     * @return A string representing the encrypted CVV
     */
    public String getCvv() {
        return this.cvv;
    }

    /**
     * Function to set the encrypted CVV
     *
     * @param cvv A string representing the encrypted CVV
     */
    public void setCvv(final String cvv) {
        this.cvv = cvv;
    }

    /**
     * Function to retrieve the encrypted CHN
     *
     * @return A string representing the encrypted CHN
     */
    public String getChn() {
        return this.chn;
    }

    /**
     * Function to set the encrypted CHN
     *
     * @param chn A string representing the encrypted CHN
     */
    public void setChn(final String chn) {
        this.chn = chn;
    }

    /**
     * Function to retrieve the value of the Key Serial Number
     *
     * @return The Key Serial Number
     */
    public String getKsn() {
        return this.ksn;
    }

    /**
     * Function to set the value of the Key Serial Number
     *
     * @param ksn The Key Serial Number
     */
    public void setKsn(final String ksn) {
        this.ksn = ksn;
    }

}
