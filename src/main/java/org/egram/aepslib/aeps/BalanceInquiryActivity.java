/*
 * Collects a customer's Aadhaar number and bank for a balance enquiry, captures a fingerprint, and
 * sends the enquiry to the server. The Aadhaar text watcher gets this activity, and
 * onAadharChanged enables submit only at twelve digits. proceed checks the bank and opens a
 * confirmation sheet, and onSheetConfirmed starts the capture through RdCapture. Both the bank
 * picker's result and the capture's result come back through onActivityResult, which builds and
 * enqueues the request. bankIin is the shared state: it is cleared when the picker opens, set by
 * the picker's result, and needed by both proceed and the request body.
 */
package org.egram.aepslib.aeps;

import android.app.Activity;
import android.app.Dialog;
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
import org.egram.aepslib.apiService.ApiClient;
import org.egram.aepslib.apiService.Body.AepsBalInquiryScanBody;

import maha.AadharTextWatcher;
import maha.AepsConstants;
import maha.BalanceInquiryCallback;
import maha.BalanceInquiryClickListener;
import maha.BalanceInquiryDismissListener;
import maha.BalanceInquiryErrorDismissListener;
import maha.BalanceInquirySheetDismissListener;
import maha.ConfirmCheckChangeListener;
import maha.MessageHelper;
import maha.SessionData;

/**
 * The default bank's balance enquiry: the customer's Aadhaar number and bank, a confirmation, the
 * fingerprint, then the receipt.
 */
public class BalanceInquiryActivity extends AppCompatActivity {
    private View rootLayout;
    private EditText aadharInput;
    private TextView bankNameView, customerNameView;
    private Button submitButton;
    /**
     * Null means no bank is chosen; proceed refuses to go on while it is null, and RdCapture.fill
     * receives it for the request.
     */
    private String bankIin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_balance_inquiry);
        rootLayout = findViewById(R.id.aeps_bi_root);
        aadharInput = findViewById(R.id.aeps_bi_aadhar);
        bankNameView = findViewById(R.id.aeps_bi_bank);
        customerNameView = findViewById(R.id.aeps_bi_customer);
        submitButton = findViewById(R.id.aeps_bi_submit);
        customerNameView.setText(getIntent().getStringExtra("customerName"));
        aadharInput.addTextChangedListener(new AadharTextWatcher(this));
        bankNameView.setOnClickListener(v -> {
            // Clearing the bank before the picker opens means a cancelled pick leaves no bank
            // chosen, because onActivityResult only sets it on RESULT_OK.
            bankIin = null;
            bankNameView.setText(R.string.aeps_select_bank);
            // Request code 100 is the value onActivityResult matches for the picker's answer.
            startActivityForResult(new Intent(this, BankSelectionActivity.class), 100);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        });
        submitButton.setOnClickListener(new BalanceInquiryClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result without an Intent is ignored, so the bank stays unset and proceed keeps
        // refusing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            bankNameView.setText(data.getStringExtra("BankName"));
            bankIin = data.getStringExtra("BankIIN");
        } else if (requestCode == RdCapture.REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The BC id comes from the session singleton and the customer's mobile from the
            // launching intent's "edit_mobile_verify" extra.
            AepsBalInquiryScanBody body = new AepsBalInquiryScanBody(SessionData.getInstance().getBcId(),
                    getIntent().getStringExtra("edit_mobile_verify"));
            // The spaces are stripped first, so a formatted "1234 5678 9012" is passed as
            // "123456789012". A non-null return is an error message.
            String error = RdCapture.fill(body, data, aadharInput.getText().toString().replace(" ", ""), bankIin);
            if (error != null) {
                new AlertDialog.Builder(this).setMessage(error)
                        .setPositiveButton(android.R.string.ok, new BalanceInquiryErrorDismissListener(this)).show();
                // Returning here means no request is sent when the capture data could not fill the
                // body.
                return;
            }
            // The progress dialog is handed to the callback together with the activity, so the
            // reply is handled outside this class.
            Dialog dialog = DashboardActivity.progressDialog(this);
            ApiClient.getService().getBalanceEnquirySdk(body).enqueue(new BalanceInquiryCallback(this, dialog));
        }
    }

    /** The Aadhaar number is valid: the bank, then a confirmation sheet. */
    public void proceed() {
        // This is the only place the bank is checked before the sheet opens; the submit button
        // itself depends only on the Aadhaar length.
        if (bankIin == null) {
            new MessageHelper().showMessage(rootLayout, AepsConstants.BANK_NOT_SELECTED_MESSAGE, AepsConstants.SNACK_BAR_COLOR);
            return;
        }
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(R.layout.aeps_sheet_confirm);
        ((TextView) sheet.findViewById(R.id.aeps_sheet_text)).setText(getString(R.string.aeps_confirm_balance,
                aadharInput.getText().toString(), bankNameView.getText().toString()));
        Button confirm = sheet.findViewById(R.id.aeps_sheet_confirm);
        // The confirm button starts disabled. The checkbox listener is given this button, so the
        // checkbox decides when it can be pressed.
        confirm.setEnabled(false);
        ((CheckBox) sheet.findViewById(R.id.aeps_sheet_check)).setOnCheckedChangeListener(new ConfirmCheckChangeListener(this, confirm));
        confirm.setOnClickListener(new BalanceInquirySheetDismissListener(this, sheet));
        sheet.show();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the screen stays open unless the home dialog closes it.
        new MessageHelper().showHomeDialog(this);
    }

    public static View getRootLayout(BalanceInquiryActivity a) {
        return a.rootLayout;
    }

    public static EditText getAadharInput(BalanceInquiryActivity a) {
        return a.aadharInput;
    }

    public static TextView getBankNameView(BalanceInquiryActivity a) {
        return a.bankNameView;
    }

    public static TextView getCustomerNameView(BalanceInquiryActivity a) {
        return a.customerNameView;
    }

    /** The submit button waits for the 12 digits. */
    public static void onAadharChanged(BalanceInquiryActivity a) {
        // Spaces are removed before counting. "1234 5678 9012" is 14 characters but 12 digits, so
        // it enables the button, while 11 digits disable it again.
        a.submitButton.setEnabled(a.aadharInput.getText().toString().replace(" ", "").length() == 12);
    }

    /** Confirmed: the fingerprint. */
    public static void onSheetConfirmed(BalanceInquiryActivity a) {
        // A false return means the capture could not be launched; the dialog's listener gets the
        // activity to handle the dismissal.
        if (!RdCapture.start(a, a.getIntent().getStringExtra("pidData"))) {
            new AlertDialog.Builder(a).setMessage(R.string.aeps_no_rd_service)
                    .setPositiveButton(android.R.string.ok, new BalanceInquiryDismissListener(a)).show();
        }
    }
}
