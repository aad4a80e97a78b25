/*
 * Two string mode constants; each value equals its name's suffix.
 */
package com.brirara.apiservice.aidl.dock;

@SuppressWarnings("unused")
public interface BootControl {

    String MODE_BOOT = "BOOT";

    String MODE_CTRL = "CTRL";
}
