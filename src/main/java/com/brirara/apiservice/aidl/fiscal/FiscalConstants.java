/*
 * Holds int constants for the fiscal module: a success status, a busy error, and six tags whose
 * names repeat their decimal values.
 */
package com.brirara.apiservice.aidl.fiscal;

import com.brirara.apiservice.aidl.UsdkServiceBase;

/**
 * 	Provides well-known constants for Fiscal Module.
 */
public class FiscalConstants extends UsdkServiceBase {

	public static final int STATUS_OK =1;
	/**
	 * 0x8B is 139, the same busy value the felica module uses.
	 */
	public static final int ERROR_BUSY =0x8B;

	public static final int TAG_107 =107;
	public static final int TAG_110 =110;	
	public static final int TAG_140 =140;
	public static final int TAG_141 =141;
	public static final int TAG_145 =145;
	public static final int TAG_12 =12;

}
