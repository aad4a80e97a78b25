/*
 * Submit handler for the OTP screen: when an OTP is entered it picks a verification by the
 * launching intent's Activity extra, otherwise it shows a snackbar asking for the OTP.
 */
package maha;

import android.view.View;

import org.egram.aepslib.aeps.OtpTestingActivity;

public class OtpSubmitListener implements View.OnClickListener {

    public final OtpTestingActivity activity;

    public OtpSubmitListener(OtpTestingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (OtpTestingActivity.isOtpEntered(activity)) {
            // A missing extra becomes empty text so the switch never gets null, which would throw.
            String activityName = activity.getIntent().getStringExtra("Activity") != null
                    ? activity.getIntent().getStringExtra("Activity") : "";
            // The calling screen decides which OTP verification runs
            switch (activityName) {
                case "CustOtp":
                    OtpTestingActivity.verifyCustomerOtp(activity);
                    break;
                case "BcOtp":
                // Device registration shares the BC check; any other name, empty included, runs
                // nothing.
                case "RegisterDeviceOtp":
                    OtpTestingActivity.verifyBcOtp(activity);
                    break;
            }
        } else {
            new MessageHelper().showMessage(OtpTestingActivity.getRootLayout(activity),
                    "Please Fill OTP First!",
                    AepsConstants.SNACK_BAR_COLOR);
        }
    }

}
