/*
 * Click listener that opens MessageHelper's OTP dialog for the given MobileVerActivity on every
 * click, without checking any input first.
 */
package maha;

import android.view.View;

import org.egram.aepslib.aeps.MobileVerActivity;

public class MobileVerOtpListener implements View.OnClickListener {
    private final MobileVerActivity activity;
    public MobileVerOtpListener(MobileVerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        new MessageHelper().showOtpDialog(activity);
    }
}
