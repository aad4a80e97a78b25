package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The type Icc record.
 */
public class IccRecord implements Parcelable {
    /**
     * Field order matches the parcel order used by writeToParcel and createFromParcel.
     */
    byte[] aid;                      // AID
    byte[] pan;                      // 主帐户
    byte panSnFlag;                     // 主帐号序列号有效标志
    byte panSn;                         // 主帐号序列号
    byte[] expiry;                   // 卡有效期
    byte algorithmId;                   // 算法标识
    byte pubKeyIndex;                   // 公钥索引
    byte flowType;
    byte[] ecIssAuthCode;
    byte sfi;
    /**
     * rfu is still carried through the parcel, so both sides keep the same layout even though
     * nothing here uses it.
     */
    byte[] rfu; //reserved for future use

    /**
     * Gets aid.
     *
     * @return the aid
     */
    public byte[] getAID() {
        // Returns the stored array itself, so a caller's changes alter this record.
        return aid;
    }

    /**
     * Sets aid.
     *
     * @param AID the aid
     */
    public void setAID(byte[] AID) {
        aid = AID;
    }

    /**
     * Gets pan.
     *
     * @return the pan
     */
    public byte[] getPan() {
        return pan;
    }

    /**
     * Sets pan.
     *
     * @param pan the pan
     */
    public void setPan(byte[] pan) {
        this.pan = pan;
    }

    /**
     * Gets pan sn flag.
     *
     * @return the pan sn flag
     */
    public byte getPanSnFlag() {
        return panSnFlag;
    }

    /**
     * Sets pan sn flag.
     *
     * @param panSnFlag the pan sn flag
     */
    public void setPanSnFlag(byte panSnFlag) {
        this.panSnFlag = panSnFlag;
    }

    /**
     * Gets pan sn.
     *
     * @return the pan sn
     */
    public byte getPanSn() {
        return panSn;
    }

    /**
     * Sets pan sn.
     *
     * @param panSn the pan sn
     */
    public void setPanSn(byte panSn) {
        this.panSn = panSn;
    }

    /**
     * Gets expiry.
     *
     * @return the expiry
     */
    public byte[] getExpiry() {
        return expiry;
    }

    /**
     * Sets expiry.
     *
     * @param expiry the expiry
     */
    public void setExpiry(byte[] expiry) {
        this.expiry = expiry;
    }

    /**
     * Gets algorithm id.
     *
     * @return the algorithm id
     */
    public byte getAlgorithmId() {
        return algorithmId;
    }

    /**
     * Sets algorithm id.
     *
     * @param algorithmId the algorithm id
     */
    public void setAlgorithmId(byte algorithmId) {
        this.algorithmId = algorithmId;
    }

    /**
     * Gets pub key index.
     *
     * @return the pub key index
     */
    public byte getPubKeyIndex() {
        return pubKeyIndex;
    }

    /**
     * Sets pub key index.
     *
     * @param pubKeyIndex the pub key index
     */
    public void setPubKeyIndex(byte pubKeyIndex) {
        this.pubKeyIndex = pubKeyIndex;
    }

    /**
     * Gets flow type.
     *
     * @return the flow type
     */
    public byte getFlowType() {
        return flowType;
    }

    /**
     * Sets flow type.
     *
     * @param flowType the flow type
     */
    public void setFlowType(byte flowType) {
        this.flowType = flowType;
    }

    /**
     * Gets ec iss auth code.
     *
     * @return the ec iss auth code
     */
    public byte[] getEcIssAuthCode() {
        return ecIssAuthCode;
    }

    /**
     * Sets ec iss auth code.
     *
     * @param ecIssAuthCode the ec iss auth code
     */
    public void setEcIssAuthCode(byte[] ecIssAuthCode) {
        this.ecIssAuthCode = ecIssAuthCode;
    }

    /**
     * Gets sfi.
     *
     * @return the sfi
     */
    public byte getSfi() {
        return sfi;
    }

    /**
     * Sets sfi.
     *
     * @param sfi the sfi
     */
    public void setSfi(byte sfi) {
        this.sfi = sfi;
    }

    /**
     * Gets rfu.
     *
     * @return the rfu
     */
    public byte[] getRfu() {
        return rfu;
    }

    /**
     * Sets rfu.
     *
     * @param rfu the rfu
     */
    public void setRfu(byte[] rfu) {
        this.rfu = rfu;
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are packed into this parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eleven entries in a fixed order. Inserting or moving one without changing
        // createFromParcel makes every later read take the wrong bytes.
        dest.writeByteArray(aid);
        dest.writeByteArray(pan);
        // panSnFlag marks whether panSn holds a value, since a byte cannot be null.
        dest.writeByte(panSnFlag);
        dest.writeByte(panSn);
        dest.writeByteArray(expiry);
        dest.writeByte(algorithmId);
        dest.writeByte(pubKeyIndex);
        dest.writeByte(flowType);
        dest.writeByteArray(ecIssAuthCode);
        dest.writeByte(sfi);
        dest.writeByteArray(rfu);
    }

    public static final Creator<IccRecord> CREATOR = new Creator<IccRecord>() {
        @Override
        public IccRecord createFromParcel(Parcel source) {
            // Each set call consumes the next value written by writeToParcel.
            IccRecord record = new IccRecord();
            record.setAID(source.createByteArray());
            record.setPan(source.createByteArray());
            record.setPanSnFlag(source.readByte());
            record.setPanSn(source.readByte());
            record.setExpiry(source.createByteArray());
            record.setAlgorithmId(source.readByte());
            record.setPubKeyIndex(source.readByte());
            record.setFlowType(source.readByte());
            record.setEcIssAuthCode(source.createByteArray());
            record.setSfi(source.readByte());
            record.setRfu(source.createByteArray());
            return record;
        }

        @Override
        public IccRecord[] newArray(int size) {
            // Parcel uses this to size arrays of records, and the entries start out null.
            return new IccRecord[size];
        }
    };
}
