/*
 * Cancel handler for the Kotak withdrawal bottom sheet. It closes the sheet without calling the
 * activity, so the withdrawal is not confirmed.
 */
package maha;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.egram.aepslib.aeps.kotakAeps.KotakCashWithdrawActivity;

public class KotakCashWithdrawSheetCancelListener implements View.OnClickListener {
    
    public final KotakCashWithdrawActivity activity;
    public final BottomSheetDialog bottomSheet;
    
    public KotakCashWithdrawSheetCancelListener(KotakCashWithdrawActivity activity, BottomSheetDialog bottomSheet) {
        this.activity = activity;
        this.bottomSheet = bottomSheet;
    }
    
    @Override
   public void onClick(View v) {
        bottomSheet.dismiss();
    
    }
}
