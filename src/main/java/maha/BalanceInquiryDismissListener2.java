/*
 * Handles a dialog button press by dismissing that dialog, whichever button was pressed, and
 * leaves the balance inquiry screen as it is.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.BalanceInquiryActivity;

public class BalanceInquiryDismissListener2 implements DialogInterface.OnClickListener {

    public final BalanceInquiryActivity activity;

    public BalanceInquiryDismissListener2(BalanceInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
