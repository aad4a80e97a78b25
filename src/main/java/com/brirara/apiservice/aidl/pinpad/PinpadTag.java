/*
 * Empty interface that declares no constants and no methods.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface PinpadTag {
}
