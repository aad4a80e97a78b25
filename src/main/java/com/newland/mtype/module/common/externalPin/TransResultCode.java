/*
 * Has only two outcomes, so a transmission cannot report a partial result.
 */
package com.newland.mtype.module.common.externalPin;

/**
 * Outcome of a transparent transmission to the external PIN pad.
 */
public enum TransResultCode {
    SUCCESS, FAILED
}
