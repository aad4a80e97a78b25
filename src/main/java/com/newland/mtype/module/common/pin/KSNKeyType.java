/*
 * First argument to PinInput.loadIPEK, which answers with a KSNLoadResult.
 */
package com.newland.mtype.module.common.pin;

/**
 * Kind of DUKPT initial key.
 */
public enum KSNKeyType {
    TDES_IPEK, AES_IPEK
}
