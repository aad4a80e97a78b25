/*
 * Holds a single list of SvatantraDemandFetchResponseModel entries and nothing else, filled
 * through the list constructor or the setter.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.util.List;

public class SvatantraCustNewResponseModel {
	private List<SvatantraDemandFetchResponseModel> svatfetchDetails;

	public SvatantraCustNewResponseModel() {
		super();
	}

	/**
	 * Keeps the caller's list reference without copying, so later changes to that list show
	 * through getSvatfetchDetails.
	 */
	public SvatantraCustNewResponseModel(List<SvatantraDemandFetchResponseModel> svatfetchDetails) {
		super();
		this.svatfetchDetails = svatfetchDetails;
	}

	public List<SvatantraDemandFetchResponseModel> getSvatfetchDetails() {
		return svatfetchDetails;
	}

	public void setSvatfetchDetails(List<SvatantraDemandFetchResponseModel> svatfetchDetails) {
		this.svatfetchDetails = svatfetchDetails;
	}

	/**
	 * A null list prints as svatfetchDetails=null.
	 */
	@Override
	public String toString() {
		return "SvatantraCustNewResponseModel{" +
				"svatfetchDetails=" + svatfetchDetails +
				'}';
	}
}
