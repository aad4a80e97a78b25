/*
 * Callback for adding an AID: success carries no data, failures arrive through onError.
 */
package com.mf.mpos.lefu;

public interface AddAidListener extends IOnError {
    void onAddAidSucc();
}
