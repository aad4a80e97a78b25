package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class encapsulating attributes of encrypted card data.
 */
public class CardTrackData implements Parcelable {

    /***    Encrypted TRACK1    */
    private String track1;

    /***    Encrypted TRACK2    */
    private String track2;

    /***    Encrypted PAN       */
    private String pan;

    /***    Encrypted expiration date   */
    private String expiryDate;

    /***    Encrypted CVV/CVC           */
    private String cvv;

    /***    Encrypted cardholder name   */
    private String chn;

    /***    Number of leading Bytes to consider if the PAN data is in clear.
     * For example, to get the 4 leading digits (BIN) of the pan, take the
     * 4 leading bytes of the "pan" field
     *
     */
    private int nbBin;

    /***    Special flag to indicate whether Extensive encryption is activated for the KAP    */
    private boolean extensiveFlag;

    /***    Flag to indicate whether the last 4 digits of the PAN are encrypted    */
    private boolean encPanEnd;

    /**
     * All strings start null, nbBin starts at 0 and both flags start false.
     */
    public CardTrackData() {
    }

    /**
     * Parameters follow the parcel layout order. Nothing here checks for null or range, so values
     * are stored exactly as given.
     */
    public CardTrackData(final String track1, final String track2, final String pan, final String expiryDate, final String cvv, final String chn, final int nbBin, final boolean extensiveFlag, final boolean encPanEnd) {
        this.track1 = track1;
        this.track2 = track2;
        this.pan = pan;
        this.expiryDate = expiryDate;
        this.cvv = cvv;
        this.chn = chn;
        this.nbBin = nbBin;
        this.extensiveFlag = extensiveFlag;
        this.encPanEnd = encPanEnd;
    }

    /***    Parcelable interface requires CREATOR object         */
    public static final Creator<CardTrackData> CREATOR = new Creator<CardTrackData>() {
        @Override
        public CardTrackData createFromParcel(final Parcel source) {
            return new CardTrackData(source);
        }

        @Override
        public CardTrackData[] newArray(final int size) {
            return new CardTrackData[size];
        }
    };

    /**
     * Field order must match writeToParcel exactly: six strings, the int, then the two flag bytes.
     * Any mismatch misreads every later field, because a Parcel carries no field names.
     */
    protected CardTrackData(final Parcel in) {
        this.track1 = in.readString();
        this.track2 = in.readString();
        this.pan = in.readString();
        this.expiryDate = in.readString();
        this.cvv = in.readString();
        this.chn = in.readString();
        this.nbBin = in.readInt();
        // Any nonzero byte reads back as true. Only 0 gives false.
        this.extensiveFlag = in.readByte() != 0;
        this.encPanEnd = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Null strings are allowed and come back as null after unparceling.
        dest.writeString(this.track1);
        dest.writeString(this.track2);
        dest.writeString(this.pan);
        dest.writeString(this.expiryDate);
        dest.writeString(this.cvv);
        dest.writeString(this.chn);
        dest.writeInt(this.nbBin);
        // Each boolean travels as one byte, 1 or 0, to pair with readByte on the reading side.
        dest.writeByte((byte) (this.extensiveFlag ? 1 : 0));
        dest.writeByte((byte) (this.encPanEnd ? 1 : 0));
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
     * Function to retrieve the number of leading Bytes to consider in the PAN field to get the BIN
     *
     * @return Number of leading Bytes to consider
     */
    public int getNbBin() {
        return this.nbBin;
    }

    /**
     * Function to set the number of leading Bytes to consider in the PAN field to get the BIN
     *
     * @param nbBin Number of leading Bytes to consider
     */
    public void setNbBin(final int nbBin) {
        // No range check is made, so a negative count or one longer than the pan string is stored
        // as given.
        this.nbBin = nbBin;
    }

    /**
     * Function to retrieve the value of the Extensive flag
     *
     * @return true or false
     */
    public boolean isExtensiveFlag() {
        return this.extensiveFlag;
    }

    /**
     * Function to set the value of the Extensive flag
     *
     * @param extensiveFlag true or false
     */
    public void setExtensiveFlag(final boolean extensiveFlag) {
        this.extensiveFlag = extensiveFlag;
    }

    /**
     * Function to retrieve the flag indicating whether the 4 last digits of the PAN are encrypted
     *
     * @return true or false
     */
    public boolean isEncPanEnd() {
        return this.encPanEnd;
    }

    /**
     * Function to set the flag indicating whether the 4 last digits of the PAN are encrypted
     *
     * @param encPanEnd true or false
     */
    public void setEncPanEnd(final boolean encPanEnd) {
        this.encPanEnd = encPanEnd;
    }
}
