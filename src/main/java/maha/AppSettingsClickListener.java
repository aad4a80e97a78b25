/*
 * Click handler that opens the system application-details settings screen for one package and then
 * closes the dialog it was built with.
 */
package maha;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class AppSettingsClickListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;
    public final String packageName;
    public final PermissionHelper permissionHelper;

    public AppSettingsClickListener(PermissionHelper permissionHelper, String packageName, Context context, Dialog dialog) {
        this.permissionHelper = permissionHelper;
        this.packageName = packageName;
        this.context = context;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The data URI has the form package:<packageName> with no fragment, which the
        // application-details settings action reads to pick whose details to show.
        intent.setData(Uri.fromParts("package", this.packageName, null));
        this.context.startActivity(intent);
        // The dialog is dismissed only after startActivity returns, so if the launch throws, the
        // dialog stays open.
        this.dialog.dismiss();
    }
}
