/*
 * Click handler for a button in a dialog on the customer registration screen. It only dismisses
 * that dialog and leaves the registration screen open.
 */
package maha;

import android.app.Dialog;
import android.view.View;

import org.egram.aepslib.aeps.CustomerRegisterActivity;

public class CustomerRegisterDismissListener implements View.OnClickListener {

    public final CustomerRegisterActivity activity;
    public final Dialog dialog;

    public CustomerRegisterDismissListener(CustomerRegisterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
