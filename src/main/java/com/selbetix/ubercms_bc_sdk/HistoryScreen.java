/*
 * Adds closeError, which ends the screen with an intent carrying TRANS_STATUS false and the error
 * text under MESSAGE.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * The history screen under the name CustomDialog calls back into: HistoryNewScreen, with the
 * closeError that hands an error back to the host.
 */
public class HistoryScreen extends HistoryNewScreen {

    public void closeError(String errMsg) {
        Intent intent = new Intent();
        intent.putExtra("TRANS_STATUS", false);
        intent.putExtra("MESSAGE", errMsg);
        // The result code is RESULT_OK even here, so failure shows only in TRANS_STATUS.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
