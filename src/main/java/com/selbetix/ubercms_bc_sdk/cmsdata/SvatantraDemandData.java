/*
 * Holds one demand row as a mutable bean of 31 nullable fields: branch, group, sub-village and
 * customer codes and names, loan numbers, amounts, dates, upload audit values, plus center id and
 * name and a user name. Every getter returns what the constructor or setter last stored; nothing
 * is derived, validated or copied, and the no-argument constructor leaves all fields null.
 * Compared with SvatantraCustomerModel it has no super merchant id, edited fields or
 * collectedAmount, and adds amountToBePaid, centerId, centerName and userName.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class SvatantraDemandData {
	/**
	 * The code fields are Strings, so a value such as "007" keeps its leading zeros and is matched
	 * by exact text, case included.
	 */
	private String branchCode;
	private String employeeCode;
	private String groupCode;
	private String subVillageCode;
	private String customerCode;
	private String loanAccountNo;
	private String loanApplicationNo;
	/**
	 * These amounts, with amountToBePaid and paidAmount below, are boxed Doubles that may be null;
	 * unboxing null in arithmetic throws NullPointerException, and binary rounding applies, e.g.
	 * 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private Double overdueAmount;
	private Double emiAmount;
	private Double totalDemandAmount;
	/**
	 * Text, not a number: compared as Strings, "2" sorts after "10".
	 */
	private String emiNo;
	/**
	 * Dates and timestamps are kept as unparsed Strings, so no format is enforced.
	 */
	private String dueDate;
	private String expiryDate;
	/**
	 * Integer rather than boolean; no set of allowed values is enforced here.
	 */
	private Integer activeFlag;
	private String targetUserType;
	private String batchId;
	private String uploadedBy;
	private String uploadedTimestamp;
	private String uploadedVia;
	private String uploadedRemarks;
	/**
	 * The name fields sit beside their code fields, and nothing here checks that a name matches
	 * its code.
	 */
	private String branchName;
	private String groupName;
	private String customerName;
	private String subVillageName;
	private String remarks;
	/**
	 * Declared near the end here, unlike SvatantraCustomerModel where primaryId comes first, so
	 * the two full constructors take it at different positions.
	 */
	private Integer primaryId;
	/**
	 * Independent of totalDemandAmount and paidAmount; nothing here computes one from the others,
	 * so they can disagree unless the caller keeps them in step.
	 */
	private Double amountToBePaid;
	private Double paidAmount;
	/**
	 * A String, unlike primaryId, so it is matched as text.
	 */
	private String centerId;
	private String centerName;
	private String userName;

	/**
	 * All 31 fields start null; set them one by one through the setters.
	 */
	public SvatantraDemandData() {
		super();
	}

	/**
	 * Assigns 31 positional arguments with no checks; branchName, groupName, customerName follow
	 * one another and are all Strings, as are centerId, centerName, userName at the end, so a
	 * swapped pair still compiles and silently stores values under the wrong field.
	 */
	public SvatantraDemandData(String branchCode, String employeeCode, String groupCode, String subVillageCode, String customerCode, String loanAccountNo, String loanApplicationNo, Double overdueAmount, Double emiAmount, Double totalDemandAmount, String emiNo, String dueDate, String expiryDate, Integer activeFlag, String targetUserType, String batchId, String uploadedBy, String uploadedTimestamp, String uploadedVia, String uploadedRemarks, String branchName, String groupName, String customerName, String subVillageName, String remarks, Integer primaryId, Double amountToBePaid, Double paidAmount, String centerId, String centerName, String userName) {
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
		this.activeFlag = activeFlag;
		this.targetUserType = targetUserType;
		this.batchId = batchId;
		this.uploadedBy = uploadedBy;
		this.uploadedTimestamp = uploadedTimestamp;
		this.uploadedVia = uploadedVia;
		this.uploadedRemarks = uploadedRemarks;
		this.branchName = branchName;
		this.groupName = groupName;
		this.customerName = customerName;
		this.subVillageName = subVillageName;
		this.remarks = remarks;
		this.primaryId = primaryId;
		this.amountToBePaid = amountToBePaid;
		this.paidAmount = paidAmount;
		this.centerId = centerId;
		this.centerName = centerName;
		this.userName = userName;
	}

	/**
	 * This and every accessor below stores or returns the value as given, without copying or null
	 * checks.
	 */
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

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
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

	public Integer getPrimaryId() {
		return primaryId;
	}

	public void setPrimaryId(Integer primaryId) {
		this.primaryId = primaryId;
	}

	/**
	 * Returns null when never set; check before unboxing to double.
	 */
	public Double getAmountToBePaid() {
		return amountToBePaid;
	}

	public void setAmountToBePaid(Double amountToBePaid) {
		this.amountToBePaid = amountToBePaid;
	}

	public Double getPaidAmount() {
		return paidAmount;
	}

	public void setPaidAmount(Double paidAmount) {
		this.paidAmount = paidAmount;
	}

	public String getCenterId() {
		return centerId;
	}

	public void setCenterId(String centerId) {
		this.centerId = centerId;
	}

	public String getCenterName() {
		return centerName;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Quotes Strings and leaves numbers bare, in the same order as the constructor, e.g. primaryId
	 * 5 and centerId "C9" print as primaryId=5 and centerId='C9'; a null String shows as 'null',
	 * which reads the same as the text null.
	 */
	@Override
	public String toString() {
		return "SvatantraDemandData{" +
				"branchCode='" + branchCode + '\'' +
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
				", activeFlag=" + activeFlag +
				", targetUserType='" + targetUserType + '\'' +
				", batchId='" + batchId + '\'' +
				", uploadedBy='" + uploadedBy + '\'' +
				", uploadedTimestamp='" + uploadedTimestamp + '\'' +
				", uploadedVia='" + uploadedVia + '\'' +
				", uploadedRemarks='" + uploadedRemarks + '\'' +
				", branchName='" + branchName + '\'' +
				", groupName='" + groupName + '\'' +
				", customerName='" + customerName + '\'' +
				", subVillageName='" + subVillageName + '\'' +
				", remarks='" + remarks + '\'' +
				", primaryId=" + primaryId +
				", amountToBePaid=" + amountToBePaid +
				", paidAmount=" + paidAmount +
				", centerId='" + centerId + '\'' +
				", centerName='" + centerName + '\'' +
				", userName='" + userName + '\'' +
				'}';
	}
}
