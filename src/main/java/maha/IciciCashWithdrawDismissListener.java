/*
 * Dialog button handler for the ICICI cash withdrawal screen. It only closes the dialog whose
 * button was pressed and does nothing else.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;

public class IciciCashWithdrawDismissListener implements DialogInterface.OnClickListener{
    public final IciciCashWithdrawActivity activity;

    public IciciCashWithdrawDismissListener(IciciCashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
