/*
 * Read through SwipResult.getRsltType before any track data is used.
 */
package com.newland.mtype.module.common.swiper;

/**
 * Outcome of reading a swiped card (the reader's codes 00.. in this order).
 */
public enum SwipResultType {
    SUCCESS, SWIP_FAILED, NO_CARD, TRACK_ERROR
}
