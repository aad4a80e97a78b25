/*
 * Confirm button of the dashboard exit dialog. It closes the dialog and returns a cancelled result
 * with StatusCode and Message extras to the caller. It then shows the same message as a toast and
 * finishes the activity with a slide animation.
 */
package maha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.R;

public class ExitConfirmListener implements View.OnClickListener {

    public final DashboardActivity activity;
    public final Dialog dialog;

    public ExitConfirmListener(DashboardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
            dialog.dismiss();
            Intent intent = new Intent();
            // The caller receives CODE_105 and BACK_PRESSED_MESSAGE in the result intent, so it
            // can tell this exit from other outcomes.
            intent.putExtra("StatusCode", AepsConstants.CODE_105);
            intent.putExtra("Message", AepsConstants.BACK_PRESSED_MESSAGE);
            activity.setResult(Activity.RESULT_CANCELED, intent);
            Toast.makeText(DashboardActivity.getActivityContext(activity), AepsConstants.BACK_PRESSED_MESSAGE, Toast.LENGTH_SHORT).show();
            activity.finish();
            // overridePendingTransition is called right after finish(), so the slide animation
            // applies to this exit.
            activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
