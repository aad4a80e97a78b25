/*
 * Callback for subtracting data from an M1 card: no-argument success, or an error.
 */
package com.mf.mpos.lefu;

public interface SubDataFromM1CardListener extends IOnError {
    void onSubDataFromM1CardSucc();
}
