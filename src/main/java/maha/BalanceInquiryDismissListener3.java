/*
 * Dialog button handler that only dismisses the dialog whose button was pressed. The stored
 * activity is never read by onClick.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.BalanceInquiryActivity;

public class BalanceInquiryDismissListener3 implements DialogInterface.OnClickListener {
    public final BalanceInquiryActivity activity;

    public BalanceInquiryDismissListener3(BalanceInquiryActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
