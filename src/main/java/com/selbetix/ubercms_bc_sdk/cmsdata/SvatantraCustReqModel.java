/*
 * Carries three request values, a group code, a boxed Integer corporateSuperMerchantId and a
 * target user type, with plain accessors and a toString that prints all three.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class SvatantraCustReqModel {
	private String groupCode;
	private Integer corporateSuperMerchantId;
	private String targetUserType;

	public SvatantraCustReqModel() {
		super();
	}

	public SvatantraCustReqModel(String groupCode, Integer corporateSuperMerchantId, String targetUserType) {
		super();
		this.groupCode = groupCode;
		this.corporateSuperMerchantId = corporateSuperMerchantId;
		this.targetUserType = targetUserType;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	/**
	 * Returns the boxed Integer, which is null when never set; unboxing it to int then throws
	 * NullPointerException.
	 */
	public Integer getCorporateSuperMerchantId() {
		return corporateSuperMerchantId;
	}

	public void setCorporateSuperMerchantId(Integer corporateSuperMerchantId) {
		this.corporateSuperMerchantId = corporateSuperMerchantId;
	}

	public String getTargetUserType() {
		return targetUserType;
	}

	public void setTargetUserType(String targetUserType) {
		this.targetUserType = targetUserType;
	}

	/**
	 * String fields are wrapped in single quotes and the Integer is not, e.g. groupCode "G1", id 7
	 * and type "T" give SvatantraCustReqModel{groupCode='G1', corporateSuperMerchantId=7,
	 * targetUserType='T'}.
	 */
	@Override
	public String toString() {
		return "SvatantraCustReqModel{" +
				"groupCode='" + groupCode + '\'' +
				", corporateSuperMerchantId=" + corporateSuperMerchantId +
				", targetUserType='" + targetUserType + '\'' +
				'}';
	}
}
