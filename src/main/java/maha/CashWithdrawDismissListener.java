/*
 * Dialog button handler for the cash-withdraw screen. It keeps the activity it was built for, but
 * onClick only dismisses the clicked dialog.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.CashWithdrawActivity;

public class CashWithdrawDismissListener implements DialogInterface.OnClickListener {

    public final CashWithdrawActivity activity;

    public CashWithdrawDismissListener(CashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
