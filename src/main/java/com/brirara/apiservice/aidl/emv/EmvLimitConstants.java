/*
 * Groups named integer constants. As interface fields they are implicitly public static final, so
 * the compiler inlines their values wherever they are read.
 */
package com.brirara.apiservice.aidl.emv;

public interface EmvLimitConstants {
	int LIMIT_NONE = 0;
	int LIMIT_ONE = 1;
	int LIMIT_TWO = 2;
	int LIMIT_FLOOR = 3;
	int LIMIT_FOUR = 4;
	int LIMIT_STEP = 5;
	int LIMIT_RANGE = 6;
	int LIMIT_SEVEN = 7;
	int LIMIT_MAX = 14;
	int LIMIT_ELEVEN = 11;
	int LIMIT_TWELVE = 12;
	int LIMIT_THIRTEEN = 13;
	int LIMIT_FIFTEEN = 15;
	int LIMIT_218 = 218;
	int LIMIT_222 = 222;
}
