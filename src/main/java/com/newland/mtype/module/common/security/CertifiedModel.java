/*
 * Scheme argument to deviceIdentify, serverIdentify and updateIdentifySecurity.
 */
package com.newland.mtype.module.common.security;

/**
 * How the reader and the host prove themselves to each other: shared key or key pair.
 */
public enum CertifiedModel {
    SYMMETRIC, ASYMMETRIC
}
