/*
 * Dialog button handler for CashWithdrawActivity that only dismisses the dialog it was pressed in.
 * The button index is not checked, so every button bound to it acts the same.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.CashWithdrawActivity;

public class CashWithdrawDialogListener implements DialogInterface.OnClickListener {

    public final CashWithdrawActivity activity;

    public CashWithdrawDialogListener(CashWithdrawActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
