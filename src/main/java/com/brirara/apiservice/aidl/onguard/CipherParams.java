/*
 * Bundles the settings for one cipher request (key location, encryption model, algorithm, padding,
 * block mode and a separator string) so they can cross a Binder call as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the fields in the same order, because that order is
 * the only thing that ties the sender's bytes to the receiver's fields. CREATOR gives the
 * framework access to that constructor, and OnGuardInterface's Stub calls it directly when it
 * unpacks a startEncryption request. The setters do no checks, so any field may be null, and a
 * null field survives the round trip as null.
 */
package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cipher information parameters
 */
public class CipherParams implements Parcelable {

    /**
     * The identifier of the key to be used for encryption.
     */
    private KeyLocation keyId;
    /**
     * The encryption model to use.
     */
    private EncryptionModel encryptionModel;
    /**
     * The encryption algorithm to use.
     */
    private CryptoAlgorithm encryptionAlgorithm;
    /**
     * The padding scheme to use.
     */
    private PaddingMode paddingMode;
    /**
     * The block mode to use.
     */
    private CipherMode blockMode;
    /**
     * The separator to use for the encrypted data.
     */
    private String separator;

    /**
     * Leaves every field null, so a caller fills in only the settings it needs through the
     * setters.
     */
    public CipherParams() {}

    public CipherParams(KeyLocation keyId, EncryptionModel encryptionModel,
                        CryptoAlgorithm encryptionAlgorithm, PaddingMode paddingMode,
                        CipherMode blockMode, String separator) {
        this.keyId = keyId;
        this.encryptionModel = encryptionModel;
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.paddingMode = paddingMode;
        this.blockMode = blockMode;
        this.separator = separator;
    }

    /**
     * Reads five nested parcelables and then the separator, exactly as writeToParcel wrote them.
     * If a field is added or moved here but not there, every later field is read from the wrong
     * place in the parcel. Each nested read passes that class's own loader so the stored class
     * name can be resolved on the receiving side.
     */
    protected CipherParams(Parcel in) {
        keyId = in.readParcelable(KeyLocation.class.getClassLoader());
        encryptionModel = in.readParcelable(EncryptionModel.class.getClassLoader());
        encryptionAlgorithm = in.readParcelable(CryptoAlgorithm.class.getClassLoader());
        paddingMode = in.readParcelable(PaddingMode.class.getClassLoader());
        blockMode = in.readParcelable(CipherMode.class.getClassLoader());
        separator = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed on to every nested value, so a return-value write reaches
        // them too.
        dest.writeParcelable(keyId, flags);
        dest.writeParcelable(encryptionModel, flags);
        dest.writeParcelable(encryptionAlgorithm, flags);
        dest.writeParcelable(paddingMode, flags);
        dest.writeParcelable(blockMode, flags);
        // The separator goes last and is read last, and a null string is kept as null.
        dest.writeString(separator);
    }

    @Override
    public int describeContents() {
        // Zero tells the framework that none of the fields holds a file descriptor.
        return 0;
    }

    public KeyLocation getKeyId() {
        return keyId;
    }

    public void setKeyId(KeyLocation keyId) {
        this.keyId = keyId;
    }

    public EncryptionModel getEncryptionModel() {
        return encryptionModel;
    }

    public void setEncryptionModel(EncryptionModel encryptionModel) {
        this.encryptionModel = encryptionModel;
    }

    public CryptoAlgorithm getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public void setEncryptionAlgorithm(CryptoAlgorithm encryptionAlgorithm) {
        this.encryptionAlgorithm = encryptionAlgorithm;
    }

    public PaddingMode getPaddingMode() {
        return paddingMode;
    }

    public void setPaddingMode(PaddingMode paddingMode) {
        this.paddingMode = paddingMode;
    }

    public CipherMode getBlockMode() {
        return blockMode;
    }

    public void setBlockMode(CipherMode blockMode) {
        this.blockMode = blockMode;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    /**
     * Parcel and OnGuardInterface.Stub both look for this public static CREATOR field to rebuild
     * instances, so its name and modifiers cannot change.
     */
    public static final Creator<CipherParams> CREATOR = new Creator<CipherParams>() {
        @Override
        public CipherParams createFromParcel(Parcel in) {
            return new CipherParams(in);
        }

        @Override
        public CipherParams[] newArray(int size) {
            return new CipherParams[size];
        }
    };

}
