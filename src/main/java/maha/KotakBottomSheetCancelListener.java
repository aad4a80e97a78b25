/*
 * Bottom-sheet button listener for KotakBalanceInquiryActivity. It only dismisses the sheet, so no
 * inquiry starts, unlike KotakBottomSheetOkListener, which also calls startBalanceInquiry.
 */
package maha;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.egram.aepslib.aeps.kotakAeps.KotakBalanceInquiryActivity;

public class KotakBottomSheetCancelListener implements View.OnClickListener {
    public final KotakBalanceInquiryActivity activity;
    public final BottomSheetDialog dialog;

    public KotakBottomSheetCancelListener(KotakBalanceInquiryActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
