/*
 * Dialog button listener for IciciBalanceInquiryActivity that dismisses the dialog, whichever
 * button was pressed. It holds the activity but does nothing else.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;

public class IciciBalanceDismissListener2 implements DialogInterface.OnClickListener {

    public final IciciBalanceInquiryActivity activity;

    public IciciBalanceDismissListener2(IciciBalanceInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
