/*
 * Dialog button handler that closes the dialog it was clicked in, whichever button was pressed.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.CashWithdrawActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public final CashWithdrawActivity activity;

    public DismissDialogListener(CashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
