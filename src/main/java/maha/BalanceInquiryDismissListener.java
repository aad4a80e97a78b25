/*
 * Dialog button handler for the balance inquiry screen that only closes the dialog whose button
 * was pressed and takes no other action.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.BalanceInquiryActivity;

public class BalanceInquiryDismissListener implements DialogInterface.OnClickListener{
    public final BalanceInquiryActivity activity;

    public BalanceInquiryDismissListener(BalanceInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
