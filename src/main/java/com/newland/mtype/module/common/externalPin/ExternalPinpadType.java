/*
 * Chosen per call to setPinpadType on the external card reader and the signature pad.
 */
package com.newland.mtype.module.common.externalPin;

/**
 * External PIN pad models: PP60 (driven through the terminal's commands) and SP10 (over a serial port).
 */
public enum ExternalPinpadType {
    PP60, SP10
}
