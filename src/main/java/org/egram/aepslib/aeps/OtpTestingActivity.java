/*
 * Lets the agent enter an OTP and send it to the server, with a resend button held back by a
 * one-minute countdown. The extra "Activity" picks the requests: only "CustOtp" uses the customer
 * calls, and every other value uses the agent calls built from the "BcId" and "PhoneNumber"
 * extras. Submit, timer and callbacks are outside classes holding the activity, so its views and
 * steps are exposed as static methods. Each request opens a progress dialog and passes it to its
 * callback.
 */
package org.egram.aepslib.aeps;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.R;
import org.egram.aepslib.apiService.ApiClient;
import org.egram.aepslib.apiService.Body.AepsBcOtpBody;
import org.egram.aepslib.apiService.Body.AepsBcVerifyOtp;
import org.egram.aepslib.apiService.Body.AepsCustRegistrationBody;
import org.egram.aepslib.apiService.Body.AepsCustResendOtpBody;

import maha.OtpDismissListener2;
import maha.OtpResponseCallback;
import maha.OtpSendCallback;
import maha.OtpSubmitListener;
import maha.OtpTransactionCallback;
import maha.OtpVerifyCallback;
import maha.ReceiptDismissListener;
import maha.ResendOtpTimer;
import maha.SessionData;

/**
 * Checks an OTP. Extra "Activity" says whose: "CustOtp" (a new customer; extras
 * "edit_mobile_verify", "Name", "TransactionType"), "BcOtp" (the agent before KYC; extras "BcId",
 * "PhoneNumber", "ActivityName") or "RegisterDeviceOtp" (the agent before a device change).
 */
public class OtpTestingActivity extends AppCompatActivity {
    private View rootLayout;
    private EditText otpInput;
    private Button resendButton;
    /**
     * The one running countdown, kept so it can be cancelled on a restart and on destroy.
     */
    private ResendOtpTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_otp);
        rootLayout = findViewById(R.id.aeps_otp_root);
        otpInput = findViewById(R.id.aeps_otp_input);
        resendButton = findViewById(R.id.aeps_otp_resend);
        findViewById(R.id.aeps_otp_submit).setOnClickListener(new OtpSubmitListener(this));
        resendButton.setOnClickListener(v -> resend());
        // The countdown starts at once, so resend is disabled from the moment the screen opens.
        startResendTimer(this);
    }

    private boolean isCustomerOtp() {
        return "CustOtp".equals(getIntent().getStringExtra("Activity"));
    }

    /**
     * Customer resends go to OtpResponseCallback and agent resends to OtpSendCallback; each is
     * handed the progress dialog opened here.
     */
    private void resend() {
        Dialog dialog = DashboardActivity.progressDialog(this);
        if (isCustomerOtp()) {
            ApiClient.getService().resendCustomerOtp(new AepsCustResendOtpBody(SessionData.getInstance().getBcId(),
                    getIntent().getStringExtra("edit_mobile_verify"))).enqueue(new OtpResponseCallback(this, dialog));
        } else {
            ApiClient.getService().resendBcOtp(new AepsBcOtpBody(getIntent().getStringExtra("BcId"),
                    getIntent().getStringExtra("PhoneNumber"))).enqueue(new OtpSendCallback(this, dialog));
        }
    }

    /** Back asks whether to give up and return to the dashboard. */
    @Override
    public void onBackPressed() {
        // super is never called, so back only opens this question; the screen stays until one of
        // the dialog's listeners acts.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.aeps_dialog_message);
        ((TextView) dialog.findViewById(R.id.aeps_dialog_message)).setText(R.string.aeps_leave_otp_question);
        dialog.findViewById(R.id.aeps_dialog_ok).setOnClickListener(new ReceiptDismissListener(this, dialog));
        dialog.findViewById(R.id.aeps_dialog_cancel).setOnClickListener(new OtpDismissListener2(this, dialog));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep ticking against a destroyed activity.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    public static View getRootLayout(OtpTestingActivity a) {
        return a.rootLayout;
    }

    public static Context getActivityContext(OtpTestingActivity a) {
        return a;
    }

    public static Button getResendButton(OtpTestingActivity a) {
        return a.resendButton;
    }

    public static boolean isOtpEntered(OtpTestingActivity a) {
        // The text is trimmed first, so a field of only spaces counts as not entered.
        return !TextUtils.isEmpty(a.otpInput.getText().toString().trim());
    }

    /** Disables resending for a minute. */
    public static void startResendTimer(OtpTestingActivity a) {
        // Cancelling the old timer first keeps a restart from leaving two countdowns running on
        // the same button.
        if (a.timer != null) a.timer.cancel();
        a.resendButton.setEnabled(false);
        // 60000 ms in 1000 ms ticks gives sixty ticks over one minute.
        a.timer = new ResendOtpTimer(a, 60000, 1000);
        a.timer.start();
    }

    /**
     * A freshly sent OTP restarts the full minute before the next resend.
     */
    public static void onOtpSent(OtpTestingActivity a) {
        startResendTimer(a);
    }

    /** Registers the customer with the OTP. */
    public static void verifyCustomerOtp(OtpTestingActivity a) {
        Dialog dialog = DashboardActivity.progressDialog(a);
        // The OTP is trimmed before sending; the agent id comes from SessionData, and the number
        // and name come from the intent extras.
        ApiClient.getService().registerCustomer(new AepsCustRegistrationBody(SessionData.getInstance().getBcId(),
                a.getIntent().getStringExtra("edit_mobile_verify"), a.getIntent().getStringExtra("Name"),
                a.otpInput.getText().toString().trim())).enqueue(new OtpTransactionCallback(a, dialog));
    }

    /**
     * Same as verifyCustomerOtp.
     */
    public static void verifyCustOtp(OtpTestingActivity a) {
        verifyCustomerOtp(a);
    }

    /** Checks the agent's OTP. */
    public static void verifyBcOtp(OtpTestingActivity a) {
        Dialog dialog = DashboardActivity.progressDialog(a);
        // Reads the same "BcId" and "PhoneNumber" extras that resend uses, so both calls target
        // the same agent and number.
        ApiClient.getService().verifyBcOtp(new AepsBcVerifyOtp(a.getIntent().getStringExtra("BcId"),
                a.getIntent().getStringExtra("PhoneNumber"), a.otpInput.getText().toString().trim()))
                .enqueue(new OtpVerifyCallback(a, dialog));
    }

    /** Once an OTP is sent off it is spent: the field is cleared for the next one. */
    public static void afterOtpSubmit(OtpTestingActivity a) {
        a.otpInput.setText("");
    }
}
