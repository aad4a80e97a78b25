/*
 * Opens bank selection from IciciCashWithdrawActivity. It first resets the shown bank to "Select
 * Bank" and the chosen index to 0, then starts BankSelectionActivity for a result with a slide
 * transition, and finally calls loadBankInfo on the activity.
 */
package maha;

import android.content.Intent;
import android.view.View;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.BankSelectionActivity;
import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;

public class BankSelectionOpenListener implements View.OnClickListener {

    public final IciciCashWithdrawActivity activity;

    public BankSelectionOpenListener(IciciCashWithdrawActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        IciciCashWithdrawActivity.getBankNameView(activity).setText("Select Bank");
        IciciCashWithdrawActivity.setSelectedBankIndex(activity, 0);
        Intent intent = new Intent(IciciCashWithdrawActivity.getContext(activity), BankSelectionActivity.class);
        // The picked bank comes back under request code 100, carrying the extras set by
        // BankSelectionItemListener.
        activity.startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        IciciCashWithdrawActivity.loadBankInfo(activity);
    }
}
