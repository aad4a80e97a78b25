/*
 * Holds four values (a reference id, a login id, an integer flag and free-text remarks) in a
 * mutable object with getters, setters and toString. It makes no checks of its own.
 */
package com.selbetix.ubercms_bc_sdk.data;

public class UberCmsBcConfirmationRequestModel {
    private String referenceId;
    private String bcLoginId;
    /**
     * Boxed so it can stay null. The class gives particular values no meaning, so any integer is
     * accepted.
     */
    private Integer confirmationFlag;
    private String confirmationRemarks;

    public UberCmsBcConfirmationRequestModel(String referenceId, String bcLoginId, Integer confirmationFlag, String confirmationRemarks) {
        this.referenceId = referenceId;
        this.bcLoginId = bcLoginId;
        this.confirmationFlag = confirmationFlag;
        this.confirmationRemarks = confirmationRemarks;
    }

    /**
     * Leaves all four fields null, including confirmationFlag.
     */
    public UberCmsBcConfirmationRequestModel() {}

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getBcLoginId() {
        return bcLoginId;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public Integer getConfirmationFlag() {
        return confirmationFlag;
    }

    public void setConfirmationFlag(Integer confirmationFlag) {
        this.confirmationFlag = confirmationFlag;
    }

    public String getConfirmationRemarks() {
        return confirmationRemarks;
    }

    public void setConfirmationRemarks(String confirmationRemarks) {
        this.confirmationRemarks = confirmationRemarks;
    }

    /**
     * Prints confirmationFlag unquoted and the three strings in single quotes, so a null flag
     * appears as confirmationFlag=null.
     */
    @Override
    public String toString() {
        return "UberCmsBcConfirmationRequestModel{" +
                "referenceId='" + referenceId + '\'' +
                ", bcLoginId='" + bcLoginId + '\'' +
                ", confirmationFlag=" + confirmationFlag +
                ", confirmationRemarks='" + confirmationRemarks + '\'' +
                '}';
    }
}
