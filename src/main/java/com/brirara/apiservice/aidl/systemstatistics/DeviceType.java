/*
 * Int codes for device types; DEVICE_8_A and DEVICE_8_B share the value 8, so a value read back
 * cannot tell those two names apart.
 */
package com.brirara.apiservice.aidl.systemstatistics;

@SuppressWarnings("unused") public interface DeviceType {
	int PRINTER = 7;
	int CAMERA = 22;
	int WIFI = 11;

	int DEVICE_3 = 3;
	int DEVICE_4 = 4;
	int DEVICE_5 = 5;
	int DEVICE_6 = 6;
	int DEVICE_8_A = 8;
	int DEVICE_8_B = 8;
	int DEVICE_9 = 9;
	int DEVICE_10 = 10;
	int DEVICE_12 = 12;
	int DEVICE_13 = 13;
	int DEVICE_17 = 17;
	int DEVICE_18 = 18;
	int DEVICE_19 = 19;
	int DEVICE_20 = 20;
	int DEVICE_21 = 21;
	int DEVICE_23 = 23;
	int DEVICE_24 = 24;
	int DEVICE_26 = 26;
	int DEVICE_30 = 30;
	int DEVICE_31 = 31;
	int DEVICE_32 = 32;
	int DEVICE_33 = 33;
	int DEVICE_34 = 34;
	int DEVICE_100 = 100;
	int DEVICE_200 = 200;
	int DEVICE_300 = 300;
}
