/*
 * Dialog button handler for the Kotak cash withdrawal screen. It only closes the dialog whose
 * button was pressed and takes no other action.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.kotakAeps.KotakCashWithdrawActivity;

public class KotakCashWithdrawDismissListener implements DialogInterface.OnClickListener{
    
    public final KotakCashWithdrawActivity activity;
    
    public KotakCashWithdrawDismissListener(KotakCashWithdrawActivity activity) {
    
        this.activity = activity;
    }
    
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
