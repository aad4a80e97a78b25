package com.brirara.apiservice.aidl.felicareader;

import com.brirara.apiservice.aidl.UsdkServiceBase;

/**
 * 	Provides well-known constants for the felica reader module.
 */
public class FelicaConstants extends UsdkServiceBase {
	/**
	 * The operation was performed successfully.
	 */
	public static final int RESULT_OK=1;
	/**
	 * The error codes are distinct from RESULT_OK (1). ERROR_BUSY has the same value as
	 * FiscalConstants.ERROR_BUSY.
	 */
	public static final int ERROR_BUSY=0x8B;
	public static final int ERROR_PARAM=0xA2;
	public static final int ERROR_CRC=0x19;
	public static final int ERROR_TIMEOUT=0xA7;
}
