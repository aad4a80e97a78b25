/*
 * Holds the tagged fields of one QPBOC request, with each field's tag number given in
 * EmvTagDefined. QpbocModuleImpl.prepareRequest fills it before the package goes to
 * EmvTagPackRequest or PbocEncryptedRequest.
 */
package com.newland.mpos.payswiff.emv.trans;

import com.newland.mpos.payswiff.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTagDefined;

public class QpbocPackage extends AbstractEmvPackage {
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
     * 传输53域
     */
    @EmvTagDefined(tag = 0xDF35)
    private byte[] icData;
    /**
     * 传输脚本
     */
    @EmvTagDefined(tag = 0xDF74)
    private byte[] issuerScript;

    /**
     * Set only when runQpboc is called with customTags true, and then to a fixed four-byte value;
     * otherwise it stays null.
     */
    @EmvTagDefined(tag = 0x9F66)
    private byte[] customParams;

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
     * prepareRequest never calls this setter or setAtc, so those fields keep their defaults in
     * QPBOC requests.
     */
    public void setOnlineResult(int onlineResult) {
        this.onlineResult = onlineResult;
    }

    public void setAppPreferredName(String appPreferredName) {
        this.appPreferredName = appPreferredName;
    }

    /**
     * prepareRequest stores the module's customParams here, so the 0xDF1D field carries whatever
     * was set through setCustomParams.
     */
    public void setArqc(byte[] arqc) {
        this.arqc = arqc;
    }

    public byte[] getArqc() {
        return arqc;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    /**
     * Receives the amount in minor units as a decimal string from formatAmount, for example "1235"
     * for 12.345.
     */
    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    /**
     * Receives the encoded online PIN config from buildPinConfigPayload when such a config is set.
     */
    public void setIssuerScript(byte[] issuerScript) {
        this.issuerScript = issuerScript;
    }

    public byte[] getIssuerScript() {
        return issuerScript;
    }

    public String getAppPreferredName() {
        return appPreferredName;
    }

    public void setCvmResult(int cvmResult) {
        this.cvmResult = cvmResult;
    }

    public void setAtc(byte[] atc) {
        this.atc = atc;
    }

    public String getAppLabel() {
        return appLabel;
    }

    /**
     * Receives the tag list that QpbocModuleImpl encodes once in its static block.
     */
    public void setIcData(byte[] icData) {
        this.icData = icData;
    }

    public void setCustomParams(byte[] customParams) {
        this.customParams = customParams;
    }

    public byte[] getAtc() {
        return atc;
    }

    public int getOnlineResult() {
        return onlineResult;
    }

    public int getTransType() {
        return transType;
    }

    public byte[] getIcData() {
        return icData;
    }

    public int getCvmResult() {
        return cvmResult;
    }

    public byte[] getCustomParams() {
        return this.customParams;
    }
}
