/*
 * Covers the default-bank screens. Each test goes from a dashboard tile through a location fix and
 * MobileVerActivity with a known mobile to the balance or withdrawal screen. There the Aadhaar
 * number and the first bank are set, and confirm and capture then lead to the receipt. The demo
 * server holds the balance of AADHAAR at bank SBI, so the same figure shows in the receipt extras
 * and in server.accounts. The search test checks the bank-list filter and the bank name and IIN
 * handed back.
 */
package org.egram.aepslib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.egram.aepslib.aeps.AepsReceiptActivity;
import org.egram.aepslib.aeps.BalanceInquiryActivity;
import org.egram.aepslib.aeps.BankSelectionActivity;
import org.egram.aepslib.aeps.CashWithdrawActivity;
import org.egram.aepslib.aeps.MobileVerActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;

/** The default bank: balance enquiry and cash withdrawal from the dashboard to the receipt. */
public class DefaultBankFlowTest extends AepsTestBase {

    /** Dashboard tile, location, customer's mobile, Aadhaar, bank, fingerprint: the screen of the type. */
    private Activity transactionScreen(int tile, Class<? extends Activity> screen) {
        // Each call opens a fresh dashboard, so the tile click starts the only activity that
        // nextStarted can pick up.
        DashboardActivity d = dashboard();
        click(d, tile);
        fixLocation();
        Intent toMobile = nextStarted(d);
        assertEquals(MobileVerActivity.class.getName(), toMobile.getComponent().getClassName());
        MobileVerActivity mobile = open(MobileVerActivity.class, toMobile);
        type(mobile, R.id.aeps_mv_mobile, "9123456780");
        click(mobile, R.id.aeps_mv_submit);
        Intent toScreen = nextStarted(mobile);
        assertEquals(screen.getName(), toScreen.getComponent().getClassName());
        return open(screen, toScreen);
    }

    @Test
    public void balanceEnquiryEndsInReceiptWithTheBalance() throws Exception {
        // The cast is needed because the helper returns a plain Activity.
        BalanceInquiryActivity bi = (BalanceInquiryActivity) transactionScreen(R.id.aeps_dash_be, BalanceInquiryActivity.class);
        type(bi, R.id.aeps_bi_aadhar, AADHAAR);
        click(bi, R.id.aeps_bi_bank);
        // Position 0 is the bank that holds the account, since the balance below comes from the
        // AADHAAR@SBI account.
        pickBank(bi, 0);
        click(bi, R.id.aeps_bi_submit);
        confirmAndCapture(bi);
        Intent toReceipt = nextStarted(bi);
        assertEquals(AepsReceiptActivity.class.getName(), toReceipt.getComponent().getClassName());
        // 2500.00 is the account's opening balance, as the withdrawal test confirms: 2500.00 less
        // 500 leaves 2000.00.
        assertEquals("2500.00", toReceipt.getStringExtra("Balance"));
        assertEquals("Success", toReceipt.getStringExtra("TxnStatus"));
        AepsReceiptActivity receipt = open(AepsReceiptActivity.class, toReceipt);
        // The receipt sets its result as soon as it opens, returning status code 001 to the host.
        assertEquals(Activity.RESULT_OK, shadowOf(receipt).getResultCode());
        assertEquals("001", shadowOf(receipt).getResultIntent().getStringExtra("StatusCode"));
    }

    @Test
    public void cashWithdrawalDebitsTheAccount() throws Exception {
        CashWithdrawActivity cw = (CashWithdrawActivity) transactionScreen(R.id.aeps_dash_cw, CashWithdrawActivity.class);
        type(cw, R.id.aeps_cw_aadhar, AADHAAR);
        type(cw, R.id.aeps_cw_amount, "500");
        click(cw, R.id.aeps_cw_bank);
        pickBank(cw, 0);
        click(cw, R.id.aeps_cw_submit);
        confirmAndCapture(cw);
        Intent toReceipt = nextStarted(cw);
        assertEquals(AepsReceiptActivity.class.getName(), toReceipt.getComponent().getClassName());
        assertEquals("500", toReceipt.getStringExtra("TxnAmount"));
        assertEquals("2000.00", toReceipt.getStringExtra("BalanceDetails"));
        // compareTo is used rather than equals, because BigDecimal equals also compares scale and
        // the stored value's scale is not fixed here.
        assertEquals(0, new BigDecimal("2000.00").compareTo(server.accounts.get(AADHAAR + "@" + SBI)));
    }

    @Test
    public void bankSearchReturnsTheChosenBank() {
        BalanceInquiryActivity bi = (BalanceInquiryActivity) transactionScreen(R.id.aeps_dash_be, BalanceInquiryActivity.class);
        click(bi, R.id.aeps_bi_bank);
        ShadowActivity.IntentForResult request = shadowOf(bi).getNextStartedActivityForResult();
        BankSelectionActivity banks = open(BankSelectionActivity.class, request.intent);
        ListView list = banks.findViewById(R.id.aeps_bs_list);
        waitFor(() -> list.getAdapter() != null);
        // Two banks are on the list before filtering; the search narrows it to one.
        assertEquals(2, list.getAdapter().getCount());
        // Lowercase search text still matches ICICI Bank, so the filter ignores case.
        type(banks, R.id.aeps_bs_search, "icici");
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The result is read with no looper idle after the click, so the item click sets it
        // directly.
        assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());
        assertEquals("ICICI Bank", shadowOf(banks).getResultIntent().getStringExtra("BankName"));
        assertEquals("508534", shadowOf(banks).getResultIntent().getStringExtra("BankIIN"));
        shadowOf(bi).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        // The bank field shows the returned name once the result is delivered.
        assertEquals("ICICI Bank", ((TextView) bi.findViewById(R.id.aeps_bi_bank)).getText().toString());
    }
}
