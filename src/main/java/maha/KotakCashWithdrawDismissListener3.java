/*
 * Another Kotak cash withdrawal dialog button handler. Pressing it dismisses the dialog, which
 * skips any cancel listener, and onClick leaves the activity field unread.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.kotakAeps.KotakCashWithdrawActivity;

public class KotakCashWithdrawDismissListener3 implements DialogInterface.OnClickListener {
    public final KotakCashWithdrawActivity activity;

    public KotakCashWithdrawDismissListener3(KotakCashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
