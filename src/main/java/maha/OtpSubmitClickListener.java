/*
 * Routes the OTP screen's submit button by the launching Intent's "Activity" extra. "CustOtp" runs
 * customer verification, while "RegisterDeviceOtp" and "BcOtp" share BC verification;
 * afterOtpSubmit follows either one. Any other value does nothing.
 */
package maha;

import android.view.View;

import org.egram.aepslib.aeps.OtpTestingActivity;

public class OtpSubmitClickListener implements View.OnClickListener {

    public final OtpTestingActivity activity;

    public OtpSubmitClickListener(OtpTestingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String activityName;

        // A missing extra becomes "" because a switch on a null String throws
        // NullPointerException; "" matches no case.
        if (activity.getIntent().getStringExtra("Activity") != null) {
            activityName = activity.getIntent().getStringExtra("Activity");
        } else {
            activityName = "";
        }
        switch (activityName) {

            case "CustOtp": {
                OtpTestingActivity.verifyCustOtp(activity);
                OtpTestingActivity.afterOtpSubmit(activity);
                break;
            }

            case "RegisterDeviceOtp":
            case "BcOtp": {
                OtpTestingActivity.verifyBcOtp(activity);
                OtpTestingActivity.afterOtpSubmit(activity);
                break;
            }
        }
    }

}
