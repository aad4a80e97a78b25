/*
 * Defines implicitly static final integer tag constants for reference by name.
 */
package com.brirara.apiservice.aidl.emv;

public interface EmvTagConstants {
	int TAG_23 = 23;
	int TAG_33 = 33;
	int TAG_3 = 3;
	int TAG_26 = 26;
	int TAG_7 = 7;
	int TAG_28 = 28;
	int TAG_29 = 29;
	int TAG_32 = 32;
	int TAG_27 = 27;
	int TAG_30 = 30;
	int TAG_31 = 31;
	int TAG_241 = 241;
	int TAG_242 = 242;
	int TAG_243 = 243;
	int TAG_244 = 244;
	/**
	 * Every _B constant holds the same number as its unsuffixed twin, so either name matches the
	 * same value.
	 */
	int TAG_23_B = 23;
	int TAG_33_B = 33;
	int TAG_3_B = 3;
	int TAG_26_B = 26;
	int TAG_7_B = 7;
	int TAG_28_B = 28;
	int TAG_29_B = 29;
	int TAG_32_B = 32;
	int TAG_27_B = 27;
	int TAG_30_B = 30;
	int TAG_241_B = 241;
}
