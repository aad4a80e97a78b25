/*
 * Click handler that closes the given dialog and leaves the OTP screen for DashboardActivity with
 * fromReceipt set to true, finishing OtpTestingActivity and sliding the new screen in.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.R;
import org.egram.aepslib.aeps.OtpTestingActivity;

public class ReceiptDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final OtpTestingActivity activity;

    public ReceiptDismissListener(OtpTestingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent i = new Intent(OtpTestingActivity.getActivityContext(activity), DashboardActivity.class);
        i.putExtra("fromReceipt", true);
        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(i);
        activity.finish();
        // Called right after startActivity and finish so the slide animations apply to this
        // switch.
        activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
