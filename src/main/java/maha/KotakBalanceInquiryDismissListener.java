/*
 * Button listener for an alert dialog: any button press closes the dialog that raised it, whatever
 * the button index, and it keeps a reference to the KotakBalanceInquiryActivity it was built with.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.kotakAeps.KotakBalanceInquiryActivity;

public class KotakBalanceInquiryDismissListener implements DialogInterface.OnClickListener {
    public final KotakBalanceInquiryActivity activity;

    public KotakBalanceInquiryDismissListener(KotakBalanceInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
