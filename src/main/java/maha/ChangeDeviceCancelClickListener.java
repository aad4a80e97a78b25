/*
 * Cancels the dialog when any of its buttons is pressed; unlike dismiss, cancel also fires the
 * dialog's cancel listener if one is set.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.ChangeDeviceRegisterActivity;

public class ChangeDeviceCancelClickListener implements DialogInterface.OnClickListener {

    public final ChangeDeviceRegisterActivity activity;

    public ChangeDeviceCancelClickListener(ChangeDeviceRegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
