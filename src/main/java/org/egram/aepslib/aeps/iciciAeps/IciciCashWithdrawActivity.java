/*
 * Listener and callback classes outside the file hold the activity and use its static accessors.
 * The amount watcher reruns validateInputs on every change. The bank picker (request 100) and the
 * RD service both report back through onActivityResult: the first sets the bank, and the second
 * fills a cash-withdrawal body with the typed amount and sends it. getMinAmount and getMaxAmount
 * turn the session's configured limits into floats, with fallbacks.
 */
package org.egram.aepslib.aeps.iciciAeps;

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
import org.egram.aepslib.aeps.RdCapture;
import org.egram.aepslib.apiService.ApiClient;
import org.egram.aepslib.apiService.Body.AepsCashWithdrawScanBody;

import maha.AadharTextWatcher2;
import maha.AepsConstants;
import maha.BankSelectionOpenListener;
import maha.BottomSheetConfirmListener;
import maha.BottomSheetDismissListener;
import maha.IciciCashWithdrawCallback;
import maha.IciciCashWithdrawDismissListener;
import maha.IciciCashWithdrawErrorDismissListener;
import maha.IciciCheckboxListener;
import maha.IciciWithdrawClickListener;
import maha.MessageHelper;
import maha.SessionData;
import maha.WithdrawClickListener;

/**
 * ICICI's cash withdrawal: Aadhaar number, bank and amount, a confirmation, the fingerprint, then
 * the receipt.
 */
public class IciciCashWithdrawActivity extends AppCompatActivity {
    private RelativeLayout parentLayout;
    private EditText aadharInput, amountInput;
    private TextView bankNameView, customerNameView;
    private Button submitButton;
    /**
     * 0 until the picker returns a bank, then 1; validateInputs only tests that it is not 0.
     */
    private int selectedBankIndex;
    private String bankIin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_icici_cash);
        parentLayout = findViewById(R.id.aeps_ic_root);
        aadharInput = findViewById(R.id.aeps_ic_aadhar);
        amountInput = findViewById(R.id.aeps_ic_amount);
        bankNameView = findViewById(R.id.aeps_ic_bank);
        customerNameView = findViewById(R.id.aeps_ic_customer);
        submitButton = findViewById(R.id.aeps_ic_submit);
        customerNameView.setText(getIntent().getStringExtra("customerName"));
        aadharInput.addTextChangedListener(new AadharTextWatcher2(this));
        // Revalidates on every keystroke so the submit button follows the amount field.
        amountInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { validateInputs(IciciCashWithdrawActivity.this); }
            public void afterTextChanged(Editable s) { }
        });
        bankNameView.setOnClickListener(new BankSelectionOpenListener(this));
        submitButton.setOnClickListener(new WithdrawClickListener(this));
        findViewById(R.id.aeps_ic_back).setOnClickListener(new IciciWithdrawClickListener(this));
        // Run once at start so submit is disabled on an empty form.
        validateInputs(this);
    }

    /** Amount and Aadhaar number are valid: a confirmation sheet. */
    public void proceedTransaction() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(R.layout.aeps_sheet_confirm);
        ((TextView) sheet.findViewById(R.id.aeps_sheet_text)).setText(getString(R.string.aeps_confirm_withdraw,
                amountInput.getText().toString(), aadharInput.getText().toString(), bankNameView.getText().toString()));
        Button confirm = sheet.findViewById(R.id.aeps_sheet_confirm);
        // Starts disabled; only the checkbox listener is handed this button.
        confirm.setEnabled(false);
        ((CheckBox) sheet.findViewById(R.id.aeps_sheet_check)).setOnCheckedChangeListener(new IciciCheckboxListener(this, confirm));
        confirm.setOnClickListener(new BottomSheetConfirmListener(this, sheet));
        sheet.findViewById(R.id.aeps_sheet_cancel).setOnClickListener(new BottomSheetDismissListener(this, sheet));
        sheet.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the bank picker; a cancelled pick or a null result leaves the bank as it
        // was.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            bankNameView.setText(data.getStringExtra("BankName"));
            bankIin = data.getStringExtra("BankIIN");
            selectedBankIndex = 1;
            validateInputs(this);
        } else if (requestCode == RdCapture.REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The amount is sent as typed, not parsed.
            AepsCashWithdrawScanBody body = new AepsCashWithdrawScanBody(SessionData.getInstance().getBcId(),
                    getIntent().getStringExtra("edit_mobile_verify"), amountInput.getText().toString());
            // The Aadhaar number goes to fill with its spaces stripped.
            String error = RdCapture.fill(body, data, aadharInput.getText().toString().replace(" ", ""), bankIin);
            if (error != null) {
                new AlertDialog.Builder(this).setMessage(error)
                        .setPositiveButton(android.R.string.ok, new IciciCashWithdrawErrorDismissListener(this)).show();
                // The request is skipped, and no progress dialog is opened on this path.
                return;
            }
            Dialog dialog = DashboardActivity.progressDialog(this);
            ApiClient.getService().getCashWithdrawal(body).enqueue(new IciciCashWithdrawCallback(this, dialog));
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back shows the home dialog rather than closing the screen.
        new MessageHelper().showHomeDialog(this);
    }

    /**
     * Any RuntimeException gives the fallback, which covers NumberFormatException and the
     * NullPointerException thrown for null: "500" becomes 500.0, while "abc" or null return
     * otherwise.
     */
    private static float amount(String value, float otherwise) {
        try {
            return Float.parseFloat(value);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    public static RelativeLayout getParentLayout(IciciCashWithdrawActivity a) {
        return a.parentLayout;
    }

    /**
     * Same layout as getParentLayout, typed as View.
     */
    public static View getRootLayout(IciciCashWithdrawActivity a) {
        return a.parentLayout;
    }

    /**
     * This and getContext both return the activity itself.
     */
    public static Context getActivityContext(IciciCashWithdrawActivity a) {
        return a;
    }

    public static Context getContext(IciciCashWithdrawActivity a) {
        return a;
    }

    public static EditText getAadharEditText(IciciCashWithdrawActivity a) {
        return a.aadharInput;
    }

    public static EditText getAmountEditText(IciciCashWithdrawActivity a) {
        return a.amountInput;
    }

    public static TextView getBankNameView(IciciCashWithdrawActivity a) {
        return a.bankNameView;
    }

    public static TextView getCustomerNameView(IciciCashWithdrawActivity a) {
        return a.customerNameView;
    }

    /** The configured minimum amount (0 when the configuration has none). */
    public static float getMinAmount(IciciCashWithdrawActivity a) {
        // A missing or unparseable minimum falls back to 0, so no positive amount is below it.
        return amount(SessionData.getInstance().getMinAmount(), 0);
    }

    /** The configured maximum amount (no limit when the configuration has none). */
    public static float getMaxAmount(IciciCashWithdrawActivity a) {
        // With no configured value, null for example, every float amount is at most
        // Float.MAX_VALUE.
        return amount(SessionData.getInstance().getMaxAmount(), Float.MAX_VALUE);
    }

    /**
     * The submit button only reflects the new value on the next validateInputs call.
     */
    public static void setSelectedBankIndex(IciciCashWithdrawActivity a, int index) {
        a.selectedBankIndex = index;
    }

    /**
     * Only revalidates the form.
     */
    public static void loadBankInfo(IciciCashWithdrawActivity a) {
        validateInputs(a);
    }

    /** The submit button waits for the 12 digits, a bank and an amount. */
    public static void validateInputs(IciciCashWithdrawActivity a) {
        // "1234 5678 9012", a chosen bank and an amount of "1" enable submit; the amount is only
        // checked for being non-empty here, not against the limits.
        a.submitButton.setEnabled(a.aadharInput.getText().toString().replace(" ", "").length() == 12 && a.selectedBankIndex != 0
                && a.amountInput.length() > 0);
    }

    /** The confirmation sheet's confirm: the fingerprint. */
    public static void clearFields(IciciCashWithdrawActivity a) {
        // The "pidData" extra wins when present; "IciciPidData" is only used when it is absent.
        String pidOptions = a.getIntent().getStringExtra("pidData") != null
                ? a.getIntent().getStringExtra("pidData") : a.getIntent().getStringExtra("IciciPidData");
        // False means no app handles the capture action, so an alert shows instead.
        if (!RdCapture.start(a, pidOptions)) {
            new AlertDialog.Builder(a).setMessage(R.string.aeps_no_rd_service)
                    .setPositiveButton(android.R.string.ok, new IciciCashWithdrawDismissListener(a)).show();
        }
    }
}
