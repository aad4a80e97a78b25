/*
 * Two-state flag telling whether a reader is plugged into USB.
 */
package com.newland.mtype;

public enum DeviceUsbStatus { NOT_INSERTED, INSERTED }
