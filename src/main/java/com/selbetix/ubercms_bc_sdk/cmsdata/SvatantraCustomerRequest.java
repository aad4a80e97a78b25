/*
 * Carries two String values, SFOCode and GroupID, in public fields that can be read or written
 * directly as well as through the accessors.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

public class SvatantraCustomerRequest {
	public String SFOCode;
	public String GroupID;


	public SvatantraCustomerRequest() {
		super();
	}

	public SvatantraCustomerRequest(String SFOCode, String groupID) {
		super();
		this.SFOCode = SFOCode;
		// The parameter groupID differs from the field GroupID only by case, so no this qualifier
		// is needed.
		GroupID = groupID;
	}

	public String getSFOCode() {
		return SFOCode;
	}

	public void setSFOCode(String SFOCode) {
		this.SFOCode = SFOCode;
	}

	public String getGroupID() {
		return GroupID;
	}

	public void setGroupID(String groupID) {
		GroupID = groupID;
	}


	@Override
	public String toString() {
		return "SvatantraCustomerRequest{" +
				"SFOCode='" + SFOCode + '\'' +
				", GroupID='" + GroupID + '\'' +
				'}';
	}
}
