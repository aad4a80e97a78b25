/*
 * Button handler for dialogs on the change-device screen that cancels the dialog, so any cancel
 * listener set on it runs before it closes.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.ChangeDeviceRegisterActivity;

public class ChangeDeviceCancelButtonListener implements DialogInterface.OnClickListener {
    public final ChangeDeviceRegisterActivity activity;

    public ChangeDeviceCancelButtonListener(ChangeDeviceRegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
