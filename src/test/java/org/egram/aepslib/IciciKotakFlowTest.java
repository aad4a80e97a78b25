/*
 * Runs the ICICI and Kotak transaction screens through MobileVerifyActivity. The mobile used is
 * one the server already knows, so the transaction screen opens with the customer's name. receipt
 * confirms, captures and opens the receipt screen, then checks that the receipt returns RESULT_OK
 * to the host. Balances come from the account of AADHAAR at SBI, which starts at 2500.00 and drops
 * by each withdrawal. The mini statement test seeds one earlier transaction so that it appears in
 * the statement.
 */
package org.egram.aepslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.egram.aepslib.aeps.IciciMiniStatement;
import org.egram.aepslib.aeps.MobileVerifyActivity;
import org.egram.aepslib.aeps.iciciAeps.IciciAepsReceiptActivity;
import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;
import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;
import org.egram.aepslib.aeps.kotakAeps.KotakAepsReceiptActivity;
import org.egram.aepslib.aeps.kotakAeps.KotakBalanceInquiryActivity;
import org.egram.aepslib.aeps.kotakAeps.KotakCashWithdrawActivity;
import org.junit.Test;

import aepsserver.AepsServer;

import java.math.BigDecimal;

/** The ICICI and Kotak flows: known customer, Aadhaar, bank, fingerprint, receipt. */
public class IciciKotakFlowTest extends AepsTestBase {

    /**
     * Generic, so each test gets its screen typed without a cast, unlike the default-bank helper.
     */
    private <T extends Activity> T transactionScreen(int tile, Class<T> screen) {
        DashboardActivity d = dashboard();
        click(d, tile);
        fixLocation();
        Intent toMobile = nextStarted(d);
        assertEquals(MobileVerifyActivity.class.getName(), toMobile.getComponent().getClassName());
        MobileVerifyActivity mobile = open(MobileVerifyActivity.class, toMobile);
        type(mobile, R.id.aeps_mvy_mobile, "9123456780");
        click(mobile, R.id.aeps_mvy_submit);
        Intent toScreen = nextStarted(mobile);
        assertEquals(screen.getName(), toScreen.getComponent().getClassName());
        // A known customer skips registration, and the name the server holds arrives as an extra.
        assertEquals("Ravi Kumar", toScreen.getStringExtra("customerName"));
        return open(screen, toScreen);
    }

    /**
     * Must be called after the screen's submit has opened the confirmation sheet.
     */
    private Intent receipt(Activity screen, Class<? extends Activity> receipt) throws Exception {
        confirmAndCapture(screen);
        Intent toReceipt = nextStarted(screen);
        assertEquals(receipt.getName(), toReceipt.getComponent().getClassName());
        Activity shown = open(receipt, toReceipt);
        assertEquals(Activity.RESULT_OK, shadowOf(shown).getResultCode());
        // Returns the intent rather than the screen, since the checks read its extras.
        return toReceipt;
    }

    @Test
    public void iciciBalanceEnquiry() throws Exception {
        IciciBalanceInquiryActivity bi = transactionScreen(R.id.aeps_dash_icici_be, IciciBalanceInquiryActivity.class);
        type(bi, R.id.aeps_ib_aadhar, AADHAAR);
        click(bi, R.id.aeps_ib_bank);
        pickBank(bi, 0);
        click(bi, R.id.aeps_ib_submit);
        Intent r = receipt(bi, IciciAepsReceiptActivity.class);
        assertEquals("2500.00", r.getStringExtra("Balance"));
        // The receipt carries the IIN of the bank picked at position 0.
        assertEquals(SBI, r.getStringExtra("IIN"));
    }

    @Test
    public void iciciCashWithdrawal() throws Exception {
        IciciCashWithdrawActivity cw = transactionScreen(R.id.aeps_dash_icici_cw, IciciCashWithdrawActivity.class);
        type(cw, R.id.aeps_ic_aadhar, AADHAAR);
        click(cw, R.id.aeps_ic_bank);
        pickBank(cw, 0);
        // No amount yet: the withdrawal can't be submitted.
        assertFalse(cw.findViewById(R.id.aeps_ic_submit).isEnabled());
        // 1000 taken from 2500 leaves 1500.00, which is checked both on the receipt and on the
        // server.
        type(cw, R.id.aeps_ic_amount, "1000");
        click(cw, R.id.aeps_ic_submit);
        Intent r = receipt(cw, IciciAepsReceiptActivity.class);
        assertEquals("1000", r.getStringExtra("TxnAmount"));
        assertEquals("1500.00", r.getStringExtra("BalanceDetails"));
        // compareTo ignores scale, so 1500 matches whatever scale the server stores.
        assertEquals(0, new BigDecimal("1500").compareTo(server.accounts.get(AADHAAR + "@" + SBI)));
    }

    @Test
    public void iciciMiniStatementListsTheWithdrawals() throws Exception {
        // An earlier ICICI withdrawal by the same agent, Aadhaar number and bank, added straight
        // to the server's list so the statement has exactly one row.
        AepsServer.Txn earlier = new AepsServer.Txn();
        earlier.bcId = "BC1001";
        earlier.pipe = "Icici";
        earlier.type = "CW";
        earlier.aadhaar = AADHAAR;
        earlier.iin = SBI;
        earlier.status = "Success";
        earlier.amount = new BigDecimal("300");
        earlier.date = "2026-12-01 10:00:00";
        server.txns.add(earlier);
        IciciBalanceInquiryActivity ms = transactionScreen(R.id.aeps_dash_icici_ms, IciciBalanceInquiryActivity.class);
        // The mini statement reuses the ICICI balance screen, told apart only by this extra.
        assertEquals("IciciMiniStatementActivity", ms.getIntent().getStringExtra("TransactionType"));
        type(ms, R.id.aeps_ib_aadhar, AADHAAR);
        click(ms, R.id.aeps_ib_bank);
        pickBank(ms, 0);
        click(ms, R.id.aeps_ib_submit);
        Intent statement = receipt(ms, IciciMiniStatement.class);
        assertEquals("2500.00", statement.getStringExtra("Balance"));
        // The seeded row comes back as its date without the time part, the type CW, the amount 300
        // and D, ending in a bar.
        assertEquals("2026-12-01 CW 300 D|", statement.getStringExtra("ministatement"));
    }

    @Test
    public void kotakBalanceEnquiry() throws Exception {
        KotakBalanceInquiryActivity bi = transactionScreen(R.id.aeps_dash_kotak_be, KotakBalanceInquiryActivity.class);
        type(bi, R.id.aeps_kb_aadhar, AADHAAR);
        click(bi, R.id.aeps_kb_bank);
        pickBank(bi, 0);
        click(bi, R.id.aeps_kb_submit);
        Intent r = receipt(bi, KotakAepsReceiptActivity.class);
        assertEquals("2500.00", r.getStringExtra("Balance"));
        // Only the last four digits are checked, so the receipt may hide the rest of the number.
        assertTrue(r.getStringExtra("customerAadharNo").endsWith("0124"));
    }

    @Test
    public void kotakCashWithdrawal() throws Exception {
        KotakCashWithdrawActivity cw = transactionScreen(R.id.aeps_dash_kotak_cw, KotakCashWithdrawActivity.class);
        type(cw, R.id.aeps_kc_aadhar, AADHAAR);
        type(cw, R.id.aeps_kc_amount, "2500");
        click(cw, R.id.aeps_kc_bank);
        pickBank(cw, 0);
        click(cw, R.id.aeps_kc_submit);
        Intent r = receipt(cw, KotakAepsReceiptActivity.class);
        assertEquals("2500", r.getStringExtra("TxnAmount"));
        // Withdrawing 2500, the whole opening balance, leaves 0.00.
        assertEquals("0.00", r.getStringExtra("BalanceDetails"));
    }
}
