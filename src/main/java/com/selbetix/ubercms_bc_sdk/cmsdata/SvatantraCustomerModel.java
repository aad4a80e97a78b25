/*
 * Holds one customer row as a mutable bean of 33 nullable fields: codes and names for branch,
 * group, sub-village and customer, loan numbers, money amounts, dates, flags and upload and edit
 * audit values. Nothing is computed or checked; every getter returns exactly what the constructor
 * or setter last stored, and the no-argument constructor leaves every field null. Money is kept as
 * boxed Double, dates and timestamps as plain String, and ids and the active flag as boxed
 * Integer. SvatantraCustResponseModel holds lists of this type, and its toString prints each
 * element through this class's toString.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class SvatantraCustomerModel {
	/**
	 * Integer rather than int, so an unset id stays null instead of defaulting to 0.
	 */
	private Integer primaryId;
	private String branchCode;
	private String employeeCode;
	private String groupCode;
	private String subVillageCode;
	private String customerCode;
	/**
	 * The account and application numbers are Strings, so leading zeros such as "00123" survive;
	 * they are never parsed as numbers.
	 */
	private String loanAccountNo;
	private String loanApplicationNo;
	/**
	 * These three amounts, and collectedAmount and paidAmount below, are boxed and may be null;
	 * getOverdueAmount() + getEmiAmount() unboxes both and throws NullPointerException if either
	 * is null. Sums use binary floating point, e.g. 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private Double overdueAmount;
	private Double emiAmount;
	private Double totalDemandAmount;
	/**
	 * Kept as text, so sorting or comparing by this field goes character by character:
	 * "10".compareTo("9") is negative, putting "10" before "9".
	 */
	private String emiNo;
	/**
	 * This and the timestamps below are plain Strings with no parsing or format check here; their
	 * order and meaning depend on whatever text the producer supplies.
	 */
	private String dueDate;
	private String expiryDate;
	/**
	 * Boxed Integer, null until set; only setSuperMerchantId or the full constructor assigns it.
	 */
	private Integer superMerchantId;
	/**
	 * An Integer, not a boolean; this class gives no meaning to its values and does not restrict
	 * them.
	 */
	private Integer activeFlag;
	private String targetUserType;
	private String batchId;
	private String uploadedBy;
	private String uploadedTimestamp;
	private String uploadedVia;
	private String uploadedRemarks;
	/**
	 * The four edited fields are separate from the uploaded ones and nothing here copies between
	 * them, so setting edit values leaves the upload values untouched.
	 */
	private String editedBy;
	private String editedTimestamp;
	private String editedVia;
	private String editedRemarks;
	private String branchName;
	private String customerName;
	private String groupName;
	private Double collectedAmount;
	private String subVillageName;
	private String remarks;
	private Double paidAmount;

	/**
	 * Every field starts null; callers set only what they need through the setters.
	 */
	public SvatantraCustomerModel() {
		super();
	}

	/**
	 * Assigns 33 positional arguments in declaration order with no checks. Many neighbours share a
	 * type, so a swap still compiles: branchName, customerName, groupName come in that order here,
	 * while SvatantraDemandData takes branchName, groupName, customerName, so copying between the
	 * two by position mixes up customer and group names.
	 */
	public SvatantraCustomerModel(Integer primaryId, String branchCode, String employeeCode, String groupCode, String subVillageCode, String customerCode, String loanAccountNo, String loanApplicationNo, Double overdueAmount, Double emiAmount, Double totalDemandAmount, String emiNo, String dueDate, String expiryDate, Integer superMerchantId, Integer activeFlag, String targetUserType, String batchId, String uploadedBy, String uploadedTimestamp, String uploadedVia, String uploadedRemarks, String editedBy, String editedTimestamp, String editedVia, String editedRemarks, String branchName, String customerName, String groupName, Double collectedAmount, String subVillageName, String remarks, Double paidAmount) {
		this.primaryId = primaryId;
		this.branchCode = branchCode;
		this.employeeCode = employeeCode;
		this.groupCode = groupCode;
		this.subVillageCode = subVillageCode;
		this.customerCode = customerCode;
		this.loanAccountNo = loanAccountNo;
		this.loanApplicationNo = loanApplicationNo;
		this.overdueAmount = overdueAmount;
		this.emiAmount = emiAmount;
		this.totalDemandAmount = totalDemandAmount;
		this.emiNo = emiNo;
		this.dueDate = dueDate;
		this.expiryDate = expiryDate;
		this.superMerchantId = superMerchantId;
		this.activeFlag = activeFlag;
		this.targetUserType = targetUserType;
		this.batchId = batchId;
		this.uploadedBy = uploadedBy;
		this.uploadedTimestamp = uploadedTimestamp;
		this.uploadedVia = uploadedVia;
		this.uploadedRemarks = uploadedRemarks;
		this.editedBy = editedBy;
		this.editedTimestamp = editedTimestamp;
		this.editedVia = editedVia;
		this.editedRemarks = editedRemarks;
		this.branchName = branchName;
		this.customerName = customerName;
		this.groupName = groupName;
		this.collectedAmount = collectedAmount;
		this.subVillageName = subVillageName;
		this.remarks = remarks;
		this.paidAmount = paidAmount;
	}

	/**
	 * Like every accessor below, returns or stores the value as is, with no copy, conversion or
	 * null check.
	 */
	public Integer getPrimaryId() {
		return primaryId;
	}

	public void setPrimaryId(Integer primaryId) {
		this.primaryId = primaryId;
	}

	public String getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}

	public String getEmployeeCode() {
		return employeeCode;
	}

	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getSubVillageCode() {
		return subVillageCode;
	}

	public void setSubVillageCode(String subVillageCode) {
		this.subVillageCode = subVillageCode;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getLoanAccountNo() {
		return loanAccountNo;
	}

	public void setLoanAccountNo(String loanAccountNo) {
		this.loanAccountNo = loanAccountNo;
	}

	public String getLoanApplicationNo() {
		return loanApplicationNo;
	}

	public void setLoanApplicationNo(String loanApplicationNo) {
		this.loanApplicationNo = loanApplicationNo;
	}

	/**
	 * Returns null when unset; see the note on the amount fields before unboxing.
	 */
	public Double getOverdueAmount() {
		return overdueAmount;
	}

	public void setOverdueAmount(Double overdueAmount) {
		this.overdueAmount = overdueAmount;
	}

	public Double getEmiAmount() {
		return emiAmount;
	}

	public void setEmiAmount(Double emiAmount) {
		this.emiAmount = emiAmount;
	}

	public Double getTotalDemandAmount() {
		return totalDemandAmount;
	}

	public void setTotalDemandAmount(Double totalDemandAmount) {
		this.totalDemandAmount = totalDemandAmount;
	}

	public String getEmiNo() {
		return emiNo;
	}

	public void setEmiNo(String emiNo) {
		this.emiNo = emiNo;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public Integer getSuperMerchantId() {
		return superMerchantId;
	}

	public void setSuperMerchantId(Integer superMerchantId) {
		this.superMerchantId = superMerchantId;
	}

	public Integer getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(Integer activeFlag) {
		this.activeFlag = activeFlag;
	}

	public String getTargetUserType() {
		return targetUserType;
	}

	public void setTargetUserType(String targetUserType) {
		this.targetUserType = targetUserType;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getUploadedBy() {
		return uploadedBy;
	}

	public void setUploadedBy(String uploadedBy) {
		this.uploadedBy = uploadedBy;
	}

	public String getUploadedTimestamp() {
		return uploadedTimestamp;
	}

	public void setUploadedTimestamp(String uploadedTimestamp) {
		this.uploadedTimestamp = uploadedTimestamp;
	}

	public String getUploadedVia() {
		return uploadedVia;
	}

	public void setUploadedVia(String uploadedVia) {
		this.uploadedVia = uploadedVia;
	}

	public String getUploadedRemarks() {
		return uploadedRemarks;
	}

	public void setUploadedRemarks(String uploadedRemarks) {
		this.uploadedRemarks = uploadedRemarks;
	}

	public String getEditedBy() {
		return editedBy;
	}

	public void setEditedBy(String editedBy) {
		this.editedBy = editedBy;
	}

	public String getEditedTimestamp() {
		return editedTimestamp;
	}

	public void setEditedTimestamp(String editedTimestamp) {
		this.editedTimestamp = editedTimestamp;
	}

	public String getEditedVia() {
		return editedVia;
	}

	public void setEditedVia(String editedVia) {
		this.editedVia = editedVia;
	}

	public String getEditedRemarks() {
		return editedRemarks;
	}

	public void setEditedRemarks(String editedRemarks) {
		this.editedRemarks = editedRemarks;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Double getCollectedAmount() {
		return collectedAmount;
	}

	public void setCollectedAmount(Double collectedAmount) {
		this.collectedAmount = collectedAmount;
	}

	public String getSubVillageName() {
		return subVillageName;
	}

	public void setSubVillageName(String subVillageName) {
		this.subVillageName = subVillageName;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * Stored independently of collectedAmount and the demand amounts; no total or balance is
	 * derived from them here.
	 */
	public Double getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(Double paidAmount) {
		this.paidAmount = paidAmount;
	}

	/**
	 * Quotes String fields and leaves numbers bare, e.g. customerCode "C1" and overdueAmount 12.5
	 * appear as customerCode='C1', overdueAmount=12.5. A null String prints as 'null', the same as
	 * the four-letter text null, and every field is printed, names, loan numbers and remarks
	 * included.
	 */
	@Override
	public String toString() {
		return "SvatantraCustomerModel{" +
				"primaryId=" + primaryId +
				", branchCode='" + branchCode + '\'' +
				", employeeCode='" + employeeCode + '\'' +
				", groupCode='" + groupCode + '\'' +
				", subVillageCode='" + subVillageCode + '\'' +
				", customerCode='" + customerCode + '\'' +
				", loanAccountNo='" + loanAccountNo + '\'' +
				", loanApplicationNo='" + loanApplicationNo + '\'' +
				", overdueAmount=" + overdueAmount +
				", emiAmount=" + emiAmount +
				", totalDemandAmount=" + totalDemandAmount +
				", emiNo='" + emiNo + '\'' +
				", dueDate='" + dueDate + '\'' +
				", expiryDate='" + expiryDate + '\'' +
				", superMerchantId=" + superMerchantId +
				", activeFlag=" + activeFlag +
				", targetUserType='" + targetUserType + '\'' +
				", batchId='" + batchId + '\'' +
				", uploadedBy='" + uploadedBy + '\'' +
				", uploadedTimestamp='" + uploadedTimestamp + '\'' +
				", uploadedVia='" + uploadedVia + '\'' +
				", uploadedRemarks='" + uploadedRemarks + '\'' +
				", editedBy='" + editedBy + '\'' +
				", editedTimestamp='" + editedTimestamp + '\'' +
				", editedVia='" + editedVia + '\'' +
				", editedRemarks='" + editedRemarks + '\'' +
				", branchName='" + branchName + '\'' +
				", customerName='" + customerName + '\'' +
				", groupName='" + groupName + '\'' +
				", collectedAmount=" + collectedAmount +
				", subVillageName='" + subVillageName + '\'' +
				", remarks='" + remarks + '\'' +
				", paidAmount=" + paidAmount +
				'}';
	}
}
