/*
 * Confirm-button handler for a bottom sheet on the ICICI balance inquiry screen. It dismisses the
 * sheet and then calls the activity's static onSheetConfirmed hook.
 */
package maha;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;

public class IciciSheetDismissListener implements View.OnClickListener {
    public final IciciBalanceInquiryActivity activity;
    public final BottomSheetDialog dialog;

    public IciciSheetDismissListener(IciciBalanceInquiryActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The sheet is dismissed before the hook runs, matching the non-ICICI confirm handler.
        dialog.dismiss();
        IciciBalanceInquiryActivity.onSheetConfirmed(this.activity);
    }
}
