/*
 * Confirm-button handler for a bottom sheet on the balance inquiry screen. It closes the sheet and
 * then hands control back to the activity through the static onSheetConfirmed hook.
 */
package maha;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.egram.aepslib.aeps.BalanceInquiryActivity;

public class BalanceInquirySheetDismissListener implements View.OnClickListener {
    public final BalanceInquiryActivity activity;
    public final BottomSheetDialog dialog;

    public BalanceInquirySheetDismissListener(BalanceInquiryActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Dismissal comes first, so the sheet is already closing before the activity hook runs.
        this.dialog.dismiss();
        BalanceInquiryActivity.onSheetConfirmed(this.activity);
    }
}
