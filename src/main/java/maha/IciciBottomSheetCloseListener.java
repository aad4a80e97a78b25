/*
 * Close-button handler for a bottom sheet on the ICICI balance inquiry screen. It only dismisses
 * the sheet and, unlike the confirm handler, makes no call back into the activity.
 */
package maha;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;

public class IciciBottomSheetCloseListener implements View.OnClickListener{
    public final IciciBalanceInquiryActivity activity;
    public final BottomSheetDialog dialog;

    public IciciBottomSheetCloseListener(IciciBalanceInquiryActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
