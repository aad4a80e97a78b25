/*
 * Closes the dialog it is attached to whenever any of its buttons is pressed; the balance inquiry
 * activity passed in is kept in a field.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.BalanceInquiryActivity;

public class BalanceInquiryCloseListener implements DialogInterface.OnClickListener {

    public final BalanceInquiryActivity activity;

    public BalanceInquiryCloseListener(BalanceInquiryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
