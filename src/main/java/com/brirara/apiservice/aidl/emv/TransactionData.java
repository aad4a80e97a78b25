/*
 * Holds the outcome of a transaction as flag bytes, single-byte indicators and raw arrays (pan,
 * expiry, ecIac, balance, scriptResult, msdt1Data, msdt2Data, tlvData) and carries them through a
 * Parcel. writeToParcel sends all sixteen instance fields in the order they are declared. The
 * CREATOR's createFromParcel builds a new object and fills each field through its setter in that
 * same order. No value is checked or decoded on the way, and the setters and getters store and
 * return arrays by reference.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionData implements Parcelable {
    final static byte[] EMPTY_BYTES = new byte[0];
    byte acType;        // AC类型
    byte cvm;           // CVM指示符
    byte[] pan;         // 应用主帐号
    /**
     * Each flag byte sits beside the value it names, here and for ecIacFlag and balanceFlag, but
     * this class never ties them together: a value is parceled even when its flag is 0.
     */
    byte panSnFlag;     // PAN序列号有效标记
    byte panSn;         // PAN序列号
    byte[] expiry;      // 卡有效日期
    byte flowType;      // 流程类型
    byte ecIacFlag;     // 电子现金发卡行认证码有效标记
    byte[] ecIac;      // 电子现金发卡行认证码
    byte balanceFlag;   // 余额有效标记
    byte[] balance;     // 余额
    byte cid;           // 卡片状态信息
    byte[] scriptResult;   // 脚本结果
    byte[] msdt1Data; // 磁道1数据
    byte[] msdt2Data; // 磁道2数据
    byte[] tlvData;     // ICC TLV格式数据

    public byte getAcType() {
        return acType;
    }

    public void setAcType(byte acType) {
        this.acType = acType;
    }

    public byte getCvm() {
        return cvm;
    }

    public void setCvm(byte cvm) {
        this.cvm = cvm;
    }

    public byte[] getPan() {
        return pan;
    }

    /**
     * Stores the caller's array itself, so changing that array afterwards changes this object too;
     * every array field behaves the same way.
     */
    public void setPan(byte[] pan) {
        this.pan = pan;
    }

    public byte getPanSnFlag() {
        return panSnFlag;
    }

    public void setPanSnFlag(byte panSnFlag) {
        this.panSnFlag = panSnFlag;
    }

    public byte getPanSn() {
        return panSn;
    }

    public void setPanSn(byte panSn) {
        this.panSn = panSn;
    }

    public byte[] getExpiry() {
        return expiry;
    }

    public void setExpiry(byte[] expiry) {
        this.expiry = expiry;
    }

    public byte getFlowType() {
        return flowType;
    }

    public void setFlowType(byte flowType) {
        this.flowType = flowType;
    }

    public byte getEcIacFlag() {
        return ecIacFlag;
    }

    public void setEcIacFlag(byte ecIacFlag) {
        this.ecIacFlag = ecIacFlag;
    }

    public byte[] getEcIac() {
        return ecIac;
    }

    public void setEcIac(byte[] ecIac) {
        this.ecIac = ecIac;
    }

    public byte getBalanceFlag() {
        return balanceFlag;
    }

    public void setBalanceFlag(byte balanceFlag) {
        this.balanceFlag = balanceFlag;
    }

    public byte[] getBalance() {
        return balance;
    }

    public void setBalance(byte[] balance) {
        this.balance = balance;
    }

    public byte getCid() {
        return cid;
    }

    public void setCid(byte cid) {
        this.cid = cid;
    }

    public byte[] getScriptResult() {
        return scriptResult;
    }

    public void setScriptResult(byte[] scriptResult) {
        this.scriptResult = scriptResult;
    }

    public byte[] getMsdt1Data() {
        return msdt1Data;
    }

    public void setMsdt1Data(byte[] msdt1Data) {
        this.msdt1Data = msdt1Data;
    }

    public byte[] getMsdt2Data() {
        return msdt2Data;
    }

    public void setMsdt2Data(byte[] msdt2Data) {
        this.msdt2Data = msdt2Data;
    }

    public byte[] getTlvData() {
        return tlvData;
    }

    public void setTlvData(byte[] tlvData) {
        this.tlvData = tlvData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format and must match createFromParcel field for field. Bytes
        // and length-prefixed arrays alternate, so one slip misreads everything after it. If pan
        // were written before cvm here but read after it there, the reader would take pan's length
        // as cvm and lose its place for every later field.
        dest.writeByte(acType);
        dest.writeByte(cvm);
        // A null array goes out as length -1 and createByteArray turns it back into null, so unset
        // arrays arrive as null, not as empty arrays.
        dest.writeByteArray(pan);
        dest.writeByte(panSnFlag);
        dest.writeByte(panSn);
        dest.writeByteArray(expiry);
        dest.writeByte(flowType);
        dest.writeByte(ecIacFlag);
        dest.writeByteArray(ecIac);
        dest.writeByte(balanceFlag);
        dest.writeByteArray(balance);
        dest.writeByte(cid);
        dest.writeByteArray(scriptResult);
        dest.writeByteArray(msdt1Data);
        dest.writeByteArray(msdt2Data);
        dest.writeByteArray(tlvData);
    }

    public static final Creator<TransactionData> CREATOR = new Creator<TransactionData>() {
        @Override
        public TransactionData createFromParcel(Parcel source) {
            // A new object starts with every byte at 0 and every array null, and each setter below
            // then overwrites its field, so no default survives a full read.
            TransactionData data = new TransactionData();
            data.setAcType(source.readByte());
            data.setCvm(source.readByte());
            data.setPan(source.createByteArray());
            data.setPanSnFlag(source.readByte());
            data.setPanSn(source.readByte());
            data.setExpiry(source.createByteArray());
            data.setFlowType(source.readByte());
            data.setEcIacFlag(source.readByte());
            data.setEcIac(source.createByteArray());
            data.setBalanceFlag(source.readByte());
            data.setBalance(source.createByteArray());
            data.setCid(source.readByte());
            data.setScriptResult(source.createByteArray());
            data.setMsdt1Data(source.createByteArray());
            data.setMsdt2Data(source.createByteArray());
            data.setTlvData(source.createByteArray());
            return data;
        }

        @Override
        public TransactionData[] newArray(int size) {
            // The new array starts with every slot null.
            return new TransactionData[size];
        }
    };
}
