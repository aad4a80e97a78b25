/*
 * View click handler that closes a dashboard dialog: it holds the dialog passed at construction
 * and dismisses it on any click.
 */
package maha;

import android.app.Dialog;
import android.view.View;

import org.egram.aepslib.DashboardActivity;

public class DashboardDismissListener implements View.OnClickListener {

    public final DashboardActivity activity;
    public final Dialog dialog;

    public DashboardDismissListener(DashboardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
