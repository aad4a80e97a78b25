package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Enumeration of available cryptographic algorithms
 */
public enum CryptoAlgorithm implements Parcelable {

    /***    Encryption algorithm: TDES 16 Bytes      */
    ALGO_TDES_16,
    /***    Encryption algorithm: TDES 24 Bytes      */
    ALGO_TDES_24,
    /***    Encryption algorithm: AES 128 bits       */
    ALGO_AES_128,
    /***    Encryption algorithm: AES 192 bits       */
    ALGO_AES_192,
    /***    Encryption algorithm: AES 256 bits       */
    ALGO_AES_256;

    /***    Parcelable interface requires CREATOR object         */
    public static final Creator<CryptoAlgorithm> CREATOR = new Creator<CryptoAlgorithm>() {
        // Reads the name that writeToParcel wrote. An unknown name makes valueOf throw
        // IllegalArgumentException.
        @Override
        public CryptoAlgorithm createFromParcel(final Parcel source) {
            return CryptoAlgorithm.valueOf(source.readString());
        }

        @Override
        public CryptoAlgorithm[] newArray(final int size) {
            return new CryptoAlgorithm[size];
        }
    };

    /**
     * Writing the name keeps values stable when constants are reordered. The names mix units:
     * ALGO_TDES_16 counts bytes and ALGO_AES_128 counts bits, so both mean 128 bits.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
