/*
 * Dialog button handler for the ICICI balance inquiry screen. It only closes the dialog whose
 * button was pressed and takes no other action.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;

public class IciciBalanceDismissListener implements DialogInterface.OnClickListener{
    public final IciciBalanceInquiryActivity activity;

    public IciciBalanceDismissListener(IciciBalanceInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
