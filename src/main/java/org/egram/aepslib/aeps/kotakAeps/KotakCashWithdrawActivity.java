/*
 * Runs a cash withdrawal. onAadharChanged gates the submit button on the Aadhaar number, the bank
 * and the amount, and it runs after every change to them. The submit listener leads to proceed and
 * its confirmation sheet, and confirmWithdrawal starts the RD fingerprint capture.
 * onActivityResult then fills a KotakAepsCashWithdrawScanBody, with the typed amount, and sends
 * it. bankIin is set only by a successful bank pick (request 100) and is cleared on each tap of
 * the bank field. getMinAmount and getMaxAmount read limits from SessionData and fall back to no
 * bound when a limit can't be parsed.
 */
package org.egram.aepslib.aeps.kotakAeps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.R;
import org.egram.aepslib.aeps.BankSelectionActivity;
import org.egram.aepslib.aeps.RdCapture;
import org.egram.aepslib.apiService.ApiClient;
import org.egram.aepslib.apiService.Body.KotakAepsCashWithdrawScanBody;

import maha.AepsConstants;
import maha.KotakCardNumberWatcher;
import maha.KotakCashWithdrawCallback;
import maha.KotakCashWithdrawCheckListener;
import maha.KotakCashWithdrawDismissListener;
import maha.KotakCashWithdrawDismissListener2;
import maha.KotakCashWithdrawSheetCancelListener;
import maha.KotakCashWithdrawSheetConfirmListener;
import maha.KotakCashWithdrawSubmitListener;
import maha.MessageHelper;
import maha.SessionData;

/**
 * Kotak's cash withdrawal: Aadhaar number, bank and amount, a confirmation, the fingerprint, then
 * the receipt.
 */
public class KotakCashWithdrawActivity extends AppCompatActivity {
    private RelativeLayout parentLayout;
    private EditText aadharInput, amountInput;
    private TextView bankNameView;
    private Button submitButton;
    /**
     * IIN of the chosen bank, null until a pick succeeds; onAadharChanged keeps submit disabled
     * while it is null.
     */
    private String bankIin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_kotak_cash);
        parentLayout = findViewById(R.id.aeps_kc_root);
        aadharInput = findViewById(R.id.aeps_kc_aadhar);
        amountInput = findViewById(R.id.aeps_kc_amount);
        bankNameView = findViewById(R.id.aeps_kc_bank);
        submitButton = findViewById(R.id.aeps_kc_submit);
        ((TextView) findViewById(R.id.aeps_kc_customer)).setText(getIntent().getStringExtra("customerName"));
        aadharInput.addTextChangedListener(new KotakCardNumberWatcher(this));
        amountInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            // Every amount edit re-runs the submit check, the same check that onCreate and the
            // bank result run.
            public void onTextChanged(CharSequence s, int start, int before, int count) { onAadharChanged(KotakCashWithdrawActivity.this); }
            public void afterTextChanged(Editable s) { }
        });
        bankNameView.setOnClickListener(v -> {
            // Cleared before the picker opens, and the check right after disables submit at once,
            // so cancelling the picker leaves neither a bank nor an enabled submit.
            bankIin = null;
            bankNameView.setText(R.string.aeps_select_bank);
            startActivityForResult(new Intent(this, BankSelectionActivity.class), 100);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            onAadharChanged(this);
        });
        submitButton.setOnClickListener(new KotakCashWithdrawSubmitListener(this));
        // Runs once at start so submit begins disabled: with empty fields the length test 0 >= 12
        // fails.
        onAadharChanged(this);
    }

    /** Amount and Aadhaar number are valid: a confirmation sheet. */
    public void proceed() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(R.layout.aeps_sheet_confirm);
        ((TextView) sheet.findViewById(R.id.aeps_sheet_text)).setText(getString(R.string.aeps_confirm_withdraw,
                amountInput.getText().toString(), aadharInput.getText().toString(), bankNameView.getText().toString()));
        Button confirm = sheet.findViewById(R.id.aeps_sheet_confirm);
        // Confirm starts disabled; only the checkbox listener enables it.
        confirm.setEnabled(false);
        ((CheckBox) sheet.findViewById(R.id.aeps_sheet_check)).setOnCheckedChangeListener(new KotakCashWithdrawCheckListener(this, confirm));
        confirm.setOnClickListener(new KotakCashWithdrawSheetConfirmListener(this, sheet));
        sheet.findViewById(R.id.aeps_sheet_cancel).setOnClickListener(new KotakCashWithdrawSheetCancelListener(this, sheet));
        sheet.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            bankNameView.setText(data.getStringExtra("BankName"));
            bankIin = data.getStringExtra("BankIIN");
            // A new bank may complete the three conditions and enable submit.
            onAadharChanged(this);
        } else if (requestCode == RdCapture.REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The amount goes into the body as the raw typed text, not as a parsed number.
            KotakAepsCashWithdrawScanBody body = new KotakAepsCashWithdrawScanBody(SessionData.getInstance().getBcId(),
                    getIntent().getStringExtra("edit_mobile_verify"), amountInput.getText().toString());
            // Spaces are stripped from the Aadhaar number; fill returns an error message when the
            // capture result can't be used and null when the body is ready.
            String error = RdCapture.fill(body, data, aadharInput.getText().toString().replace(" ", ""), bankIin);
            if (error != null) {
                new AlertDialog.Builder(this).setMessage(error)
                        .setPositiveButton(android.R.string.ok, new KotakCashWithdrawDismissListener2(this)).show();
                return;
            }
            Dialog dialog = DashboardActivity.progressDialog(this);
            // The progress dialog is handed to the callback, which runs on the main thread through
            // ApiClient's executor.
            ApiClient.getService().getKotakCashWithdrawal(body).enqueue(new KotakCashWithdrawCallback(this, dialog));
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly; the home dialog takes
        // over.
        new MessageHelper().showHomeDialog(this);
    }

    /**
     * Parses a limit and returns otherwise for any text that Float.parseFloat rejects; catching
     * RuntimeException also covers null, on which parseFloat throws NullPointerException. For
     * example "500" gives 500.0, while "abc" or null gives otherwise.
     */
    private static float amount(String value, float otherwise) {
        try {
            return Float.parseFloat(value);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    public static RelativeLayout getParentLayout(KotakCashWithdrawActivity a) {
        return a.parentLayout;
    }

    public static View getRootLayout(KotakCashWithdrawActivity a) {
        return a.parentLayout;
    }

    public static Context getActivityContext(KotakCashWithdrawActivity a) {
        return a;
    }

    public static EditText getAadharInput(KotakCashWithdrawActivity a) {
        return a.aadharInput;
    }

    public static EditText getAmountInput(KotakCashWithdrawActivity a) {
        return a.amountInput;
    }

    public static TextView getBankNameView(KotakCashWithdrawActivity a) {
        return a.bankNameView;
    }

    /**
     * Falls back to 0, so an unreadable minimum sets no lower bound.
     */
    public static float getMinAmount(KotakCashWithdrawActivity a) {
        return amount(SessionData.getInstance().getMinAmount(), 0);
    }

    /**
     * Falls back to Float.MAX_VALUE, so an unreadable maximum sets no upper bound.
     */
    public static float getMaxAmount(KotakCashWithdrawActivity a) {
        return amount(SessionData.getInstance().getMaxAmount(), Float.MAX_VALUE);
    }

    /** The submit button waits for the Aadhaar number, a bank and an amount. */
    public static void onAadharChanged(KotakCashWithdrawActivity a) {
        // Needs at least 12 characters once spaces are removed, a bank IIN and a non-empty amount.
        // For example "1234 5678 9012" becomes 12 characters and passes, but an empty amount keeps
        // submit off. The amount's value is not compared with the limits here.
        a.submitButton.setEnabled(a.aadharInput.getText().toString().replace(" ", "").length() >= 12 && a.bankIin != null
                && a.amountInput.length() > 0);
    }

    /** Confirmed: the fingerprint. */
    public static void confirmWithdrawal(KotakCashWithdrawActivity a) {
        // A false result means no capture could be started, and the alert replaces the fingerprint
        // step.
        if (!RdCapture.start(a, a.getIntent().getStringExtra("IciciPidData"))) {
            new AlertDialog.Builder(a).setMessage(R.string.aeps_no_rd_service)
                    .setPositiveButton(android.R.string.ok, new KotakCashWithdrawDismissListener(a)).show();
        }
    }
}
