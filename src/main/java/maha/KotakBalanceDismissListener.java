/*
 * Dialog button handler on the Kotak balance inquiry screen. It only dismisses the dialog it was
 * clicked in.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.kotakAeps.KotakBalanceInquiryActivity;

public class KotakBalanceDismissListener implements DialogInterface.OnClickListener {

    public final KotakBalanceInquiryActivity activity;

    public KotakBalanceDismissListener(KotakBalanceInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dismisses the dialog passed in to onClick. The stored activity is not used in this
        // handler.
        dialogInterface.dismiss();
    }
}
