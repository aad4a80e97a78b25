/*
 * Defines three implicitly static final integer constants, valued one through three.
 */
package com.brirara.apiservice.aidl.emv;

public interface EmvModeConstants {
	int MODE_1 = 1;
	int MODE_2 = 2;
	int CLOSE = 3;
}
