/*
 * Handles a cash-withdraw dialog button press by dismissing that dialog.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.CashWithdrawActivity;

public class CashWithdrawDismissListener4 implements DialogInterface.OnClickListener {

    public final CashWithdrawActivity activity;

    public CashWithdrawDismissListener4(CashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which index is not read, so every button acts alike.
        dialog.dismiss();
    }
}
