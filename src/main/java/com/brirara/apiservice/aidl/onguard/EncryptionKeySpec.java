package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class encapsulating attributes of the handle of a symmetric key accessible from OnGuard
 */
public class EncryptionKeySpec implements Parcelable {

    /***    Encryption model associated to the key        */
    private EncryptionModel encryptionModel;

    /***    Full identifier of the key      */
    private KeyLocation keyId;

    /**
     * Both fields start null and survive a parcel round trip as null.
     */
    public EncryptionKeySpec() {
    }

    public EncryptionKeySpec(final EncryptionModel encryptionModel, final KeyLocation keyId) {
        this.encryptionModel = encryptionModel;
        this.keyId = keyId;
    }

    /***    Parcelable interface requires CREATOR object         */
    public static final Creator<EncryptionKeySpec> CREATOR = new Creator<EncryptionKeySpec>() {
        @Override
        public EncryptionKeySpec createFromParcel(final Parcel source) {
            return new EncryptionKeySpec(source);
        }

        @Override
        public EncryptionKeySpec[] newArray(final int size) {
            return new EncryptionKeySpec[size];
        }
    };

    /**
     * Reads model, then key, the same order writeToParcel writes them.
     */
    protected EncryptionKeySpec(final Parcel in) {
        this.encryptionModel = in.readParcelable(EncryptionModel.class.getClassLoader());
        this.keyId = in.readParcelable(KeyLocation.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // writeParcelable stores the class name ahead of each value, which is why reading needs a
        // class loader. A null field is written as a null marker.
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
