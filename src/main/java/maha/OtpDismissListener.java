/*
 * Dismiss button for the dashboard's OTP dialog. It only closes the dialog it was built with.
 */
package maha;

import android.app.Dialog;
import android.view.View;

import org.egram.aepslib.DashboardActivity;

public class OtpDismissListener implements View.OnClickListener {

    public final DashboardActivity activity;
    public final Dialog dialog;

    public OtpDismissListener(DashboardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
