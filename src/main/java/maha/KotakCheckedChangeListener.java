/*
 * Links a button to a compound button such as a checkbox. When checked, the button is enabled with
 * the blue1 background; when unchecked, it is disabled with bitGreen. Colours are resolved from
 * KotakBalanceInquiryActivity's resources on each change.
 */
package maha;

import android.content.res.Resources;
import android.widget.Button;
import android.widget.CompoundButton;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.kotakAeps.KotakBalanceInquiryActivity;

public class KotakCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final KotakBalanceInquiryActivity activity;
    public final Button toggleButton;

    public KotakCheckedChangeListener(KotakBalanceInquiryActivity activity, Button button) {
        this.activity=activity;
        this.toggleButton = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Resources resources;
        // Depends only on the new checked value, so repeated toggles always leave the button in
        // step. The initial state before the first change is not set here.
        if (isChecked) {
           toggleButton.setEnabled(true);
            resources = activity.getResources();
            toggleButton.setBackgroundColor(resources.getColor(R.color.blue1));
        } else {
            toggleButton.setEnabled(false);
            resources = activity.getResources();
            toggleButton.setBackgroundColor(resources.getColor(R.color.bitGreen));
      }
    }
}
