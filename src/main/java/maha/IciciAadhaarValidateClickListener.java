/*
 * Submit handler on the ICICI balance inquiry screen. It starts the inquiry only if the Aadhaar
 * field passes validation, and otherwise shows a snackbar.
 */
package maha;

import android.view.View;

import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;

public class IciciAadhaarValidateClickListener implements View.OnClickListener {
    public final IciciBalanceInquiryActivity activity;

    public IciciAadhaarValidateClickListener(IciciBalanceInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Spaces are stripped first, since the field's watcher groups digits with spaces.
        if (ValidationUtils.isValidAadhar(IciciBalanceInquiryActivity.getAadharInput(this.activity).getText().toString().replace(" ", ""))) {
            this.activity.startInquiry();
        } else {
            new MessageHelper().showMessage(IciciBalanceInquiryActivity.getRootLayout(this.activity), "Please enter valid Aadhar Number!", AepsConstants.SNACK_BAR_COLOR);
        }
    }
}
