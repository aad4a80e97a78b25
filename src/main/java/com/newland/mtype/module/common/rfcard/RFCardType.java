/*
 * Card kinds given to the power-on and search calls and reported back in RFResult.
 */
package com.newland.mtype.module.common.rfcard;

/**
 * Contactless card kinds: type A CPU card, type B CPU card, Mifare One.
 */
public enum RFCardType {
    ACARD, BCARD, M1CARD
}
