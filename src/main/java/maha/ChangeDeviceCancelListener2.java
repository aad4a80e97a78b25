/*
 * Dialog button handler for the device change registration screen that cancels its dialog. Unlike
 * dismiss, cancel also fires any cancel listener set on that dialog.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.ChangeDeviceRegisterActivity;

public class ChangeDeviceCancelListener2 implements DialogInterface.OnClickListener {
    public final ChangeDeviceRegisterActivity activity;

    public ChangeDeviceCancelListener2(ChangeDeviceRegisterActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
