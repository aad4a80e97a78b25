/*
 * Keeps a confirm button in step with a checkbox on the balance inquiry screen. It switches both
 * the button's enabled state and its background colour each time the box changes.
 */
package maha;

import android.content.res.Resources;
import android.widget.Button;
import android.widget.CompoundButton;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.BalanceInquiryActivity;

public class ConfirmCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final BalanceInquiryActivity activity;
    public final Button button;

    public ConfirmCheckChangeListener(BalanceInquiryActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Button button;
        Resources resources;
        // Only the colour resource differs between the branches. The single setBackgroundColor
        // call after the if applies whichever one was chosen.
        int colorRes;
        // The button is enabled only while the box is checked
        if (isChecked) {
            this.button.setEnabled(true);
            button = this.button;
            resources = this.activity.getResources();
            colorRes = R.color.blue1;
        } else {
            this.button.setEnabled(false);
            button = this.button;
            resources = this.activity.getResources();
            colorRes = R.color.bitGreen;
        }
        // The colour is set on every change, so it always follows the latest checked state,
        // whatever the layout's starting colour was.
        button.setBackgroundColor(resources.getColor(colorRes));
    }
}
