/*
 * Closes the given bottom sheet on click and does nothing else, so the IciciCashWithdrawActivity
 * form keeps its entered values. BottomSheetConfirmListener differs by also clearing them.
 */
package maha;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;

public class BottomSheetDismissListener implements View.OnClickListener {

    public final IciciCashWithdrawActivity activity;
    public final BottomSheetDialog bottomSheetDialog;

    public BottomSheetDismissListener(IciciCashWithdrawActivity activity, BottomSheetDialog bottomSheetDialog) {
        this.activity = activity;
        this.bottomSheetDialog = bottomSheetDialog;
    }


    @Override
    public void onClick(View view) {
        bottomSheetDialog.dismiss();
    }
}
