/*
 * Collects an Aadhaar number, bank and amount for a cash withdrawal, checks them, asks for
 * confirmation on a sheet, captures a fingerprint, and sends the withdrawal. validateForm enables
 * submit only with twelve digits and a chosen bank. submit then checks, in order, the amount range
 * from SessionData, the Aadhaar number and the bank before the sheet opens. Confirmation leads to
 * confirmWithdraw, which starts the capture. onActivityResult handles both the bank picker
 * (request 100) and the capture result. The bank state is kept in two fields: picker results set
 * selectedBankId and bankIin together, while setSelectedBankId changes only the id.
 */
package org.egram.aepslib.aeps;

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
import org.egram.aepslib.apiService.ApiClient;
import org.egram.aepslib.apiService.Body.AepsCashWithdrawScanBody;

import maha.ActionClickListener;
import maha.AepsConstants;
import maha.BankSelectionClickListener2;
import maha.CardNumberFormatWatcher;
import maha.CashWithdrawConfirmListener;
import maha.CashWithdrawDismissListener;
import maha.CashWithdrawDismissListener2;
import maha.CashWithdrawReceiptCallback;
import maha.ConfirmCheckListener;
import maha.DismissDialogListener;
import maha.MessageHelper;
import maha.SessionData;
import maha.ValidationUtils;

/**
 * The default bank's cash withdrawal: Aadhaar number, bank and amount, a confirmation, the
 * fingerprint, then the receipt.
 */
public class CashWithdrawActivity extends AppCompatActivity {
    private View rootLayout;
    private EditText cardNumberInput, amountInput;
    private TextView bankView, customerNameView;
    private Button submitButton;
    /**
     * Zero means no bank is chosen; a picker result sets it to 1, so the value only marks that a
     * bank was picked.
     */
    private int selectedBankId;
    private String bankIin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_cash_withdraw);
        rootLayout = findViewById(R.id.aeps_cw_root);
        cardNumberInput = findViewById(R.id.aeps_cw_aadhar);
        amountInput = findViewById(R.id.aeps_cw_amount);
        bankView = findViewById(R.id.aeps_cw_bank);
        customerNameView = findViewById(R.id.aeps_cw_customer);
        submitButton = findViewById(R.id.aeps_cw_submit);
        customerNameView.setText(getIntent().getStringExtra("customerName"));
        cardNumberInput.addTextChangedListener(new CardNumberFormatWatcher(this));
        bankView.setOnClickListener(new BankSelectionClickListener2(this));
        findViewById(R.id.aeps_cw_back).setOnClickListener(new ActionClickListener(this));
        submitButton.setOnClickListener(v -> submit());
        // Running this once at start leaves the button disabled on the empty form.
        validateForm(this);
    }

    private void submit() {
        String aadhar = cardNumberInput.getText().toString().replace(" ", "");
        String amount = amountInput.getText().toString();
        // A session limit that is missing or does not parse becomes 0 for the minimum or
        // Float.MAX_VALUE for the maximum, so that side of the range stops limiting.
        float min = parse(SessionData.getInstance().getMinAmount(), 0), max = parse(SessionData.getInstance().getMaxAmount(), Float.MAX_VALUE);
        // Empty or non-numeric text gives -1, which falls below a minimum of 0 or more. With min
        // "100" and max "10000", an amount of "50" and an amount of "abc" both open the range
        // dialog.
        float value = parse(amount, -1);
        if (value < min || value > max) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.aeps_amount_range, SessionData.getInstance().getMinAmount(),
                    SessionData.getInstance().getMaxAmount())).setPositiveButton(android.R.string.ok, new CashWithdrawDismissListener(this)).show();
        } else if (!ValidationUtils.isValidAadhar(aadhar)) {
            // The Aadhaar number is checked only after the amount passes, so a range error is
            // shown first.
            new MessageHelper().showMessage(rootLayout, "Please enter valid Aadhar Number!", AepsConstants.SNACK_BAR_COLOR);
        } else if (selectedBankId == 0) {
            new MessageHelper().showMessage(rootLayout, AepsConstants.BANK_NOT_SELECTED_MESSAGE, AepsConstants.SNACK_BAR_COLOR);
        } else {
            BottomSheetDialog sheet = new BottomSheetDialog(this);
            sheet.setContentView(R.layout.aeps_sheet_confirm);
            ((TextView) sheet.findViewById(R.id.aeps_sheet_text)).setText(getString(R.string.aeps_confirm_withdraw,
                    amount, cardNumberInput.getText().toString(), bankView.getText().toString()));
            Button confirm = sheet.findViewById(R.id.aeps_sheet_confirm);
            // The confirm button starts disabled; the checkbox listener receives it, so the
            // checkbox decides when it can be pressed.
            confirm.setEnabled(false);
            ((CheckBox) sheet.findViewById(R.id.aeps_sheet_check)).setOnCheckedChangeListener(new ConfirmCheckListener(this, confirm));
            confirm.setOnClickListener(new CashWithdrawConfirmListener(this, sheet));
            // Both sheet buttons get the sheet itself, so their listeners can close it.
            sheet.findViewById(R.id.aeps_sheet_cancel).setOnClickListener(new CashWithdrawDismissListener2(this, sheet));
            sheet.show();
        }
    }

    /**
     * Catching RuntimeException covers NumberFormatException for bad text and NullPointerException
     * for a null string, so both give the fallback value.
     */
    static float parse(String s, float otherwise) {
        try {
            return Float.parseFloat(s);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            bankView.setText(data.getStringExtra("BankName"));
            bankIin = data.getStringExtra("BankIIN");
            // Any picked bank sets the id to 1; the actual bank is identified by bankIin.
            selectedBankId = 1;
            // The form is checked again, because choosing a bank can be the last condition that
            // enables submit.
            validateForm(this);
        } else if (requestCode == RdCapture.REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The amount is sent as the typed text, not as the parsed float.
            AepsCashWithdrawScanBody body = new AepsCashWithdrawScanBody(SessionData.getInstance().getBcId(),
                    getIntent().getStringExtra("edit_mobile_verify"), amountInput.getText().toString());
            String error = RdCapture.fill(body, data, cardNumberInput.getText().toString().replace(" ", ""), bankIin);
            if (error != null) {
                // After a failed fill the request is skipped; the listener gets the activity to
                // handle the dismissal.
                new AlertDialog.Builder(this).setMessage(error).setPositiveButton(android.R.string.ok, new DismissDialogListener(this)).show();
                return;
            }
            Dialog dialog = DashboardActivity.progressDialog(this);
            ApiClient.getService().getCashWithdrawalSdk(body).enqueue(new CashWithdrawReceiptCallback(this, dialog));
        }
    }

    @Override
    public void onBackPressed() {
        new MessageHelper().showHomeDialog(this);
    }

    public static View getRootLayout(CashWithdrawActivity a) {
        return a.rootLayout;
    }

    public static Context getActivityContext(CashWithdrawActivity a) {
        return a;
    }

    public static EditText getCardNumberEditText(CashWithdrawActivity a) {
        return a.cardNumberInput;
    }

    public static TextView getBankNameView(CashWithdrawActivity a) {
        return a.bankView;
    }

    public static TextView getBankTextView(CashWithdrawActivity a) {
        return a.bankView;
    }

    public static TextView getCustomerNameView(CashWithdrawActivity a) {
        return a.customerNameView;
    }

    public static void setSelectedBankId(CashWithdrawActivity a, int id) {
        a.selectedBankId = id;
    }

    /** The submit button waits for the 12 digits and a bank. */
    public static void validateForm(CashWithdrawActivity a) {
        // Both the twelve-digit count (spaces removed) and a nonzero bank id are needed; either
        // one alone leaves the button disabled.
        a.submitButton.setEnabled(a.cardNumberInput.getText().toString().replace(" ", "").length() == 12
                && a.selectedBankId != 0);
    }

    /** Confirmed: the fingerprint. */
    public static void confirmWithdraw(CashWithdrawActivity a) {
        // Unlike the balance enquiry, a failed launch is reported in a snackbar rather than a
        // dialog.
        if (!RdCapture.start(a, a.getIntent().getStringExtra("pidData"))) {
            new MessageHelper().showMessage(a.rootLayout, a.getString(R.string.aeps_no_rd_service), AepsConstants.SNACK_BAR_COLOR);
        }
    }
}
