package com.brirara.apiservice.aidl;

/**
 * Common base of the USDK service constant holders (readers, scanner, pinpad, OnGuard ...).
 */
public class UsdkServiceBase {
}
