/*
 * Same behaviour as the other cancel handler for this screen: the button cancels its dialog, so an
 * attached cancel listener runs too. The activity field is not read.
 */
package maha;

import android.content.DialogInterface;

import org.egram.aepslib.aeps.ChangeDeviceRegisterActivity;

public class ChangeDeviceDialogCancelListener implements DialogInterface.OnClickListener {
    public final ChangeDeviceRegisterActivity activity;

    public ChangeDeviceDialogCancelListener(ChangeDeviceRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
