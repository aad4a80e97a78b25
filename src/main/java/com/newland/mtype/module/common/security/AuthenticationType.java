/*
 * Tells bidirectionalAuthentication whether to produce data or to verify it.
 */
package com.newland.mtype.module.common.security;

/**
 * Whether authentication makes data (a MAC or signature) or checks it.
 */
public enum AuthenticationType {
    MAKE_DATA, CHECK_DATA
}
