/*
 * Enables the Kotak withdrawal button only while the checkbox is ticked. When it is enabled the
 * button is shown in the blue colour, and when it is disabled it is shown in the green colour.
 */
package maha;

import android.widget.Button;
import android.widget.CompoundButton;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.kotakAeps.KotakCashWithdrawActivity;

public class KotakCashWithdrawCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    public final KotakCashWithdrawActivity activity;
    public final Button button;
    
    public KotakCashWithdrawCheckListener(KotakCashWithdrawActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }
    
    
    @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The enabled state and the colour change together, so the button's look always follows
        // the checkbox.
        if (isChecked) {
            button.setEnabled(true);
            button.setBackgroundColor(activity.getResources().getColor(R.color.blue1));
        } else {
            button.setEnabled(false);
            button.setBackgroundColor(activity.getResources().getColor(R.color.bitGreen));
        }
    }
}
