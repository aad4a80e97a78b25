package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.kotakAeps.KotakBalanceInquiryActivity;

/**
 * Dialog button that only dismisses the dialog; the Kotak balance inquiry screen stays open.
 */
public class KotakBalanceInquiryDismissListener implements DialogInterface.OnClickListener {

    public final KotakBalanceInquiryActivity activity;

    public KotakBalanceInquiryDismissListener(KotakBalanceInquiryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
