/*
 * Cancel button of the cash-withdraw bottom sheet. It only dismisses the dialog and does nothing
 * else with the withdrawal.
 */
package maha;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.egram.aepslib.aeps.CashWithdrawActivity;

public class CashWithdrawDismissListener2 implements View.OnClickListener {

    public final CashWithdrawActivity activity;
    public final BottomSheetDialog dialog;

    public CashWithdrawDismissListener2(CashWithdrawActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
