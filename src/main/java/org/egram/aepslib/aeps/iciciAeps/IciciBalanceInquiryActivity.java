/*
 * Listener and callback classes outside the file are given the activity and reach its private
 * views and state through the static accessors. The bank picker's result (request 100) and the RD
 * service's result both come back through onActivityResult. The first fills in the bank; the
 * second builds the mini-statement or balance body, fills it from the capture and sends it. Submit
 * stays disabled until validateForm sees a full Aadhaar number and a chosen bank.
 */
package org.egram.aepslib.aeps.iciciAeps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.R;
import org.egram.aepslib.aeps.RdCapture;
import org.egram.aepslib.apiService.ApiClient;
import org.egram.aepslib.apiService.Body.AepsBalInquiryScanBody;
import org.egram.aepslib.apiService.Body.AepsMiniStatementBody;

import maha.AepsConstants;
import maha.IciciAadhaarValidateClickListener;
import maha.IciciBalanceDismissListener;
import maha.IciciBalanceInquiryCallback;
import maha.IciciBalanceInquiryCallback2;
import maha.IciciBalanceInquiryClickListener;
import maha.IciciBankSelectClickListener;
import maha.IciciBottomSheetCloseListener;
import maha.IciciCardNumberWatcher;
import maha.IciciDialogDismissListener;
import maha.IciciSheetDismissListener;
import maha.IciciToggleCheckListener;
import maha.MessageHelper;
import maha.SessionData;

/**
 * ICICI's balance enquiry and, when the extra "TransactionType" is IciciMiniStatementActivity,
 * its mini statement: Aadhaar number and bank, a confirmation, the fingerprint, then the receipt
 * or the statement.
 */
public class IciciBalanceInquiryActivity extends AppCompatActivity {
    private View rootLayout;
    private EditText aadharInput;
    private TextView bankNameView, customerNameView;
    private Button submitButton;
    /**
     * 0 until a bank comes back from the picker, then 1; validateForm only checks that it is not
     * 0.
     */
    private int selectedBank;
    /**
     * The IIN goes into the capture body; the image URL is only kept for getBankImageUrl.
     */
    private String bankIin, bankImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_icici_balance);
        rootLayout = findViewById(R.id.aeps_ib_root);
        aadharInput = findViewById(R.id.aeps_ib_aadhar);
        bankNameView = findViewById(R.id.aeps_ib_bank);
        customerNameView = findViewById(R.id.aeps_ib_customer);
        submitButton = findViewById(R.id.aeps_ib_submit);
        customerNameView.setText(getIntent().getStringExtra("customerName"));
        if (isMiniStatement()) {
            ((TextView) findViewById(R.id.aeps_ib_title)).setText(R.string.aeps_mini_statement);
        }
        aadharInput.addTextChangedListener(new IciciCardNumberWatcher(this));
        bankNameView.setOnClickListener(new IciciBankSelectClickListener(this));
        submitButton.setOnClickListener(new IciciAadhaarValidateClickListener(this));
        findViewById(R.id.aeps_ib_back).setOnClickListener(new IciciBalanceInquiryClickListener(this));
        // Run once at start so submit begins disabled on an empty form.
        validateForm(this);
    }

    private boolean isMiniStatement() {
        return "IciciMiniStatementActivity".equalsIgnoreCase(getIntent().getStringExtra("TransactionType"));
    }

    /** The Aadhaar number is valid: a confirmation sheet. */
    public void startInquiry() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(R.layout.aeps_sheet_confirm);
        ((TextView) sheet.findViewById(R.id.aeps_sheet_text)).setText(getString(R.string.aeps_confirm_balance,
                aadharInput.getText().toString(), bankNameView.getText().toString()));
        Button confirm = sheet.findViewById(R.id.aeps_sheet_confirm);
        // Starts disabled; only the checkbox listener is handed this button.
        confirm.setEnabled(false);
        ((CheckBox) sheet.findViewById(R.id.aeps_sheet_check)).setOnCheckedChangeListener(new IciciToggleCheckListener(this, confirm));
        confirm.setOnClickListener(new IciciSheetDismissListener(this, sheet));
        sheet.findViewById(R.id.aeps_sheet_cancel).setOnClickListener(new IciciBottomSheetCloseListener(this, sheet));
        sheet.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the bank picker; a cancelled pick or a null result leaves the bank
        // unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            bankNameView.setText(data.getStringExtra("BankName"));
            bankIin = data.getStringExtra("BankIIN");
            bankImageUrl = data.getStringExtra("BankImageUrl");
            selectedBank = 1;
            validateForm(this);
        } else if (requestCode == RdCapture.REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
            String bcId = SessionData.getInstance().getBcId(), mobile = getIntent().getStringExtra("edit_mobile_verify");
            // Spaces are stripped so the body carries the bare 12 digits.
            String aadhar = aadharInput.getText().toString().replace(" ", "");
            if (isMiniStatement()) {
                AepsMiniStatementBody body = new AepsMiniStatementBody(bcId, mobile);
                // On a failed capture captureFailed has already shown the error, so the request is
                // skipped; the progress dialog is only created once the body is filled.
                if (captureFailed(RdCapture.fill(body, data, aadhar, bankIin))) return;
                ApiClient.getService().getMiniStatement(body).enqueue(new IciciBalanceInquiryCallback(this, DashboardActivity.progressDialog(this)));
            } else {
                AepsBalInquiryScanBody body = new AepsBalInquiryScanBody(bcId, mobile);
                if (captureFailed(RdCapture.fill(body, data, aadhar, bankIin))) return;
                ApiClient.getService().getBalanceInquiry(body).enqueue(new IciciBalanceInquiryCallback2(this, DashboardActivity.progressDialog(this)));
            }
        }
    }

    /**
     * Shows RdCapture's error in an alert and returns true when there is one; null means the body
     * was filled.
     */
    private boolean captureFailed(String error) {
        if (error != null) {
            new AlertDialog.Builder(this).setMessage(error).setPositiveButton(android.R.string.ok, new IciciDialogDismissListener(this)).show();
        }
        return error != null;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back shows the home dialog instead of closing the screen.
        new MessageHelper().showHomeDialog(this);
    }

    public static View getRootLayout(IciciBalanceInquiryActivity a) {
        return a.rootLayout;
    }

    /** Where the messages of the server's replies show. */
    public static View getDialogContext(IciciBalanceInquiryActivity a) {
        return a.rootLayout;
    }

    /**
     * This, getAppContext and getContext all return the activity itself.
     */
    public static Context getActivityContext(IciciBalanceInquiryActivity a) {
        return a;
    }

    public static Context getAppContext(IciciBalanceInquiryActivity a) {
        return a;
    }

    public static Context getContext(IciciBalanceInquiryActivity a) {
        return a;
    }

    public static EditText getAadharInput(IciciBalanceInquiryActivity a) {
        return a.aadharInput;
    }

    public static TextView getBankNameView(IciciBalanceInquiryActivity a) {
        return a.bankNameView;
    }

    /**
     * Same view as getBankNameView.
     */
    public static TextView getBankNameInput(IciciBalanceInquiryActivity a) {
        return a.bankNameView;
    }

    public static TextView getCustomerNameView(IciciBalanceInquiryActivity a) {
        return a.customerNameView;
    }

    /**
     * Same view as getCustomerNameView.
     */
    public static TextView getCustomerNameInput(IciciBalanceInquiryActivity a) {
        return a.customerNameView;
    }

    public static String getBankImageUrl(IciciBalanceInquiryActivity a) {
        return a.bankImageUrl;
    }

    /**
     * The submit button only reflects the new value on the next validateForm call.
     */
    public static void setSelectedBank(IciciBalanceInquiryActivity a, int bank) {
        a.selectedBank = bank;
    }

    /** The submit button waits for the 12 digits and a bank. */
    public static void validateForm(IciciBalanceInquiryActivity a) {
        // "1234 5678 9012" strips to 12 digits and passes once a bank is chosen; 11 digits or
        // selectedBank 0 keep the button disabled.
        a.submitButton.setEnabled(a.aadharInput.getText().toString().replace(" ", "").length() == 12 && a.selectedBank != 0);
    }

    /** Confirmed: the fingerprint. */
    public static void onSheetConfirmed(IciciBalanceInquiryActivity a) {
        // The PID options come from the "IciciPidData" extra; a false return means no app handles
        // the capture action.
        if (!RdCapture.start(a, a.getIntent().getStringExtra("IciciPidData"))) {
            new AlertDialog.Builder(a).setMessage(R.string.aeps_no_rd_service)
                    .setPositiveButton(android.R.string.ok, new IciciBalanceDismissListener(a)).show();
        }
    }
}
