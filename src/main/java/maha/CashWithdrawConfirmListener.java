/*
 * Confirm button of the cash-withdraw bottom sheet. It closes the sheet first and then hands over
 * to the activity's withdrawal step.
 */
package maha;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.egram.aepslib.aeps.CashWithdrawActivity;

public class CashWithdrawConfirmListener implements View.OnClickListener {

    public final CashWithdrawActivity activity;
    public final BottomSheetDialog dialog;

    public CashWithdrawConfirmListener(CashWithdrawActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed before the withdrawal begins, so it is not left showing over
        // whatever that step displays.
        dialog.dismiss();
        CashWithdrawActivity.confirmWithdraw(activity);
    }
}
