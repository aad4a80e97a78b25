package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class encapsulating attributes of the handle of a symmetric key accessible from OnGuard
 */
public class EncryptionKeyInfo implements Parcelable {

    /***    Encryption model associated to the key        */
    private EncryptionModel encryptionModel;

    /***    Full identifier of the key      */
    private KeyLocation keyId;

    /**
     * Both fields start null, and a null field survives a parcel round trip as null.
     */
    public EncryptionKeyInfo() {
    }

    public EncryptionKeyInfo(final EncryptionModel encryptionModel, final KeyLocation keyId) {
        this.encryptionModel = encryptionModel;
        this.keyId = keyId;
    }

    /***    Parcelable interface requires CREATOR object         */
    public static final Creator<EncryptionKeyInfo> CREATOR = new Creator<EncryptionKeyInfo>() {
        @Override
        public EncryptionKeyInfo createFromParcel(final Parcel source) {
            return new EncryptionKeyInfo(source);
        }

        @Override
        public EncryptionKeyInfo[] newArray(final int size) {
            return new EncryptionKeyInfo[size];
        }
    };

    /**
     * Must read in the order writeToParcel writes: model first, then key. The class loaders let
     * readParcelable resolve the class name stored with each value.
     */
    protected EncryptionKeyInfo(final Parcel in) {
        this.encryptionModel = in.readParcelable(EncryptionModel.class.getClassLoader());
        this.keyId = in.readParcelable(KeyLocation.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // A null model or key is written as a null marker and reads back as null.
        dest.writeParcelable(this.encryptionModel, flags);
        dest.writeParcelable(this.keyId, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Function to retrieve the encryption model owning the key
     */
    public EncryptionModel getEncryptionModel() {
        return this.encryptionModel;
    }

    /**
     * Function to set the encryption model owning the key
     */
    public void setEncryptionModel(final EncryptionModel encryptionModel) {
        this.encryptionModel = encryptionModel;
    }

    /**
     * Function to retrieve the key identifier
     */
    public KeyLocation getKeyId() {
        return this.keyId;
    }

    /**
     * Function to set the key identifier
     */
    public void setKeyId(final KeyLocation keyId) {
        this.keyId = keyId;
    }
}
