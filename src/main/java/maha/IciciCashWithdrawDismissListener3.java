/*
 * Dialog button handler for the ICICI cash-withdraw screen that dismisses the clicked dialog.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;

public class IciciCashWithdrawDismissListener3 implements DialogInterface.OnClickListener {

    public final IciciCashWithdrawActivity activity;

    public IciciCashWithdrawDismissListener3(IciciCashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // It closes the dialog given to the callback, whatever button was pressed.
        dialog.dismiss();
    }
}
