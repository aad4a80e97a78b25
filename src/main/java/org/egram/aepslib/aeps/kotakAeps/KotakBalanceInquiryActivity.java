/*
 * Runs a balance enquiry in stages that share bankIin and the launching intent. A bank picked in
 * BankSelectionActivity (request 100) sets bankIin, and the submit listener leads to
 * confirmInquiry. Its sheet leads to startBalanceInquiry and the RD fingerprint capture, and
 * onActivityResult then fills a KotakAepsBalInquiryScanBody and sends it. Each tap on the bank
 * field clears bankIin, so cancelling a new pick leaves no bank instead of the old one. Static
 * accessors give code that holds only the activity its views and context.
 */
package org.egram.aepslib.aeps.kotakAeps;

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
import org.egram.aepslib.aeps.BankSelectionActivity;
import org.egram.aepslib.aeps.RdCapture;
import org.egram.aepslib.apiService.ApiClient;
import org.egram.aepslib.apiService.Body.KotakAepsBalInquiryScanBody;

import maha.AepsConstants;
import maha.KotakBalanceDismissListener;
import maha.KotakBalanceInquiryCallback;
import maha.KotakBalanceInquiryClickListener;
import maha.KotakBalanceInquiryDismissListener;
import maha.KotakBottomSheetCancelListener;
import maha.KotakBottomSheetOkListener;
import maha.KotakCheckedChangeListener;
import maha.MessageHelper;
import maha.SessionData;

/**
 * Kotak's balance enquiry: Aadhaar number or Virtual ID and bank, a confirmation, the
 * fingerprint, then the receipt.
 */
public class KotakBalanceInquiryActivity extends AppCompatActivity {
    private View rootLayout;
    private EditText aadharInput;
    private TextView bankNameView;
    /**
     * IIN of the chosen bank; it is null until a bank pick returns one, and confirmInquiry stops
     * with a snackbar while it is null.
     */
    private String bankIin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_kotak_balance);
        rootLayout = findViewById(R.id.aeps_kb_root);
        aadharInput = findViewById(R.id.aeps_kb_aadhar);
        bankNameView = findViewById(R.id.aeps_kb_bank);
        ((TextView) findViewById(R.id.aeps_kb_customer)).setText(getIntent().getStringExtra("customerName"));
        bankNameView.setOnClickListener(v -> {
            // Cleared before the picker opens, so backing out of the picker leaves no bank rather
            // than the previous one.
            bankIin = null;
            bankNameView.setText(R.string.aeps_select_bank);
            // Request code 100 is matched in onActivityResult to read the BankName and BankIIN
            // extras.
            startActivityForResult(new Intent(this, BankSelectionActivity.class), 100);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        });
        findViewById(R.id.aeps_kb_submit).setOnClickListener(new KotakBalanceInquiryClickListener(this));
    }

    /** The number is valid: the bank, then a confirmation sheet. */
    public void confirmInquiry() {
        if (bankIin == null) {
            new MessageHelper().showMessage(rootLayout, AepsConstants.BANK_NOT_SELECTED_MESSAGE, AepsConstants.SNACK_BAR_COLOR);
            return;
        }
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(R.layout.aeps_sheet_confirm);
        ((TextView) sheet.findViewById(R.id.aeps_sheet_text)).setText(getString(R.string.aeps_confirm_balance,
                aadharInput.getText().toString(), bankNameView.getText().toString()));
        Button confirm = sheet.findViewById(R.id.aeps_sheet_confirm);
        // Confirm starts disabled; only the checkbox listener can turn it on, so the sheet can't
        // be confirmed without ticking the box.
        confirm.setEnabled(false);
        ((CheckBox) sheet.findViewById(R.id.aeps_sheet_check)).setOnCheckedChangeListener(new KotakCheckedChangeListener(this, confirm));
        confirm.setOnClickListener(new KotakBottomSheetOkListener(this, sheet));
        sheet.findViewById(R.id.aeps_sheet_cancel).setOnClickListener(new KotakBottomSheetCancelListener(this, sheet));
        sheet.show();
    }

    /** Confirmed: the fingerprint. */
    public void startBalanceInquiry() {
        // A false result means no capture could be started, and the alert takes the place of the
        // fingerprint step.
        if (!RdCapture.start(this, getIntent().getStringExtra("IciciPidData"))) {
            new AlertDialog.Builder(this).setMessage(R.string.aeps_no_rd_service)
                    .setPositiveButton(android.R.string.ok, new KotakBalanceDismissListener(this)).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data falls through and leaves bankIin at the null set by the
        // click handler.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            bankNameView.setText(data.getStringExtra("BankName"));
            bankIin = data.getStringExtra("BankIIN");
        } else if (requestCode == RdCapture.REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The customer's mobile comes from the launching intent's edit_mobile_verify extra,
            // not from any field on this screen.
            KotakAepsBalInquiryScanBody body = new KotakAepsBalInquiryScanBody(SessionData.getInstance().getBcId(),
                    getIntent().getStringExtra("edit_mobile_verify"));
            // Spaces are stripped so the Aadhaar number goes out as a plain run of characters;
            // fill returns a message when the capture result can't be used and null when the body
            // is ready.
            String error = RdCapture.fill(body, data, aadharInput.getText().toString().replace(" ", ""), bankIin);
            if (error != null) {
                new AlertDialog.Builder(this).setMessage(error)
                        .setPositiveButton(android.R.string.ok, new KotakBalanceInquiryDismissListener(this)).show();
                return;
            }
            // The progress dialog is passed to the callback, which runs on the main thread through
            // ApiClient's executor.
            Dialog dialog = DashboardActivity.progressDialog(this);
            ApiClient.getService().getKotakBalanceInquiry(body).enqueue(new KotakBalanceInquiryCallback(this, dialog));
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; the home dialog takes
        // over.
        new MessageHelper().showHomeDialog(this);
    }

    public View getRootLayout() {
        return rootLayout;
    }

    public EditText getAadharEditText() {
        return aadharInput;
    }

    /**
     * Static accessors for code that holds only the activity; getContext returns the activity
     * itself.
     */
    public static View getRootLayout(KotakBalanceInquiryActivity a) {
        return a.rootLayout;
    }

    public static Context getContext(KotakBalanceInquiryActivity a) {
        return a;
    }

    public static TextView getBankNameInput(KotakBalanceInquiryActivity a) {
        return a.bankNameView;
    }
}
