/*
 * Holds one loan demand row as plain data: branch, customer, repayment date, loan identifiers,
 * demand amount, attendance marker, centre and group, collection details, status, collected amount
 * and a primary id. The class has no logic of its own beyond storing values, returning them and
 * printing them. Most fields are public and also have a getter and setter, so callers may read or
 * write either way. CollectedAmount and primaryId are private and are reached only through their
 * accessors. Lists of these rows are carried by the device payment request model in this package.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class SvatantraDemandFetchResponseModel {

    /**
     * A primitive int, so it defaults to 0 when not set and cannot hold null. An absent branch
     * code therefore cannot be told apart from a real 0. CenterId and GroupCode behave the same
     * way.
     */
    public int BranchCode;
    public String BranchName;
    public String CustName;
    /**
     * Kept as a raw String; nothing in this class parses or checks its format.
     */
    public String RepayDate;
    public String LoanApplicationNo;
    public String LoanAccountNumber;
    /**
     * Boxed Double, so it may be null. Unboxing a null into a double, for example in arithmetic,
     * throws NullPointerException.
     */
    public Double demandAmount;
    /**
     * Stored as a free String; this class does not limit it to any set of values.
     */
    public String MemberAttandedYN;
    public int CenterId;
    public String CenterName;
    public int GroupCode;
    public String GroupName;
    public String CollectedBy;
    public String SFOName;
    public String ModeOfCollection;
    public String ClosurCollection;
    public String BankAcctSrNo;
    public String Status;
   /**
    * Unlike the fields above, this field and primaryId are private, so they can only be read or
    * written through their getters and setters.
    */
   private Double CollectedAmount;
    private Integer primaryId;

    /**
     * Leaves every int field at 0 and every reference field at null, for code that fills the
     * object through its setters.
     */
    public SvatantraDemandFetchResponseModel() {
    }

    /**
     * Takes all twenty values by position. Many neighbouring parameters are Strings, so passing
     * two of them in swapped order still compiles and silently stores each value in the wrong
     * field. The parameter sfoName is stored in SFOName.
     */
    public SvatantraDemandFetchResponseModel(int branchCode, String branchName, String custName, String repayDate, String loanApplicationNo, String loanAccountNumber, Double demandAmount, String memberAttandedYN, int centerId, String centerName, int groupCode, String groupName, String collectedBy, String sfoName, String modeOfCollection, String closurCollection, String bankAcctSrNo, String status, Double collectedAmount, Integer primaryId) {
        BranchCode = branchCode;
        BranchName = branchName;
        CustName = custName;
        RepayDate = repayDate;
        LoanApplicationNo = loanApplicationNo;
        LoanAccountNumber = loanAccountNumber;
        this.demandAmount = demandAmount;
        MemberAttandedYN = memberAttandedYN;
        CenterId = centerId;
        CenterName = centerName;
        GroupCode = groupCode;
        GroupName = groupName;
        CollectedBy = collectedBy;
        SFOName = sfoName;
        ModeOfCollection = modeOfCollection;
        ClosurCollection = closurCollection;
        BankAcctSrNo = bankAcctSrNo;
        Status = status;
        CollectedAmount = collectedAmount;
        this.primaryId = primaryId;
    }

    public int getBranchCode() {
        return BranchCode;
    }

    public void setBranchCode(int branchCode) {
        BranchCode = branchCode;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getRepayDate() {
        return RepayDate;
    }

    public void setRepayDate(String repayDate) {
        RepayDate = repayDate;
    }

    public String getLoanApplicationNo() {
        return LoanApplicationNo;
    }

    public void setLoanApplicationNo(String loanApplicationNo) {
        LoanApplicationNo = loanApplicationNo;
    }

    public String getLoanAccountNumber() {
        return LoanAccountNumber;
    }

    public void setLoanAccountNumber(String loanAccountNumber) {
        LoanAccountNumber = loanAccountNumber;
    }

    /**
     * Returns the boxed value as held, null included.
     */
    public Double getDemandAmount() {
        return demandAmount;
    }

    public void setDemandAmount(Double demandAmount) {
        this.demandAmount = demandAmount;
    }

    public String getMemberAttandedYN() {
        return MemberAttandedYN;
    }

    public void setMemberAttandedYN(String memberAttandedYN) {
        MemberAttandedYN = memberAttandedYN;
    }

    public int getCenterId() {
        return CenterId;
    }

    public void setCenterId(int centerId) {
        CenterId = centerId;
    }

    public String getCenterName() {
        return CenterName;
    }

    public void setCenterName(String centerName) {
        CenterName = centerName;
    }

    public int getGroupCode() {
        return GroupCode;
    }

    public void setGroupCode(int groupCode) {
        GroupCode = groupCode;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getCollectedBy() {
        return CollectedBy;
    }

    public void setCollectedBy(String collectedBy) {
        CollectedBy = collectedBy;
    }

    public String getSFOName() {
        return SFOName;
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it the assignment
     * would only set the parameter.
     */
    public void setSFOName(String SFOName) {
        this.SFOName = SFOName;
    }

    public String getModeOfCollection() {
        return ModeOfCollection;
    }

    public void setModeOfCollection(String modeOfCollection) {
        ModeOfCollection = modeOfCollection;
    }

    public String getClosurCollection() {
        return ClosurCollection;
    }

    public void setClosurCollection(String closurCollection) {
        ClosurCollection = closurCollection;
    }

    public String getBankAcctSrNo() {
        return BankAcctSrNo;
    }

    public void setBankAcctSrNo(String bankAcctSrNo) {
        BankAcctSrNo = bankAcctSrNo;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Returns null if no amount was set, either by the setter or through the constructor.
     */
    public Double getCollectedAmount() {
        return CollectedAmount;
    }

    public void setCollectedAmount(Double collectedAmount) {
        CollectedAmount = collectedAmount;
    }

    public Integer getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(Integer primaryId) {
        this.primaryId = primaryId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric fields are not. A null String
        // prints as BranchName='null', while a null Double prints bare as demandAmount=null.
        return "SvatantraDemandFetchResponseModel{" +
                "BranchCode=" + BranchCode +
                ", BranchName='" + BranchName + '\'' +
                ", CustName='" + CustName + '\'' +
                ", RepayDate='" + RepayDate + '\'' +
                ", LoanApplicationNo='" + LoanApplicationNo + '\'' +
                ", LoanAccountNumber='" + LoanAccountNumber + '\'' +
                ", demandAmount=" + demandAmount +
                ", MemberAttandedYN='" + MemberAttandedYN + '\'' +
                ", CenterId=" + CenterId +
                ", CenterName='" + CenterName + '\'' +
                ", GroupCode=" + GroupCode +
                ", GroupName='" + GroupName + '\'' +
                ", CollectedBy='" + CollectedBy + '\'' +
                ", SFOName='" + SFOName + '\'' +
                ", ModeOfCollection='" + ModeOfCollection + '\'' +
                ", ClosurCollection='" + ClosurCollection + '\'' +
                ", BankAcctSrNo='" + BankAcctSrNo + '\'' +
                ", Status='" + Status + '\'' +
                ", CollectedAmount=" + CollectedAmount +
                ", primaryId=" + primaryId +
                '}';
    }
}
