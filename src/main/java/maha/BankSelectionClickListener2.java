/*
 * Click handler that resets the bank choice on the cash-withdraw screen and opens the bank picker.
 * It clears the shown bank name and the stored bank id, then starts BankSelectionActivity for a
 * result under request code 100. Finally it runs the form validation again.
 */
package maha;

import android.content.Intent;
import android.view.View;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.BankSelectionActivity;
import org.egram.aepslib.aeps.CashWithdrawActivity;

public class BankSelectionClickListener2 implements View.OnClickListener {

    public final CashWithdrawActivity activity;

    public BankSelectionClickListener2(CashWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        CashWithdrawActivity.getBankTextView(activity).setText("Select Bank");
        // The id is reset to 0 before the picker opens. That way, if no bank is picked, the form
        // stays without a bank.
        CashWithdrawActivity.setSelectedBankId(activity, 0);
        Intent intent = new Intent(CashWithdrawActivity.getActivityContext(activity), BankSelectionActivity.class);
        activity.startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        // Validation runs after the reset, so the form state reflects the cleared bank right away.
        CashWithdrawActivity.validateForm(activity);
    }
}
