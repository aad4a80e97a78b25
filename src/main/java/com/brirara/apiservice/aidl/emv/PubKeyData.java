/*
 * Bundles a rid array, an index byte, an expDate array and a pubKey array for passing through a
 * Parcel, with plain getters and setters that store and return the arrays by reference.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class PubKeyData implements Parcelable {
    byte[] rid;
    byte index;
    byte[] expDate;
    byte[] pubKey;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // On the wire pubKey comes before expDate, which differs from the order the fields are
        // declared in. createFromParcel follows this same sequence, so any change here must be
        // mirrored there.
        dest.writeByteArray(rid);
        dest.writeByte(index);
        dest.writeByteArray(pubKey);
        dest.writeByteArray(expDate);
    }

    public static final Creator<PubKeyData> CREATOR = new Creator<PubKeyData>() {
        @Override
        public PubKeyData createFromParcel(Parcel source) {
            PubKeyData data = new PubKeyData();
            data.setRid(source.createByteArray());
            data.setIndex(source.readByte());
            data.setPubKey(source.createByteArray());
            data.setExpDate(source.createByteArray());
            return data;
        }

        @Override
        public PubKeyData[] newArray(int size) {
            return new PubKeyData[size];
        }
    };

    public byte[] getRid() {
        return rid;
    }

    public void setRid(byte[] rid) {
        this.rid = rid;
    }

    public byte getIndex() {
        return index;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public byte[] getExpDate() {
        return expDate;
    }

    public void setExpDate(byte[] expDate) {
        this.expDate = expDate;
    }

    public byte[] getPubKey() {
        return pubKey;
    }

    public void setPubKey(byte[] pubKey) {
        this.pubKey = pubKey;
    }
}
