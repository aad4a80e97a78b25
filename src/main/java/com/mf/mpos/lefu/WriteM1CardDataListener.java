/*
 * Callback for writing M1 card data, with a no-argument success method and inherited onError.
 */
package com.mf.mpos.lefu;

public interface WriteM1CardDataListener extends IOnError {
    void onWriteM1CardDataSucc();
}
