/*
 * Enumerates reader models, with UNKNOWN as the value when none applies.
 */
package com.newland.mtype;

/**
 * Reader models, told apart by their product id (Const.PidLists).
 */
public enum DeviceType {
    ME11, ME15, ME15B, ME30, ME30C, ME30S, ME31, ME31_NEW, IM81, N900, UNKNOWN
}
