/*
 * Button handler for dialogs on the balance inquiry screen: pressing any button dismisses the
 * dialog, and the given activity is held in a final field.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.BalanceInquiryActivity;

public class BalanceInquiryDismissListener4 implements DialogInterface.OnClickListener {

    public final BalanceInquiryActivity activity;

    public BalanceInquiryDismissListener4(BalanceInquiryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
