/*
 * Holds fixed vendor, product and default channel integers as public static final fields of this
 * class.
 */
package com.brirara.apiservice.aidl.exscanner;

import com.brirara.apiservice.aidl.UsdkServiceBase;

public class ExScannerConstants extends UsdkServiceBase {
	public static final int VENDOR_ID = 0xa001;
	public static final int PRODUCT_ID = 0xa001;
	public static final int DEFAULT_CHANNEL = 1;
}
