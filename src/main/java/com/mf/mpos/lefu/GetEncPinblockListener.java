/*
 * Callback whose success method, GetEncPinblockSucc, carries the encrypted PIN block bytes.
 */
package com.mf.mpos.lefu;

public interface GetEncPinblockListener extends IOnError {
    void GetEncPinblockSucc(byte[] pinBlock);
}
