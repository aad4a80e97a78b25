/*
 * Declares three int mode values, numbered 1, 2 and 3.
 */
package com.brirara.apiservice.aidl.system.keyboard;

/**
 * Keyboard interface's constants.
 */
public interface KeyboardConstants {
	int MODE_FIRST = 1;
	int MODE_SECOND = 2;
	int MODE_THIRD = 3;
}
