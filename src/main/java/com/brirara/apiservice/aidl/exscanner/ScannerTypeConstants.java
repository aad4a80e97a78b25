package com.brirara.apiservice.aidl.exscanner;

public interface ScannerTypeConstants {
	/**
	 * NONE is zero, so an unset int field reads as NONE.
	 */
	int NONE = 0x00;
	int WIFI = 0x01;
	int USB = 0x02;
}
