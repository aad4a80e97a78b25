/*
 * Checks the ICICI cash-withdrawal form when its button is clicked: first the amount against the
 * activity's minimum and maximum, then the Aadhar number. It calls proceedTransaction only when
 * every check passes, and each failed check shows a single snackbar.
 */
package maha;

import android.view.View;

import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;

public class WithdrawClickListener implements View.OnClickListener {
    public final IciciCashWithdrawActivity activity;

    public WithdrawClickListener(IciciCashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button is enabled only with an amount, and the field takes digits only.
        if (IciciCashWithdrawActivity.getMinAmount(activity) > Float.parseFloat(IciciCashWithdrawActivity.getAmountEditText(activity).getText().toString())) {
            // The comparison uses the activity's limit while the text quotes SessionData's; with a
            // minimum of 100, entering 50 lands here, and 100 itself passes because the test is
            // strict.
            new MessageHelper().showSnackBar(IciciCashWithdrawActivity.getRootLayout(activity), "Amount should be more than ₹" + SessionData.getInstance().getMinAmount() + "!", AepsConstants.SNACK_BAR_COLOR);
        } else if (IciciCashWithdrawActivity.getMaxAmount(activity) < Float.parseFloat(IciciCashWithdrawActivity.getAmountEditText(activity).getText().toString())) {
            new MessageHelper().showSnackBar(IciciCashWithdrawActivity.getRootLayout(activity), "Amount should be less than ₹" + SessionData.getInstance().getMaxAmount() + "!", AepsConstants.SNACK_BAR_COLOR);
        } else {
            // Strips the separators AadharTextWatcher2 inserts, so "1234 5678 9012" is checked as
            // "123456789012".
            String aadhar = IciciCashWithdrawActivity.getAadharEditText(activity).getText().toString().replace(" ", "");
            if (!ValidationUtils.isValidAadhar(aadhar)) {
                new MessageHelper().showSnackBar(IciciCashWithdrawActivity.getRootLayout(activity), "Please enter valid Aadhar Number!", AepsConstants.SNACK_BAR_COLOR);
            } else {
                activity.proceedTransaction();
            }
        }
    }
}
