/*
 * Holds one candidate application's values as raw byte arrays and single bytes, and carries them
 * between processes as an Android Parcelable. writeToParcel sends all nine fields in a fixed
 * order. The CREATOR's createFromParcel builds a new object and reads the fields back in that same
 * order through the setters. Lengths, flags and contents are never checked; values go out exactly
 * as they were set.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 候选应用AID信息
 */
public class CandidateAid implements Parcelable {
    private byte[] aid; // 应用标识
    private byte[] appLabel; // 应用显示名称
    private byte[] apn; // 应用优先名称
    private byte apidFlag; // AID有效标志
    private byte apid; // 相同AID优先级
    private byte[] langPref; // 语言选择
    private byte issCtIndexFlag; // 发卡行公钥索引有效标志
    private byte issCtIndex; // 发卡行公钥索引
    private byte[] kernelId; // 交易所使用内核ID

    public byte[] getAID() {
        return aid;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later writes to that array change this
     * object too; every array setter and getter here works the same way.
     */
    public void setAID(byte[] AID) {
        aid = AID;
    }

    public byte[] getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(byte[] appLabel) {
        this.appLabel = appLabel;
    }

    public byte[] getApn() {
        return apn;
    }

    public void setApn(byte[] apn) {
        this.apn = apn;
    }

    public byte getApidFlag() {
        return apidFlag;
    }

    public void setApidFlag(byte apidFlag) {
        this.apidFlag = apidFlag;
    }

    public byte getApid() {
        return apid;
    }

    public void setApid(byte apid) {
        this.apid = apid;
    }

    public byte[] getLangPref() {
        return langPref;
    }

    public void setLangPref(byte[] langPref) {
        this.langPref = langPref;
    }

    public byte getIssCtIndexFlag() {
        return issCtIndexFlag;
    }

    public void setIssCtIndexFlag(byte issCtIndexFlag) {
        this.issCtIndexFlag = issCtIndexFlag;
    }

    public byte getIssCtIndex() {
        return issCtIndex;
    }

    public void setIssCtIndex(byte issCtIndex) {
        this.issCtIndex = issCtIndex;
    }

    public byte[] getKernelId() {
        return kernelId;
    }

    public void setKernelId(byte[] kernelId) {
        this.kernelId = kernelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: createFromParcel reads the same nine fields in the
        // same order, so a field added, removed or moved on one side only makes every later field
        // read from the wrong place.
        dest.writeByteArray(aid);
        dest.writeByteArray(appLabel);
        dest.writeByteArray(apn);
        dest.writeByte(apidFlag);
        dest.writeByte(apid);
        dest.writeByteArray(langPref);
        dest.writeByte(issCtIndexFlag);
        dest.writeByte(issCtIndex);
        dest.writeByteArray(kernelId);
    }

    public static final Creator<CandidateAid> CREATOR = new Creator<CandidateAid>() {
        @Override
        public CandidateAid createFromParcel(Parcel source) {
            CandidateAid candAID = new CandidateAid();
            // A null array is written as length -1 and createByteArray turns that back into null,
            // so unset arrays arrive as null, not as empty arrays.
            candAID.setAID(source.createByteArray());
            candAID.setAppLabel(source.createByteArray());
            candAID.setApn(source.createByteArray());
            candAID.setApidFlag(source.readByte());
            candAID.setApid(source.readByte());
            candAID.setLangPref(source.createByteArray());
            candAID.setIssCtIndexFlag(source.readByte());
            candAID.setIssCtIndex(source.readByte());
            candAID.setKernelId(source.createByteArray());
            return candAID;
        }

        @Override
        public CandidateAid[] newArray(int size) {
            return new CandidateAid[size];
        }
    };
}
