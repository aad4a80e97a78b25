/*
 * Takes the name of a customer whose mobile number, from the "edit_mobile_verify" extra, is shown
 * on screen, then asks the server to send an OTP to that mobile. The request's callback gets this
 * activity and a progress dialog. Back opens a two-button dialog, and both listeners receive the
 * activity and the dialog. The static accessors let those listener classes reach the root view,
 * the context and the name field.
 */
package org.egram.aepslib.aeps;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.R;
import org.egram.aepslib.apiService.ApiClient;
import org.egram.aepslib.apiService.Body.AepsCustResendOtpBody;

import maha.AepsConstants;
import maha.CustomerOtpCallback;
import maha.CustomerRegisterDismissListener;
import maha.CustomerRegisterVerifyListener;
import maha.MessageHelper;
import maha.SessionData;

/**
 * Registers a customer whose mobile is unknown: the name, then an OTP to the mobile (extra
 * "edit_mobile_verify"), checked on the OTP screen.
 */
public class CustomerRegisterActivity extends AppCompatActivity {
    private View rootLayout;
    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_customer_register);
        rootLayout = findViewById(R.id.aeps_cr_root);
        nameInput = findViewById(R.id.aeps_cr_name);
        ((TextView) findViewById(R.id.aeps_cr_mobile)).setText(getIntent().getStringExtra("edit_mobile_verify"));
        findViewById(R.id.aeps_cr_submit).setOnClickListener(v -> sendOtp());
    }

    private void sendOtp() {
        // The name is trimmed, so a blank name is rejected here and no request is sent.
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            new MessageHelper().showMessage(rootLayout, "Please enter customer's name!", AepsConstants.SNACK_BAR_COLOR);
            return;
        }
        Dialog dialog = DashboardActivity.progressDialog(this);
        // The OTP body holds only the BC id and the mobile number; the name stays in the field,
        // where getNameInput can reach it.
        ApiClient.getService().resendCustomerOtp(new AepsCustResendOtpBody(SessionData.getInstance().getBcId(),
                getIntent().getStringExtra("edit_mobile_verify"))).enqueue(new CustomerOtpCallback(this, dialog));
    }

    /** Back asks whether to check another mobile number instead. */
    @Override
    public void onBackPressed() {
        // Back does not call super, so the screen stays open unless one of the dialog's listeners
        // closes it.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.aeps_dialog_message);
        ((TextView) dialog.findViewById(R.id.aeps_dialog_message)).setText(R.string.aeps_change_mobile_question);
        dialog.findViewById(R.id.aeps_dialog_ok).setOnClickListener(new CustomerRegisterVerifyListener(this, dialog));
        dialog.findViewById(R.id.aeps_dialog_cancel).setOnClickListener(new CustomerRegisterDismissListener(this, dialog));
        dialog.show();
    }

    public static View getRootLayout(CustomerRegisterActivity a) {
        return a.rootLayout;
    }

    public static Context getContext(CustomerRegisterActivity a) {
        return a;
    }

    public static EditText getNameInput(CustomerRegisterActivity a) {
        return a.nameInput;
    }
}
