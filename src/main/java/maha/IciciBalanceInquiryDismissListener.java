/*
 * Button handler for dialogs on the Icici balance inquiry screen: any button press dismisses the
 * dialog, and the activity is stored in a final field.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;

public class IciciBalanceInquiryDismissListener implements DialogInterface.OnClickListener {

    public final IciciBalanceInquiryActivity activity;

    public IciciBalanceInquiryDismissListener(IciciBalanceInquiryActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
