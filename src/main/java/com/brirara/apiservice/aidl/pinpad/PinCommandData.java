/*
 * Bundles a PIN format byte, an int token, a command format byte, and a random byte array into a
 * Parcelable that crosses Binder. The fields are written and read in the same fixed order, and
 * they can be set through the constructor or individually through setters.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class PinCommandData implements Parcelable {

    /**
     * FLAG_0 and FLAG_0_ALT are both zero, so a stored value cannot show which of the two a caller
     * used.
     */
    public static final byte FLAG_0 = 0x00;
    public static final byte FLAG_0_ALT = 0x00;

    public static final byte FLAG_1 = 0x01;

    private byte pinFormat;
    private int icToken;
    private byte cmdFormat;
    private byte[] random;


    /**
     * There is no no-argument constructor, so callers supply all four values up front.
     */
    public PinCommandData(byte fmtOfPin, int icToken, byte cmdFmt, byte[] random) {
        this.pinFormat = fmtOfPin;
        this.icToken = icToken;
        this.cmdFormat = cmdFmt;
        this.random = random;
    }

    protected PinCommandData(Parcel in) {
        // The read order must mirror writeToParcel exactly: format byte, token int, command format
        // byte, then the array. Any mismatch shifts every following field.
        pinFormat = in.readByte();
        icToken = in.readInt();
        cmdFormat = in.readByte();
        random = in.createByteArray();
    }

    public static final Creator<PinCommandData> CREATOR = new Creator<PinCommandData>() {
        @Override
        public PinCommandData createFromParcel(Parcel in) {
            return new PinCommandData(in);
        }

        @Override
        public PinCommandData[] newArray(int size) {
            return new PinCommandData[size];
        }
    };

    public void setPinFormat(byte fmtOfPin) {
        pinFormat = fmtOfPin;
    }

    public byte getPinFormat() {
        return pinFormat;
    }

    public void setIcToken(int icToken) {
        this.icToken = icToken;
    }

    public int getIcToken() {
        return icToken;
    }

    public void setCmdFormat(byte cmdFmt) {
        this.cmdFormat = cmdFmt;
    }

    public byte getCmdFormat() {
        return cmdFormat;
    }

    public void setRandom(byte[] random) {
        this.random = random;
    }

    public byte[] getRandom() {
        return random;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(pinFormat);
        dest.writeInt(icToken);
        dest.writeByte(cmdFormat);
        // A null random array survives the round trip as null.
        dest.writeByteArray(random);
    }

}
