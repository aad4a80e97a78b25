/*
 * Bottom-sheet confirm listener for KotakBalanceInquiryActivity. It closes the sheet and then
 * starts the balance inquiry on the activity.
 */
package maha;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.egram.aepslib.aeps.kotakAeps.KotakBalanceInquiryActivity;

public class KotakBottomSheetOkListener implements View.OnClickListener {
    public final KotakBalanceInquiryActivity activity;
    public final BottomSheetDialog dialog;

    public KotakBottomSheetOkListener(KotakBalanceInquiryActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed before startBalanceInquiry so it is already closing while the
        // inquiry begins.
        dialog.dismiss();
        activity.startBalanceInquiry();
    }
}
