/*
 * Interface selector with exactly two values: contact and contactless.
 */
package com.newland.mtype.module.common.emv;

/**
 * The card interface the EMV kernel works with (sent as 01, 02).
 */
public enum EmvDataType {
    CONTACT, CONTACTLESS
}
