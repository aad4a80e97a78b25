package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class encapsulates some cryptographic information that we need to keep a record of.
 */
public class KeyInfo implements Parcelable {

    /**
     * key
     */
    private byte[] key;

    /**
     * Cryptographic chaining mode.
     * <ul>
     * <li>{@link #MODE_ECB}.
     * <li>{@link #MODE_CBC}.
     * <li>{@link #MODE_CFB}.
     * <li>{@link #MODE_OFB}.
     * </ul>
     */
    private int chainingMode;

    /**
     * Cryptographic mode.
     * <ul>
     * <li>{@link #CRYPT_DECRYPT}.
     * <li>{@link #CRYPT_ENCRYPT}.
     * </ul>
     */
    private int cryptMode;

    /**
     * Which version of the key is used.
     */
    private int keyVersion;

    /**
     * ECB chaining mode.
     */
    public final static int MODE_ECB = 0x00;

    /**
     * CBC chaining mode.
     */
    public final static int MODE_CBC = 0x01;

    /**
     * CFB chaining mode.
     */
    public final static int MODE_CFB = 0x02;

    /**
     * OFB chaining mode.
     */
    public final static int MODE_OFB = 0x03;

    /**
     * Decrypt mode.
     */
    public final static int CRYPT_DECRYPT = 0x00;

    /**
     * Encrypt mode.
     */
    public final static int CRYPT_ENCRYPT = 0x01;

    /**
     * An unset instance has chainingMode 0, which is MODE_ECB, and cryptMode 0, which is
     * CRYPT_DECRYPT.
     */
    public KeyInfo() {
    }

    /**
     * Order is key, chainingMode, cryptMode, keyVersion, matching writeToParcel. A null key is
     * read back as null.
     */
    protected KeyInfo(Parcel in) {
        key = in.createByteArray();
        chainingMode = in.readInt();
        cryptMode = in.readInt();
        keyVersion = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These MODE_* numbers differ from CryptoMode: ECB is 0 here but 1 there, and CBC is 1
        // here but 2 there. Check which set a value belongs to before passing it on.
        dest.writeByteArray(key);
        dest.writeInt(chainingMode);
        dest.writeInt(cryptMode);
        dest.writeInt(keyVersion);
    }

    public static final Parcelable.Creator<KeyInfo> CREATOR = new Parcelable.Creator<KeyInfo>() {

        public KeyInfo createFromParcel(Parcel in) {
            return new KeyInfo(in);
        }

        public KeyInfo[] newArray(int size) {
            return new KeyInfo[size];
        }
    };

    /**
     * Returns the stored key array itself, not a copy.
     */
    public byte[] getKey() {
        return key;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }


    public int getChainingMode() {
        return chainingMode;
    }

    public void setChainingMode(int chainingMode) {
        this.chainingMode = chainingMode;
    }


    public int getCryptMode() {
        return cryptMode;
    }

    public void setCryptMode(int cryptMode) {
        this.cryptMode = cryptMode;
    }


    public int getKeyVersion() {
        return keyVersion;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

}
