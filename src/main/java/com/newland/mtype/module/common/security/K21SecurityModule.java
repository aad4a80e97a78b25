/*
 * Adds terminal-specific calls to the general security contract: a confirmation step, TUSN
 * retrieval, and switching the key sound on or off.
 */
package com.newland.mtype.module.common.security;

/**
 * The K21 terminal's security functions: also the IM81's confirmation, the key sound and the
 * terminal's TUSN.
 */
public interface K21SecurityModule extends SecurityModule {
    void confirmForIM81();

    String getPosTusn();

    void turnOnKeySound();

    void turnoffKeySound();
}
