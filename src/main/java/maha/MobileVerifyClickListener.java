/*
 * Verify button handler for MobileVerifyActivity that acts only when the activity's check type
 * equals "Exist", compared ignoring case; otherwise the click does nothing. It strips spaces from
 * the typed number and calls verifyMobile only when exactly 10 characters remain.
 */
package maha;

import android.text.TextUtils;
import android.view.View;

import org.egram.aepslib.aeps.MobileVerifyActivity;

public class MobileVerifyClickListener implements View.OnClickListener {

    public final MobileVerifyActivity activity;

    public MobileVerifyClickListener(MobileVerifyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        if(MobileVerifyActivity.getCheckType(activity).equalsIgnoreCase("Exist")){
            // Removing spaces turns the typed form "123 456 7890" into 10 characters. Only the
            // length is checked, not that every character is a digit.
            String mobileNumber = MobileVerifyActivity.getMobileEditText(activity).getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(mobileNumber)) {
                MessageHelper messageHelper = new MessageHelper();
                messageHelper.showMessage(MobileVerifyActivity.getRootLayout(activity), "Please enter customer's 10 digit mobile number!", AepsConstants.SNACK_BAR_COLOR);
            } else if (mobileNumber.length() == 10) {
                MobileVerifyActivity.verifyMobile(activity, mobileNumber);
            } else {
                MessageHelper messageHelper = new MessageHelper();
                messageHelper.showMessage(MobileVerifyActivity.getRootLayout(activity), "Please enter customer's 10 digit mobile number!", AepsConstants.SNACK_BAR_COLOR);
            }
        }
    }
}
