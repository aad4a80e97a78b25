/*
 * Dismisses a dialog and returns the given activity to the dashboard, using the same flags,
 * fromReceipt extra and slide animation as the other dashboard navigation in this package, and
 * then finishes that activity. Any exception during these steps is caught and printed rather than
 * passed to the caller.
 */
package maha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.R;

public class DashboardNavigateClickListener implements View.OnClickListener {
    public final MessageHelper messageHelper;
    public final Dialog dialog;
    public final Activity activity;

    public DashboardNavigateClickListener(MessageHelper messageHelper, Dialog dialog, Activity activity) {
        this.messageHelper = messageHelper;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Dismissing first keeps the dialog from staying attached to the window of an activity
            // that is about to finish.
            dialog.dismiss();
            Intent intent = new Intent(activity, DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("fromReceipt", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
