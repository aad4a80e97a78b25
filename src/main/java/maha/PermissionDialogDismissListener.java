/*
 * View click handler that only dismisses its dialog, unlike the settings handler, which also opens
 * the app-details screen. The stored PermissionHelper is not read.
 */
package maha;

import android.app.Dialog;
import android.view.View;

public class PermissionDialogDismissListener implements View.OnClickListener {
    public final PermissionHelper permissionHelper;
    public final Dialog dialog;

    public PermissionDialogDismissListener(PermissionHelper permissionHelper, Dialog dialog) {
        this.permissionHelper = permissionHelper;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
