/*
 * Dialog button handler for the Kotak cash withdrawal screen that only dismisses the dialog,
 * whichever button triggered it; the activity reference is just stored.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.kotakAeps.KotakCashWithdrawActivity;

public class KotakCashWithdrawCancelListener implements DialogInterface.OnClickListener{

    public final KotakCashWithdrawActivity activity;

    public KotakCashWithdrawCancelListener(KotakCashWithdrawActivity kotakCashWithdrawActivity) {
        this.activity = kotakCashWithdrawActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
