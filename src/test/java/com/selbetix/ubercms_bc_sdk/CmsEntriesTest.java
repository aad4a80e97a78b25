/*
 * Drives the SDK's cash-collection screens under Robolectric against the CmsServer's seeded data,
 * typing into views and clicking buttons through CmsFlow, then checking both what the screens show
 * and what the server recorded. Each test starts from setUp's server and reset, logs in or opens
 * an entry screen, and walks to the last screen. It then reads the result Intent handed back to
 * the host and matches its TXN_ID against the server's collection state. The history test polls
 * with await because its total and list are filled only after the replies arrive. The fake-notes
 * test feeds a camera capture through the content resolver.
 */
package com.selbetix.ubercms_bc_sdk;

import static com.selbetix.ubercms_bc_sdk.CmsFlow.await;
import static com.selbetix.ubercms_bc_sdk.CmsFlow.click;
import static com.selbetix.ubercms_bc_sdk.CmsFlow.next;
import static com.selbetix.ubercms_bc_sdk.CmsFlow.textOf;
import static com.selbetix.ubercms_bc_sdk.CmsFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetix.ubercms_bc_sdk.data.UberCmsBcHistoryResponseModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cmsserver.CmsServer;

/** The reference flow (LoginScreen's default), the history entry and the QR cash drop. */
@RunWith(RobolectricTestRunner.class)
public class CmsEntriesTest {

    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        // Held so tests can read back what the screens sent: collection states by TXN_ID, the OTP
        // kept in the outbox and the last denominations request.
        server = CmsFlow.server();
        CmsFlow.reset();
    }

    @Test
    public void referenceIsValidatedConfirmedAndReturnedToTheHost() throws Exception {
        // REF1001 is seeded for bc001 at 1500.0 with showDenominationsFlag 0, so validateReference
        // marks its collection as needing no OTP and confirm can finish it directly; the amount
        // view shows the double as 1500.0.
        ReferenceScreen reference = CmsFlow.login(100, ReferenceScreen.class);
        type(reference, R.id.et_refernceid, "REF1001");
        click(reference, R.id.btn_next);
        assertEquals("Ravi Kumar", textOf(reference, R.id.tv_name));
        assertEquals("1500.0", textOf(reference, R.id.tv_amount));
        click(reference, R.id.btn_confirm);

        Successscreen success = next(reference, Successscreen.class);
        click(success, R.id.btn_print_receipt);
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        Intent result = shadowOf(success).getResultIntent();
        assertTrue(result.getBooleanExtra("TRANS_STATUS", false));
        String txnId = result.getStringExtra("TXN_ID");
        // The TXN_ID is the FPCMS id the server created on validation, so SUCCESS here proves the
        // server completed that same collection, not only that the screen reported success.
        assertEquals("SUCCESS", server.collectionState(txnId));
        assertTrue(result.hasExtra("TRANS_TIMESTAMP"));
    }

    @Test
    public void anotherBcsReferenceIsRefused() throws Exception {
        ReferenceScreen reference = CmsFlow.login(100, ReferenceScreen.class);
        // REF3003 is seeded under bc002, so validateReference refuses it with this message even
        // though its name and amount match REF1001.
        type(reference, R.id.et_refernceid, "REF3003");
        click(reference, R.id.btn_next);
        assertEquals("Invalid Reference Id", CmsFlow.dialogMessage());
    }

    @Test
    public void historyEntryLogsInAndListsYesterdaysCollections() throws Exception {
        HistoryNewScreen history = CmsFlow.start(HistoryNewScreen.class, CmsFlow.hostIntent(HistoryNewScreen.class, 0));
        ListView list = history.findViewById(R.id.lv_history);
        // Today's request can come back empty, which the server answers with "No history found";
        // the wait therefore ends on either a filled total or a showing dialog, and that dialog is
        // dismissed before the radio button is checked.
        await("today's history", () -> !((TextView) history.findViewById(R.id.tv_total)).getText().toString().isEmpty()
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog shown = ShadowDialog.getLatestDialog();
        if (shown != null) shown.dismiss();
        CmsFlow.check(history, R.id.rb_yesterday);
        // The seeded 980.0 collection is timestamped 24 hours before the server seeded its data,
        // so it falls in yesterday's range; the wait ends only once the first row carries that
        // amount, and the total then shows it with two decimals.
        await("yesterday's history", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && ((UberCmsBcHistoryResponseModel) list.getAdapter().getItem(0)).getTxnAmount() == 980.0);
        assertEquals("Total 980.00", ((TextView) history.findViewById(R.id.tv_total)).getText().toString());
    }

    @Test
    public void historyEntryWithAnUnparsableTimestampSortsLast() {
        // The odd timestamp is in yyyy-MM-dd HH:mm form, unlike the dd-MM-yyyy HH:mm:ss the server
        // writes into history rows, so byDate is expected to put the parsable row first.
        UberCmsBcHistoryResponseModel odd = new UberCmsBcHistoryResponseModel(), dated = new UberCmsBcHistoryResponseModel();
        odd.setTranscationTimestamp("2024-03-05 14:07");
        dated.setTranscationTimestamp("05-03-2024 14:07:09");
        java.util.List<UberCmsBcHistoryResponseModel> rows = new java.util.ArrayList<>(java.util.Arrays.asList(odd, dated));
        java.util.Collections.sort(rows, HistoryNewScreen.byDate);
        assertEquals(dated, rows.get(0));
    }

    @Test
    public void scannedQrCashDropIsConfirmedAndReturnedToTheHost() throws Exception {
        CmsScreen corporates = CmsFlow.login(0, CmsScreen.class);
        // Corporate 1200 is the one seeded with qrScanFlag true, and the test expects picking it
        // to open the QR scan screen.
        CmsScanQrScreen scan = CmsFlow.pickCorporate(corporates, 1200, CmsScanQrScreen.class);
        click(scan, R.id.btn_scan);
        // The scanner does not run here; the test takes the Intent the screen started for a result
        // and answers it itself with a SCAN_RESULT extra, the extra the capture activity returns.
        Intent scanner = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scanner.getComponent().getClassName());
        Intent scanned = new Intent().putExtra("SCAN_RESULT", "CMSQR-0001");
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, scanned);

        // CMSQR-0001 is seeded at 4200.0, and the confirm dialog appears only after the amount
        // reply arrives, so the test waits for a dialog holding btn_yes; the amount shows with
        // grouping as 4,200.00.
        await("the amount to confirm", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(scan.getString(R.string.cash_drop_amt) + " 4,200.00. " + scan.getString(R.string.cash_drop_conf),
                ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        // qrCollect marks the collection SUCCESS at once and records its txnId on the QR, so no
        // OTP step comes between confirm and the host result, and a second scan of the same QR
        // would be refused.
        confirm.findViewById(R.id.btn_yes).performClick();
        assertEquals("Drop Amount : 4,200.00", textOf(scan, R.id.tv_amount));
        click(scan, R.id.btn_ok);

        Intent result = shadowOf(scan).getResultIntent();
        assertTrue(result.getBooleanExtra("TRANS_STATUS", false));
        assertEquals("SUCCESS", server.collectionState(result.getStringExtra("TXN_ID")));
    }

    @Test
    public void referenceWithDenominationsIsCountedThenConfirmedWithTheOtp() throws Exception {
        CmsIciciDenominationsScreen count = countedReference();
        // REF2002 has showDenominationsFlag 1, so its collection needs an OTP; addDenominations
        // stores the typed mobile and puts the OTP for it in the outbox, which otpSentTo reads
        // back below.
        type(count, R.id.et_mobile, "9822222222");
        click(count, R.id.btn_collect);

        OtpRefIdScreen otp = next(count, OtpRefIdScreen.class);
        assertEquals("9822222222", textOf(otp, R.id.tv_mob_num));
        type(otp, R.id.et_otp, server.otpSentTo("9822222222"));
        click(otp, R.id.btn_collect);
        Successscreen success = next(otp, Successscreen.class);
        click(success, R.id.btn_print_receipt);
        Intent result = shadowOf(success).getResultIntent();
        assertTrue(result.getBooleanExtra("TRANS_STATUS", false));
        assertEquals("SUCCESS", server.collectionState(result.getStringExtra("TXN_ID")));
    }

    @Test
    public void fakeNotesCountedWithTheReferenceAreSent() throws Exception {
        CmsIciciDenominationsScreen count = countedReference();
        ((android.widget.CheckBox) count.findViewById(R.id.cb_fakenotes)).setChecked(true);
        click(count, R.id.iv_fakeadd);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(count).getNextStartedActivityForResult().intent;
        // Nothing is written at the output URI here, so the test registers a stream for it;
        // whatever the screen reads from that URI after the result is a real 40 by 30 PNG.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(count.getContentResolver()).registerInputStreamSupplier(capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT),
                () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(count).receiveResult(capture, Activity.RESULT_OK, new Intent());
        type(count, R.id.et_fakedenomination, "500");
        type(count, R.id.fake_count1, "2");
        type(count, R.id.et_mobile, "9822222222");
        click(count, R.id.btn_collect);

        next(count, OtpRefIdScreen.class);
        // lastDenominations is the body exactly as sent, and the server totals only its
        // denominations object against the 2600 due, so the two fake 500s are checked here and do
        // not affect that match.
        assertEquals(2, server.lastDenominations().getAsJsonObject("fakeNotesdenominations").get("denominations500").getAsInt());
    }

    /** Opens reference REF2002 and counts one note each of 2000, 500 and 100 against its total. */
    private CmsIciciDenominationsScreen countedReference() throws Exception {
        ReferenceScreen reference = CmsFlow.login(100, ReferenceScreen.class);
        type(reference, R.id.et_refernceid, "REF2002");
        click(reference, R.id.btn_next);
        CmsIciciDenominationsScreen count = next(reference, CmsIciciDenominationsScreen.class);
        // 1 × 2000 + 1 × 500 + 1 × 100 = 2600, REF2002's drop amount, which addDenominations
        // requires to within 0.001 before it sends the OTP.
        type(count, R.id.et_twothousand, "1");
        type(count, R.id.et_fivehundred, "1");
        type(count, R.id.et_hundred, "1");
        ((android.widget.CheckBox) count.findViewById(R.id.cb_total)).setChecked(true);
        return count;
    }
}
