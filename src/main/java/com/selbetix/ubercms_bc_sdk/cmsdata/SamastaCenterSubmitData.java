/*
 * Builds the submit form of a SamastaCenterData row: the same identifiers and total, with
 * paidAmount taken from the row's userAmt text and centerId supplied separately. The converting
 * constructor is the only link between the two classes. The other constructors and the setters
 * make a plain mutable bean with no validation.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class SamastaCenterSubmitData {
    private String ourBranchId;
    private String name;
    private String clientId;
    private String groupID;
    private String accountId;
    private String loanSeries;
    private String totalAmount;
    /**
     * A primitive double, so it is 0.0 after the empty constructor.
     */
    private double paidAmount;
    private String centerId;

    public SamastaCenterSubmitData() {

    }

    /**
     * Copies seven fields by reference from the source row and takes centerId from the argument,
     * not from the source's own centerId; the source's paidAmount and checked are never read.
     */
    public SamastaCenterSubmitData(SamastaCenterData samastaCenterData, String centerId) {
        this.ourBranchId = samastaCenterData.getOurBranchId();
        this.name = samastaCenterData.getName();
        this.clientId = samastaCenterData.getClientId();
        this.groupID = samastaCenterData.getGroupID();
        this.accountId = samastaCenterData.getAccountId();
        this.loanSeries = samastaCenterData.getLoanSeries();
        this.totalAmount = samastaCenterData.getTotalAmount();
        // Double.parseDouble trims surrounding whitespace, so " 250.50 " gives 250.5, and it also
        // accepts forms such as "1e3" (1000.0) and "NaN". A null userAmt throws
        // NullPointerException and text like "abc" throws NumberFormatException, so no object is
        // built in either case.
        this.paidAmount = Double.parseDouble(samastaCenterData.getUserAmt());
        this.centerId = centerId;
    }

    /**
     * Takes paidAmount already as a double, so no parsing happens here; parameters follow the
     * field declaration order.
     */
    public SamastaCenterSubmitData(String ourBranchId, String name, String clientId, String groupID, String accountId, String loanSeries, String totalAmount, double paidAmount, String centerId) {
        this.ourBranchId = ourBranchId;
        this.name = name;
        this.clientId = clientId;
        this.groupID = groupID;
        this.accountId = accountId;
        this.loanSeries = loanSeries;
        this.totalAmount = totalAmount;
        this.paidAmount = paidAmount;
        this.centerId = centerId;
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

    @Override
    public String toString() {
        return "SamastaCenterSubmitData{" +
                "ourBranchId='" + ourBranchId + '\'' +
                ", name='" + name + '\'' +
                ", clientId='" + clientId + '\'' +
                ", groupID='" + groupID + '\'' +
                ", accountId='" + accountId + '\'' +
                ", loanSeries='" + loanSeries + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", paidAmount=" + paidAmount +
                ", centerId='" + centerId + '\'' +
                '}';
    }
}
