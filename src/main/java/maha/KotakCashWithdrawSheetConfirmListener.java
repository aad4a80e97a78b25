/*
 * Confirm handler for the Kotak withdrawal bottom sheet. It closes the sheet and asks the activity
 * to carry out the withdrawal.
 */
package maha;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.egram.aepslib.aeps.kotakAeps.KotakCashWithdrawActivity;

public class KotakCashWithdrawSheetConfirmListener implements View.OnClickListener {
    
    public final KotakCashWithdrawActivity activity;
    public final BottomSheetDialog bottomSheet;
    
    public KotakCashWithdrawSheetConfirmListener(KotakCashWithdrawActivity activity, BottomSheetDialog bottomSheet) {
        this.activity = activity;
        this.bottomSheet = bottomSheet;
    }
    
    @Override
   public void onClick(View v) {
        // The sheet is dismissed before confirmWithdrawal runs, so it is no longer showing while
        // the withdrawal proceeds.
        bottomSheet.dismiss();
        KotakCashWithdrawActivity.confirmWithdrawal(activity);
    }
}
