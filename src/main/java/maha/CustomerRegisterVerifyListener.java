/*
 * Click handler for the verify button in a dialog on the registration screen. It closes the dialog
 * and opens MobileVerifyActivity with the current transaction type. It then finishes the
 * registration screen and slides the new screen in from the right.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.CustomerRegisterActivity;
import org.egram.aepslib.aeps.MobileVerifyActivity;

public class CustomerRegisterVerifyListener implements View.OnClickListener {

    public final CustomerRegisterActivity activity;
    public final Dialog dialog;

    public CustomerRegisterVerifyListener(CustomerRegisterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(CustomerRegisterActivity.getContext(activity), MobileVerifyActivity.class);
        intent.putExtra("TransactionType", activity.getIntent().getStringExtra("TransactionType"));
        // FORWARD_RESULT hands the result the caller expects to the verify screen, since this
        // screen finishes right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
