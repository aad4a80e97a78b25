/*
 * View click handler for the OTP screen that dismisses the dialog supplied at construction; the
 * clicked view is not read.
 */
package maha;

import android.app.Dialog;
import android.view.View;

import org.egram.aepslib.aeps.OtpTestingActivity;

public class OtpDismissListener2 implements View.OnClickListener {

    public final OtpTestingActivity activity;
    public final Dialog dialog;

    public OtpDismissListener2(OtpTestingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
