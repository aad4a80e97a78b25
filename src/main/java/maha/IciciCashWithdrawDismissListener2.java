/*
 * Dialog button handler for the ICICI cash-withdraw screen. It stores its activity, but onClick
 * only dismisses the dialog it was clicked on.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;

public class IciciCashWithdrawDismissListener2 implements DialogInterface.OnClickListener {

    public final IciciCashWithdrawActivity activity;

    public IciciCashWithdrawDismissListener2(IciciCashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
