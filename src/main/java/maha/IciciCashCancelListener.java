/*
 * Dialog button handler that closes the dialog and does nothing else, whichever button fired. The
 * withdraw screen stays as it was.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;

public class IciciCashCancelListener implements DialogInterface.OnClickListener {
    private final IciciCashWithdrawActivity activity;
    public IciciCashCancelListener(IciciCashWithdrawActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
