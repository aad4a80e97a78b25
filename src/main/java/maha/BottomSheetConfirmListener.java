/*
 * Confirm button of a bottom sheet on IciciCashWithdrawActivity. It dismisses the sheet and then
 * calls clearFields on the activity, unlike BottomSheetDismissListener, which only dismisses.
 */
package maha;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;

public class BottomSheetConfirmListener implements View.OnClickListener {

    public final IciciCashWithdrawActivity activity;
    public final BottomSheetDialog bottomSheetDialog;

    public BottomSheetConfirmListener(IciciCashWithdrawActivity activity, BottomSheetDialog bottomSheetDialog) {
        this.activity = activity;
        this.bottomSheetDialog = bottomSheetDialog;
    }


    @Override
    public void onClick(View view) {
        bottomSheetDialog.dismiss();
        // Called after the dismissal, so the form is reset once the sheet is closed.
        IciciCashWithdrawActivity.clearFields(activity);
    }
}
