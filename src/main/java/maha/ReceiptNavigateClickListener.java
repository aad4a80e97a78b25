/*
 * Dialog button handler. When a target screen class is given, it opens that screen from the given
 * context with CLEAR_TOP, SINGLE_TOP and a fromReceipt extra, finishes the current activity and
 * applies a slide transition. The dialog is dismissed in every case.
 */
package maha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.egram.aepslib.R;

public class ReceiptNavigateClickListener implements View.OnClickListener {
    public final MessageHelper messageHelper;
    public final Context context;
    public final Class targetClass;
    public final Dialog dialog;

    public ReceiptNavigateClickListener(MessageHelper messageHelper, Class targetClass, Context context, Dialog dialog) {
        this.messageHelper = messageHelper;
        this.targetClass = targetClass;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null target class skips navigation and only closes the dialog.
        if (targetClass != null) {
            // The context must be an Activity, because the lines below cast it to one to start,
            // finish and animate.
            Intent intent = new Intent(context, targetClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fromReceipt", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            ((Activity) context).startActivity(intent);
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
        // When navigating, the dismissal runs after the activity has been asked to finish.
        dialog.dismiss();
    }
}
