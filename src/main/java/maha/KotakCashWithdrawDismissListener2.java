/*
 * On any button press in a Kotak cash withdrawal dialog, dismisses that dialog, ignoring which
 * button was pressed and leaving the activity untouched.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.kotakAeps.KotakCashWithdrawActivity;

public class KotakCashWithdrawDismissListener2 implements DialogInterface.OnClickListener{

    public final KotakCashWithdrawActivity activity;

    public KotakCashWithdrawDismissListener2(KotakCashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
