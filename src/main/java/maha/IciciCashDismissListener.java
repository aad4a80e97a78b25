/*
 * Dialog button handler that only dismisses the dialog, whichever button fired. The withdraw
 * screen stays as it was.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;

public class IciciCashDismissListener implements DialogInterface.OnClickListener {
    private final IciciCashWithdrawActivity activity;
    public IciciCashDismissListener(IciciCashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
