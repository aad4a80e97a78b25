/*
 * RFCARD_FIRST gives the contactless reader priority over the NORMAL order.
 */
package com.newland.mtype.module.common.cardreader;

/**
 * The order in which the K21 card reader looks at its readers.
 */
public enum SearchCardRule {
    NORMAL, RFCARD_FIRST
}
