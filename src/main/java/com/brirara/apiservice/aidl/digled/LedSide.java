package com.brirara.apiservice.aidl.digled;

/**
 * Defines of led id and leds status.
 */
public interface LedSide {
	/**
	 * LEFT and RIGHT are character codes, so the values are 0x31 and 0x32, not 1 and 2.
	 */
	int LEFT = '1';
	int RIGHT = '2';
	int SEG_ON = 0xB2;
	int SEG_OFF = 0xB1;
}
