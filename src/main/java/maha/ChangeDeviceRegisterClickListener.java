/*
 * Handles the button on the registration result dialog. A status of "001", compared without case,
 * dismisses the dialog, returns to the dashboard and finishes this screen with a slide animation.
 * Any other status only dismisses the dialog.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.R;
import org.egram.aepslib.aeps.ChangeDeviceRegisterActivity;

public class ChangeDeviceRegisterClickListener implements View.OnClickListener {
    public final ChangeDeviceRegisterActivity activity;
    public final String status;
    public final Dialog dialog;

    public ChangeDeviceRegisterClickListener(ChangeDeviceRegisterActivity activity, String status, Dialog dialog) {
        this.activity = activity;
        this.status = status;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (status.equalsIgnoreCase("001")) {
            dialog.dismiss();
            Intent intent = new Intent(ChangeDeviceRegisterActivity.getDashboardContext(activity), DashboardActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a dashboard already in the task and delivers this
            // intent to it. The fromReceipt extra is set to true for the dashboard to read.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("fromReceipt", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            activity.startActivity(intent);
            activity.finish();
            // The transition override follows finish() so that the slide applies to this screen
            // switch.
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            dialog.dismiss();
        }
    }
}
