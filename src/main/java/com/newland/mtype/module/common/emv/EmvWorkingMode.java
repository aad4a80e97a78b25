/*
 * Shared by EmvModule and QPBOCModule through setWorkingMode.
 */
package com.newland.mtype.module.common.emv;

/**
 * The kernel an EMV command is meant for (sent as 00, 01, 02).
 */
public enum EmvWorkingMode {
    GENERAL, EMV, QPBOC
}
