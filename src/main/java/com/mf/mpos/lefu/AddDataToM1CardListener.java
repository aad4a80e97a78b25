/*
 * Callback for adding data to an M1 card, with a no-argument success method and inherited onError.
 */
package com.mf.mpos.lefu;

public interface AddDataToM1CardListener extends IOnError {
    void onAddDataToM1CardSucc();
}
