/*
 * Key choice passed to bidirectionalAuthentication in the security module.
 */
package com.newland.mtype.module.common.security;

/**
 * The key authentication uses: a triple-DES key, the public key or the private key.
 */
public enum AuthDataMode {
    ECB_TDES, PUBLIC_KEY, PRIVATE_KEY
}
