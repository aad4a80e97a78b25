package com.brirara.apiservice.aidl.digled;

/**
 * Defines of led mode.
 */
public interface LedMode {
    /**
     * MODE_ONE and MODE_TWO are plain integers and are not the ASCII codes used in LedSide.
     */
    int MODE_ONE = 1;
	int MODE_TWO = 2;
}
