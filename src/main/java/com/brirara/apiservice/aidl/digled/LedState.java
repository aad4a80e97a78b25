package com.brirara.apiservice.aidl.digled;

/**
 * Defines of led state.
 */
public interface LedState {
    /**
     * STATE_ON is 1 and STATE_OFF is 0, so a zero value reads as off.
     */
    int STATE_ON = 1;
	int STATE_OFF = 0;
}
