package com.newland.ndk.h;

/**
 * Stand-in for the Newland NDK's key check value structure (com.newland.ndk.h.ST_SEC_KCV_INFO):
 * the check mode asked for and the check value the key store fills in.
 */
public class ST_SEC_KCV_INFO {
    public int nCheckMode;
    public byte[] sCheckBuf = new byte[128];
}
