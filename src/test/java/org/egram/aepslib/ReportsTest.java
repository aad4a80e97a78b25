/*
 * Drives the AEPS dashboard through Robolectric against the AepsServer held by the test base. It
 * fills the server with transactions or redeem entries, opens the dashboard, then follows each
 * started Intent into the next activity and checks what that activity shows. Both tests rely on
 * this order: dashboard first, then the list or report, then the receipt, because each activity is
 * opened from the Intent the one before it started.
 */
package org.egram.aepslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.egram.aepslib.aeps.IciciKotakAllTransaction;
import org.egram.aepslib.aeps.IciciKotakAllTxnReceiptActivity;
import org.egram.aepslib.aeps.ReportRedeemActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import aepsserver.AepsServer;

/** The last transactions with their receipts, and the redeem report. */
public class ReportsTest extends AepsTestBase {

    /**
     * Appends one successful cash withdrawal for BC1001 to server.txns, and only pipe, rrn and
     * amount vary between calls. The id is the list size plus one, so three calls give ids 1, 2
     * and 3 in insertion order. The stan is the rrn with a leading "1", for example 1333 for rrn
     * 333.
     */
    private void txn(String pipe, String rrn, String amount) {
        AepsServer.Txn t = new AepsServer.Txn();
        t.id = "" + (server.txns.size() + 1);
        t.bcId = "BC1001";
        t.pipe = pipe;
        t.type = "CW";
        t.aadhaar = AADHAAR;
        t.iin = SBI;
        t.bankName = "State Bank of India";
        t.mobile = "9123456780";
        t.customerName = "Ravi Kumar";
        t.rrn = rrn;
        t.stan = "1" + rrn;
        t.date = "2026-12-10 11:00:00";
        t.status = "Success";
        t.amount = new BigDecimal(amount);
        t.balance = BigDecimal.ZERO;
        server.txns.add(t);
    }

    @Test
    public void lastKotakTransactionsOpenTheirReceipt() {
        // Two of the three rows are Kotak, so the filtered list must hold 2. The Icici row in the
        // middle shows that the pipe decides which rows appear, not their position.
        txn("Kotak", "111", "700");
        txn("Icici", "222", "800");
        txn("Kotak", "333", "900");
        DashboardActivity d = dashboard();
        click(d, R.id.aeps_dash_kotak_txns);
        Intent toList = nextStarted(d);
        assertEquals("Kotak", toList.getStringExtra("AepsTopTxn"));
        IciciKotakAllTransaction list = open(IciciKotakAllTransaction.class, toList);
        RecyclerView rows = list.findViewById(R.id.aeps_tx_list);
        // The adapter is polled for instead of being assumed present as soon as the activity
        // opens.
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        // RecyclerView creates view holders only during layout, so the test measures and lays it
        // out by hand. Without this, findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Position 0 is the Kotak row added last (rrn 333, amount 900), so the list shows the
        // newest transaction first.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.aeps_tx_item_receipt).performClick();
        Intent toReceipt = nextStarted(list);
        assertEquals(IciciKotakAllTxnReceiptActivity.class.getName(), toReceipt.getComponent().getClassName());
        assertEquals("333", toReceipt.getStringExtra("rrn"));
        assertEquals("900", toReceipt.getStringExtra("amount"));
        assertEquals("Kotak", toReceipt.getStringExtra("AepsTopTxn"));
        IciciKotakAllTxnReceiptActivity receipt = open(IciciKotakAllTxnReceiptActivity.class, toReceipt);
        assertTrue(((TextView) receipt.findViewById(R.id.aeps_receipt_text)).getText().toString().contains("rrn: 333"));
    }

    @Test
    public void redeemReportShowsTheEntriesBetweenTheDates() {
        server.addRedeem("BC1001", "2026-11-02", "Bank", "1500", "5", "Settled");
        server.addRedeem("BC1001", "2026-11-20", "Wallet", "400", "0", "Settled");
        server.addRedeem("BC1001", "2026-10-30", "Bank", "999", "5", "Settled");
        DashboardActivity d = dashboard();
        click(d, R.id.aeps_dash_redeem);
        ReportRedeemActivity report = open(ReportRedeemActivity.class, nextStarted(d));
        // DatePicker months start at zero, so month 10 here appears as month 11 in the field,
        // which the next assertion checks.
        pickDate(report, R.id.aeps_rr_from, 2026, 10, 1);
        pickDate(report, R.id.aeps_rr_to, 2026, 10, 30);
        assertEquals("2026-11-01", ((TextView) report.findViewById(R.id.aeps_rr_from)).getText().toString());
        click(report, R.id.aeps_rr_search);
        TextView lines = report.findViewById(R.id.aeps_rr_report);
        waitFor(() -> lines.getText().length() > 0);
        assertTrue(lines.getText().toString().contains("2026-11-02  Bank  ₹1500"));
        assertTrue(lines.getText().toString().contains("2026-11-20  Wallet  ₹400"));
        // The third entry falls before the from date, so its amount 999 must not appear anywhere
        // in the report.
        assertFalse(lines.getText().toString().contains("999"));
    }

    /**
     * Clicking the field opens a DatePickerDialog, and the shadow returns the most recent dialog.
     * The date is set and confirmed, then the main looper is idled so the date-set callback has
     * written the field before the caller reads it.
     */
    private static void pickDate(ReportRedeemActivity report, int field, int year, int month, int day) {
        click(report, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
