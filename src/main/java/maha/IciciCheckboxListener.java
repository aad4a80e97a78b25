/*
 * Ties a button's state to a checkbox. Checking enables the button and paints it blue1; unchecking
 * disables it and paints it bitGreen, with both colours read from the activity's resources.
 */
package maha;

import android.widget.Button;
import android.widget.CompoundButton;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;

public class IciciCheckboxListener implements CompoundButton.OnCheckedChangeListener {
    private final IciciCashWithdrawActivity activity;
    private final Button targetButton;
    public IciciCheckboxListener(IciciCashWithdrawActivity activity, Button targetButton) {
        this.activity = activity;
        this.targetButton = targetButton;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The button keeps whatever state its layout gives it until the checkbox first toggles.
        if (isChecked) {
            targetButton.setEnabled(true);
            targetButton.setBackgroundColor(activity.getResources()
                    .getColor(R.color.blue1));
        } else {
            targetButton.setEnabled(false);
            targetButton.setBackgroundColor(activity.getResources()
                    .getColor(R.color.bitGreen));
        }
    }
}
