/*
 * Carries the tagged parameters of one contact EMV transaction step, with each field's tag number
 * given in EmvTagDefined. EmvModuleImpl hands the object to TransInfoCommand or
 * TransEncryptCommand. Unlike QpbocPackage, it also carries card type, SDA result, TVR, TCC and an
 * auto-confirm flag. Its int fields default to 0, except autoConfirm, which starts at
 * AUTO_CONFIRM_ON.
 */
package com.newland.mpos.payswiff.emv.trans;

import com.newland.mpos.payswiff.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTagDefined;

public class TransParams extends AbstractEmvPackage {

    /**
     * These are the 0 and 1 values stored in autoConfirm. The field is an int, so the number
     * itself is what goes out under tag 0xDF72.
     */
    public static final int AUTO_CONFIRM_OFF = 0;
    public static final int AUTO_CONFIRM_ON = 1;

    /**
     * A general off/on pair with the same 0 and 1 values as the auto-confirm constants.
     */
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    /**
     * 交易金额
     */
    @EmvTagDefined(tag = 0x9F02)
    private String appLabel;

    /**
     * 收款金额
     */
    @EmvTagDefined(tag = 0x9F03)
    private String appPreferredName;

    /**
     * 交易类型
     */
    @EmvTagDefined(tag = 0x9C)
    private int transType;
    /**
     * 用户终端认证结果
     */
    @EmvTagDefined(tag = 0xDF7C)
    private int cvmResult;

    /**
     * 卡片类型
     */
    @EmvTagDefined(tag = 0xDF71)
    private int cardType;

    /**
     * sda结果
     */
    @EmvTagDefined(tag = 0xDF73)
    private int sdaResult;

    /**
     * 传输脚本
     */
    @EmvTagDefined(tag = 0xDF74)
    private byte[] issuerScript;
    /**
     * 传输53域
     */
    @EmvTagDefined(tag = 0xDF35)
    private byte[] icData;
    /**
     * 传输在线结果
     */
    @EmvTagDefined(tag = 0xDF1A)
    private int onlineResult;

    /**
     * 传输atc
     */
    @EmvTagDefined(tag = 0xDF1B)
    private byte[] atc;

    /**
     * 传输arqc
     */
    @EmvTagDefined(tag = 0xDF1D)
    private byte[] arqc;

    /**
     * 传输tvr
     */
    @EmvTagDefined(tag = 0x9F35)
    private byte[] tvr;

    /**
     * 传输tcc
     */
    @EmvTagDefined(tag = 0xDF70)
    private int tcc = 0;

    /**
     * Starts on, so a transaction auto-confirms unless setAutoConfirm(false) is called.
     */
    @EmvTagDefined(tag = 0xDF72)
    private int autoConfirm = AUTO_CONFIRM_ON;

    public void setOnlineResult(int onlineResult) {
        this.onlineResult = onlineResult;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    /**
     * Maps true to AUTO_CONFIRM_ON (1) and false to AUTO_CONFIRM_OFF (0).
     */
    public void setAutoConfirm(boolean autoConfirm) {
        this.autoConfirm = autoConfirm ? AUTO_CONFIRM_ON : AUTO_CONFIRM_OFF;
    }

    public void setTvr(byte[] tvr) {
        this.tvr = tvr;
    }

    public byte[] getTvr() {
        return tvr;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public void setAppPreferredName(String appPreferredName) {
        this.appPreferredName = appPreferredName;
    }

    public void setArqc(byte[] arqc) {
        this.arqc = arqc;
    }

    public byte[] getArqc() {
        return arqc;
    }

    /**
     * tcc stays 0 if this setter is never called.
     */
    public void setTcc(int tcc) {
        this.tcc = tcc;
    }

    public void setAtc(byte[] atc) {
        this.atc = atc;
    }

    public byte[] getAtc() {
        return atc;
    }

    public int getOnlineResult() {
        return onlineResult;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * Stores the array as given with no copy, so later changes to that array show up in the
     * request.
     */
    public void setIssuerScript(byte[] issuerScript) {
        this.issuerScript = issuerScript;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setSdaResult(int sdaResult) {
        this.sdaResult = sdaResult;
    }

    public void setIcData(byte[] icData) {
        this.icData = icData;
    }

    public String getAppPreferredName() {
        return appPreferredName;
    }

    public void setCvmResult(int cvmResult) {
        this.cvmResult = cvmResult;
    }

    public int getTransType() {
        return transType;
    }

    public int getTcc() {
        return tcc;
    }

    public int getCardType() {
        return cardType;
    }

    /**
     * True only when the stored value is exactly AUTO_CONFIRM_ON.
     */
    public boolean isAutoConfirm() {
        return autoConfirm == AUTO_CONFIRM_ON;
    }

    public int getSdaResult() {
        return sdaResult;
    }

    public byte[] getIssuerScript() {
        return issuerScript;
    }

    public byte[] getIcData() {
        return icData;
    }

    public int getCvmResult() {
        return cvmResult;
    }
}
