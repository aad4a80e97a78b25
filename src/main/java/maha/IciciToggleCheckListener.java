/*
 * Keeps a button in step with a checkable control. When checked, the button is enabled and
 * coloured blue1; when unchecked, it is disabled and coloured bitGreen, using colours from the
 * activity's resources. It reacts only to changes, so the button's starting state has to be set
 * elsewhere.
 */
package maha;

import android.widget.Button;
import android.widget.CompoundButton;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;

public class IciciToggleCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final IciciBalanceInquiryActivity activity;
    public final Button colorButton;

    public IciciToggleCheckListener(IciciBalanceInquiryActivity activity, Button colorButton) {
        this.activity = activity;
        this.colorButton = colorButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            colorButton.setEnabled(true);
            colorButton.setBackgroundColor(activity.getResources().getColor(R.color.blue1));
        }else{
            colorButton.setEnabled(false);
            colorButton.setBackgroundColor(activity.getResources().getColor(R.color.bitGreen));
        }
    }
}
