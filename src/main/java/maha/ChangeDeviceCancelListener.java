/*
 * Dialog button listener that cancels the dialog. Unlike dismiss, cancel also fires any
 * OnCancelListener set on that dialog.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.ChangeDeviceRegisterActivity;

public class ChangeDeviceCancelListener implements DialogInterface.OnClickListener {

    public final ChangeDeviceRegisterActivity activity;

    public ChangeDeviceCancelListener(ChangeDeviceRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
