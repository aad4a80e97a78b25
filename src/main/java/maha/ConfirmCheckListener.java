/*
 * Checkbox listener that gates the submit button: checking enables it and colours it blue1,
 * unchecking disables it and colours it bitGreen, so the button's look tracks whether it can be
 * pressed.
 */
package maha;

import android.widget.Button;
import android.widget.CompoundButton;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.CashWithdrawActivity;

public class ConfirmCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Held only to reach its Resources for the two colours.
     */
    public final CashWithdrawActivity activity;
    public final Button submitButton;

    public ConfirmCheckListener(CashWithdrawActivity activity, Button submitButton) {
        this.activity = activity;
        this.submitButton = submitButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundColor(activity.getResources().getColor(R.color.blue1));
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bitGreen));
        }
    }
}
