package com.pax.mposapi.model;

/**
 * Stand-in for the PAX mPOS SDK's CapkInfo (the SDK itself is not available): a CAPK candidate
 * offered in onSelectCapk: RID and key index.
 */
public class CapkInfo {
    public byte[] rid;
    public byte keyId;
}
