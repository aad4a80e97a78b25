/*
 * Handles the balance inquiry submit button. It strips the display spaces from the Aadhar field
 * and proceeds when ValidationUtils accepts the digits. Otherwise it shows a snackbar asking for a
 * valid number.
 */
package maha;

import android.view.View;

import org.egram.aepslib.aeps.BalanceInquiryActivity;

public class BalanceInquiryClickListener implements View.OnClickListener {
    public final BalanceInquiryActivity activity;

    public BalanceInquiryClickListener(BalanceInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The watcher's spaces are removed first, so "1234 5678 9012" is validated as
        // "123456789012".
        if (ValidationUtils.isValidAadhar(BalanceInquiryActivity.getAadharInput(activity).getText().toString().replace(" ", ""))){
            activity.proceed();
        }else{
            new MessageHelper().showMessage(
                    BalanceInquiryActivity.getRootLayout(activity),
                    "Please enter valid Aadhar Number!",
                    AepsConstants.SNACK_BAR_COLOR
            );
        }
    }
}
