/*
 * Defines one string key constant whose value is charsetName.
 */
package com.brirara.apiservice.aidl.exscanner;

public interface CharsetKeys {
	String CHARSET_NAME = "charsetName";
}
