/*
 * Chosen per call to calcMac in both PinInput and K21Pininput.
 */
package com.newland.mtype.module.common.pin;

/**
 * MAC algorithms of the PIN pad.
 */
public enum MacAlgorithm {
    MAC_X99, MAC_X919, MAC_ECB, MAC_9606, SM4
}
