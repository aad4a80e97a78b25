/*
 * Dialog button listener that dismisses the dialog it is clicked on, whichever button fired it. It
 * keeps the CashWithdrawActivity it was built with.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.CashWithdrawActivity;

public class CashWithdrawDismissListener3 implements DialogInterface.OnClickListener {

    public final CashWithdrawActivity activity;

    public CashWithdrawDismissListener3(CashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
