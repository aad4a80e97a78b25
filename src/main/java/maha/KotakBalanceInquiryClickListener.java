/*
 * Click listener that checks the Aadhaar/VID field of KotakBalanceInquiryActivity before an
 * inquiry. Spaces are stripped and the text goes to ValidationUtils.isValidId. A valid entry calls
 * confirmInquiry; otherwise a snackbar names the problem.
 */
package maha;

import android.view.View;

import org.egram.aepslib.aeps.kotakAeps.KotakBalanceInquiryActivity;

public class KotakBalanceInquiryClickListener implements View.OnClickListener {

    public final KotakBalanceInquiryActivity activity;

    public KotakBalanceInquiryClickListener(KotakBalanceInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (!ValidationUtils.isValidId(activity.getAadharEditText().getText().toString().replace(" ", "")) && !ValidationUtils.isValidId(activity.getAadharEditText().getText().toString().replace(" ", ""))) {

            // The entry "1234 5678 9012" strips to 12 characters, so if it fails it gets the
            // Aadhar message. A failing entry of any other length, including empty, gets the VID
            // message.
            if (activity.getAadharEditText().getText().toString().replace(" ", "").length() == 12) {
                new MessageHelper().showSnackBar(activity.getRootLayout(), "Please enter valid Aadhar Number!", AepsConstants.SNACK_BAR_COLOR);
            } else {
                new MessageHelper().showSnackBar(activity.getRootLayout(), "Please enter valid VID!", AepsConstants.SNACK_BAR_COLOR);
            }
        } else {
            activity.confirmInquiry();
        }
    }
}
