/*
 * Dialog button handler for ICICI cash withdrawal error dialogs. A click only dismisses the dialog
 * it belongs to, with no further action.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;

public class IciciCashWithdrawErrorDismissListener implements DialogInterface.OnClickListener{
    public final IciciCashWithdrawActivity activity;

    public IciciCashWithdrawErrorDismissListener(IciciCashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
