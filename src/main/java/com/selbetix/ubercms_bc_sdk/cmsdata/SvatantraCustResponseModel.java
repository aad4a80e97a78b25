/*
 * Pairs a group name with a list of SvatantraCustomerModel records, stored by reference exactly as
 * given to the constructor or setter.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.util.List;

public class SvatantraCustResponseModel {
	private String groupName;
	private List<SvatantraCustomerModel> customerDetails;

	public SvatantraCustResponseModel() {
		super();
	}

	public SvatantraCustResponseModel(String groupName, List<SvatantraCustomerModel> customerDetails) {
		super();
		this.groupName = groupName;
		this.customerDetails = customerDetails;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<SvatantraCustomerModel> getCustomerDetails() {
		return customerDetails;
	}

	public void setCustomerDetails(List<SvatantraCustomerModel> customerDetails) {
		this.customerDetails = customerDetails;
	}

	/**
	 * The list is printed through its own toString, which calls SvatantraCustomerModel.toString on
	 * each element, so every customer adds all 33 of its fields, and a null list prints as
	 * customerDetails=null.
	 */
	@Override
	public String toString() {
		return "SvatantraCustResponseModel{" +
				"groupName='" + groupName + '\'' +
				", customerDetails=" + customerDetails +
				'}';
	}
}
