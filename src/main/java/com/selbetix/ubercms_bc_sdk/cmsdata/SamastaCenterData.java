/*
 * Holds one row of branch, client, group and account identifiers, a loan series, a total amount, a
 * paid amount, a userAmt text value and a checked flag. It is a mutable bean with a no-arg
 * constructor, a full constructor and a getter and setter per field, and it does no validation.
 * SamastaCenterSubmitData reads it field by field and parses userAmt into its own paidAmount.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class SamastaCenterData {
    private String ourBranchId;
    private String name;
    private String clientId;
    private String groupID;
    private String accountId;
    private String loanSeries;
    private String totalAmount;
    /**
     * paidAmount is a primitive double, so it defaults to 0.0 and can never be null, unlike
     * totalAmount and userAmt, which are Strings.
     */
    private double paidAmount;
    private String centerId;
    /**
     * userAmt is the text that SamastaCenterSubmitData converts with Double.parseDouble, so
     * "250.50" becomes 250.5 there, while null or non-numeric text makes that constructor throw.
     */
    private String userAmt;
    /**
     * Defaults to false and is not carried over into SamastaCenterSubmitData.
     */
    private boolean checked;

    public SamastaCenterData() {
    }

    public SamastaCenterData(String ourBranchId, String name, String clientId, String groupID, String accountId, String loanSeries, String totalAmount, double paidAmount, String centerId, String userAmt, boolean checked) {
        this.ourBranchId = ourBranchId;
        this.name = name;
        this.clientId = clientId;
        this.groupID = groupID;
        this.accountId = accountId;
        this.loanSeries = loanSeries;
        this.totalAmount = totalAmount;
        this.paidAmount = paidAmount;
        this.centerId = centerId;
        this.userAmt = userAmt;
        this.checked = checked;
    }

    public String getOurBranchId() {
        return ourBranchId;
    }

    public void setOurBranchId(String ourBranchId) {
        this.ourBranchId = ourBranchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getLoanSeries() {
        return loanSeries;
    }

    public void setLoanSeries(String loanSeries) {
        this.loanSeries = loanSeries;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getUserAmt() {
        return userAmt;
    }

    public void setUserAmt(String userAmt) {
        this.userAmt = userAmt;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Prints paidAmount and checked bare and every String field in single quotes, so a null
     * userAmt shows as userAmt='null'.
     */
    @Override
    public String toString() {
        return "SamastaCenterData{" +
                "ourBranchId='" + ourBranchId + '\'' +
                ", name='" + name + '\'' +
                ", clientId='" + clientId + '\'' +
                ", groupID='" + groupID + '\'' +
                ", accountId='" + accountId + '\'' +
                ", loanSeries='" + loanSeries + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", paidAmount=" + paidAmount +
                ", centerId='" + centerId + '\'' +
                ", userAmt='" + userAmt + '\'' +
                ", checked=" + checked +
                '}';
    }
}
