/*
 * Click handler that closes the dialog it was built with whenever the attached view is clicked;
 * the DashboardActivity is kept as a public final field alongside it.
 */
package maha;

import android.app.Dialog;
import android.view.View;

import org.egram.aepslib.DashboardActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final DashboardActivity activity;

    public final Dialog dialog;

    public DialogDismissListener(DashboardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
