/*
 * Countdown that drives the resend-OTP button. Each tick shows the seconds left on the button.
 * When the countdown ends, the button reads "RESEND OTP", is enabled again and gets its rounded
 * background back.
 */
package maha;

import android.os.CountDownTimer;

import org.egram.aepslib.R;
import org.egram.aepslib.aeps.OtpTestingActivity;

public class ResendOtpTimer extends CountDownTimer {

    public final OtpTestingActivity activity;

    public ResendOtpTimer(OtpTestingActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates the seconds: 29999 ms shows "RESEND IN 29", and 999 ms shows
        // "RESEND IN 0".
        OtpTestingActivity.getResendButton(activity).setText("RESEND IN " + millisUntilFinished / 1000L);
    }

    @Override
    public void onFinish() {
        OtpTestingActivity.getResendButton(activity).setText("RESEND OTP");
        OtpTestingActivity.getResendButton(activity).setEnabled(true);
        // getDrawable(int) on Resources takes no theme, so the drawable is loaded without theme
        // attributes.
        OtpTestingActivity.getResendButton(activity).setBackground(activity.getResources().getDrawable(R.drawable.round_corner));
    }
}
