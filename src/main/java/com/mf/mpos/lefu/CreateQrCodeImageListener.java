/*
 * Callback whose success method is named onSendCommandSucc and takes no arguments, plus onError.
 */
package com.mf.mpos.lefu;

public interface CreateQrCodeImageListener extends IOnError {
    void onSendCommandSucc();
}
