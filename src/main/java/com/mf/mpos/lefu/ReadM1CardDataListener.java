/*
 * Callback returning M1 card data read as a string, or an error through onError.
 */
package com.mf.mpos.lefu;

public interface ReadM1CardDataListener extends IOnError {
    void onReadM1CardDataSucc(String data);
}
