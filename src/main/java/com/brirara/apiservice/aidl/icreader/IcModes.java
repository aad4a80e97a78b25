package com.brirara.apiservice.aidl.icreader;

/**
 * 	Possible values for an IC mode.
 */
 public interface IcModes {

	/**
	 * Modes run consecutively from 0x00 to 0x04, and each fits in one byte.
	 */
	int MODE_IDLE = 0x00;

	int MODE_READ = 0x01;

	int MODE_WRITE = 0x02;

	int MODE_ERASE = 0x03;

	int MODE_SLEEP = 0x04;

}
