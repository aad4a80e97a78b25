/*
 * Validates a Kotak cash withdrawal before it goes ahead. The amount must be no lower than the
 * activity's minimum and no higher than its maximum. The Aadhar or VID field, with its display
 * spaces removed, must then pass ValidationUtils. The checks run in this order, and the first one
 * that fails shows a snackbar and stops. Bounds are inclusive: with a minimum of 100, an amount of
 * 100 passes.
 */
package maha;

import android.view.View;

import org.egram.aepslib.aeps.kotakAeps.KotakCashWithdrawActivity;

public class KotakCashWithdrawSubmitListener implements View.OnClickListener{
    public final KotakCashWithdrawActivity activity;

    public KotakCashWithdrawSubmitListener(KotakCashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button is enabled only with an amount (digits only); the check compares with the
        // activity's limit but prints the SessionData value.
        if (KotakCashWithdrawActivity.getMinAmount(activity) > Float.parseFloat(KotakCashWithdrawActivity.getAmountInput(activity).getText().toString())){
            new MessageHelper().showMessage(
                    KotakCashWithdrawActivity.getRootLayout(activity),
                    "Amount should be more than ₹"+ SessionData.getInstance().getMinAmount()+ "!",
                    AepsConstants.SNACK_BAR_COLOR
            );
        } else if (KotakCashWithdrawActivity.getMaxAmount(activity) < Float.parseFloat(KotakCashWithdrawActivity.getAmountInput(activity).getText().toString())){
            new MessageHelper().showMessage(
                    KotakCashWithdrawActivity.getRootLayout(activity),
                    "Amount should be less than ₹"+SessionData.getInstance().getMaxAmount()+ "!",
                    AepsConstants.SNACK_BAR_COLOR
            );
        }else {
            // The spaces come from the card number watcher and are stripped, so only the digits
            // reach the validator.
            if (ValidationUtils.isValidAadhar(KotakCashWithdrawActivity.getAadharInput(activity).getText().toString().replace(" ", ""))){
                activity.proceed();
            }else{
                // A failed 12-digit entry is reported as a bad Aadhar number. Every other length
                // is reported as a bad VID.
                if (KotakCashWithdrawActivity.getAadharInput(activity).getText().toString().replace(" ", "").length()==12){
                    new MessageHelper().showMessage(
                            KotakCashWithdrawActivity.getRootLayout(activity),
                            "Please enter valid Aadhar Number!",
                            AepsConstants.SNACK_BAR_COLOR
                    );
                }else{
                    new MessageHelper().showMessage(
                            KotakCashWithdrawActivity.getRootLayout(activity),
                            "Please enter valid VID!",
                            AepsConstants.SNACK_BAR_COLOR
                    );
                }

            }
        }
    }
}
