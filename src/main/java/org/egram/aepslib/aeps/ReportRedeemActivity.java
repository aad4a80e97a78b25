/*
 * Shows a date-range form and lists the redeem ledger for that range. The range starts at the
 * first of the current month and ends today. Tapping either date opens a picker that writes into
 * the field isToDate names. Search posts the agent id with both field texts and fills the report
 * text from the reply, one line per entry.
 */
package org.egram.aepslib.aeps;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.R;
import org.egram.aepslib.apiService.ApiClient;
import org.egram.aepslib.apiService.Body.AepsRedeemReportBody;

import java.util.Calendar;
import java.util.Locale;

import maha.AepsConstants;
import maha.LedgerResponse;
import maha.MessageHelper;
import maha.ReportDatePickerListener;
import maha.SessionData;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The agent's redeem entries between two dates. */
public class ReportRedeemActivity extends AppCompatActivity {
    /**
     * Read when a picked date is set, not when the picker opens; the to-date tap sets it true, and
     * ReportDatePickerListener is given the activity for the from date.
     */
    public boolean isToDate;
    private View rootLayout;
    private TextView fromDate, toDate, report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_redeem_report);
        rootLayout = findViewById(R.id.aeps_rr_root);
        fromDate = findViewById(R.id.aeps_rr_from);
        toDate = findViewById(R.id.aeps_rr_to);
        report = findViewById(R.id.aeps_rr_report);
        Calendar today = Calendar.getInstance();
        toDate.setText(format(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)));
        // Day 1 of the current month and year, so the default range covers the month so far.
        fromDate.setText(format(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1));
        fromDate.setOnClickListener(new ReportDatePickerListener(this));
        toDate.setOnClickListener(v -> {
            isToDate = true;
            Calendar c = Calendar.getInstance();
            showDatePicker(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), R.style.NumberPickerStyle);
        });
        findViewById(R.id.aeps_rr_search).setOnClickListener(v -> load());
    }

    private static String format(int year, int month, int day) {
        // Calendar months count from 0, so month is shifted by one: month 0 with day 7 becomes
        // "-01-07", and the year is padded to four digits.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }

    /** A date picker for the "to" date when isToDate, else for the "from" date. */
    public void showDatePicker(int year, int month, int day, int theme) {
        // The callback chooses its target field from isToDate at the moment a date is set.
        new DatePickerDialog(this, theme, (picker, y, m, d) -> (isToDate ? toDate : fromDate).setText(format(y, m, d)),
                year, month, day).show();
    }

    private void load() {
        Dialog dialog = DashboardActivity.progressDialog(this);
        // The field texts are sent exactly as shown, in the yyyy-MM-dd form format gives them.
        ApiClient.getService().getRedeemReport(new AepsRedeemReportBody(SessionData.getInstance().getBcId(),
                fromDate.getText().toString(), toDate.getText().toString())).enqueue(new Callback<LedgerResponse>() {
            @Override
            public void onResponse(Call<LedgerResponse> call, Response<LedgerResponse> response) {
                // The progress dialog is closed first on both the response and the failure path.
                dialog.dismiss();
                LedgerResponse body = response.body();
                // Anything but HTTP 200, or a missing body, is a server error, and the previous
                // report text stays.
                if (response.code() != 200 || body == null) {
                    new MessageHelper().showMessage(rootLayout, "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR);
                } else if (body.getData() == null || body.getData().isEmpty()) {
                    // An empty or missing list clears the previous report and shows the server's
                    // message instead.
                    report.setText("");
                    new MessageHelper().showMessage(rootLayout, "" + body.getMessage(), AepsConstants.SNACK_BAR_COLOR);
                } else {
                    StringBuilder lines = new StringBuilder();
                    for (LedgerResponse.LedgerItem item : body.getData()) {
                        // One line per entry: date, redeem type, amount after a rupee sign, fee,
                        // status and reference number, separated by two spaces.
                        lines.append(item.getTxnDate()).append("  ").append(item.getRedeemType()).append("  ₹").append(item.getTxnAmount())
                                .append("  fee ").append(item.getTxnFee()).append("  ").append(item.getStatus())
                                .append("  ref ").append(item.getReferenceNo()).append('\n');
                    }
                    report.setText(lines.toString().trim());
                }
            }

            @Override
            public void onFailure(Call<LedgerResponse> call, Throwable t) {
                dialog.dismiss();
                // A network failure leaves the previous report in place.
                new MessageHelper().showMessage(rootLayout, "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
            }
        });
    }
}
