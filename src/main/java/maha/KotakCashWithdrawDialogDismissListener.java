/*
 * Dialog button handler for the Kotak cash withdrawal screen. It dismisses the dialog without
 * cancelling it, so no cancel listener fires, and the stored activity is never read.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.kotakAeps.KotakCashWithdrawActivity;

public class KotakCashWithdrawDialogDismissListener implements DialogInterface.OnClickListener {
    public final KotakCashWithdrawActivity activity;

    public KotakCashWithdrawDialogDismissListener(KotakCashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
