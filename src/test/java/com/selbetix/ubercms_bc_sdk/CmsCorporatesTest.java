/*
 * Walks each corporate's cash-collection screens under Robolectric against the CmsServer that
 * CmsFlow provides, selecting corporates by their numeric id after logging in. A typical test
 * looks up a payer, confirms, enters the amount and mobile, and then otpToResult reads the OTP the
 * server recorded for that mobile, submits it, checks the success text, prints the receipt and
 * verifies both the result intent and the server's collection state. QR-driven drops feed a
 * scanner answer back through receiveResult; the photo step answers a camera request with a small
 * PNG served by the shadow content resolver. A few tests check narrower pieces: corporate search,
 * OTP resend and a group collection read from the local demand cache.
 */
package com.selbetix.ubercms_bc_sdk;

import static com.selbetix.ubercms_bc_sdk.CmsFlow.check;
import static com.selbetix.ubercms_bc_sdk.CmsFlow.click;
import static com.selbetix.ubercms_bc_sdk.CmsFlow.next;
import static com.selbetix.ubercms_bc_sdk.CmsFlow.textOf;
import static com.selbetix.ubercms_bc_sdk.CmsFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.selbetix.ubercms_bc_sdk.utils.Globals;

import cmsserver.CmsServer;

/** Each corporate's collection screen: lookup, confirm, amount, OTP (CmsOtpScreen), success and result. */
@RunWith(RobolectricTestRunner.class)
public class CmsCorporatesTest {

    /**
     * Used to read the OTP sent to a mobile and the final state of a collection by its transaction
     * id.
     */
    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        server = CmsFlow.server();
        // Runs before each test, after the server handle is fetched.
        CmsFlow.reset();
    }

    /** Enters the OTP the server sent to this mobile, and checks the success screen's result. */
    private void otpToResult(Activity from, String mobile, String expectedStart) throws Exception {
        // Shared tail of the OTP flows: it reads from the server the OTP recorded for the mobile,
        // so the test never hard-codes one.
        CmsOtpScreen otp = next(from, CmsOtpScreen.class);
        type(otp, R.id.et_otp, server.otpSentTo(mobile));
        click(otp, R.id.btn_collect);
        // Corporate 771 shows a confirmation dialog after collect; its yes button must be pressed
        // before the success screen opens.
        if (Globals.selectedCorporate == 771) {
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        }
        CmsSuccessScreen success = next(otp, CmsSuccessScreen.class);
        // The actual status text is the assertion message, so a mismatch shows what the screen
        // printed.
        assertTrue(textOf(success, R.id.tv_status_msg), textOf(success, R.id.tv_status_msg).startsWith(expectedStart));
        click(success, R.id.btn_print_receipt);
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        Intent result = shadowOf(success).getResultIntent();
        // Beyond RESULT_OK, the result intent must carry TRANS_STATUS true and a TXN_ID that the
        // server knows as SUCCESS.
        assertTrue(result.getBooleanExtra("TRANS_STATUS", false));
        assertEquals("SUCCESS", server.collectionState(result.getStringExtra("TXN_ID")));
    }

    @Test
    public void muthootEmployeeCollection() throws Exception {
        // Logs in with 0, opens the corporate list and picks corporate 611, expecting that screen
        // class to open.
        CmsMuthootScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 611, CmsMuthootScreen.class);
        type(screen, R.id.et_employee_id, "MU200");
        click(screen, R.id.iv_go);
        assertEquals("Muthoot Branch Staff", textOf(screen, R.id.tv_employee_name));
        check(screen, R.id.rb_yes);
        type(screen, R.id.et_amount, "2000");
        type(screen, R.id.et_receipt, "R-17");
        ((android.widget.TextView) screen.findViewById(R.id.et_receipt_date)).setText("14-12-2026");
        click(screen, R.id.btn_next);
        otpToResult(screen, "9800000611", "Successful deposit of Rs.2,000 to bc001 for Muthoot Finance by MU200");
    }

    @Test
    public void muthootPaysTheLookedUpEmployeeWhenTheIdIsEditedAfterwards() throws Exception {
        CmsMuthootScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 611, CmsMuthootScreen.class);
        type(screen, R.id.et_employee_id, "MU200");
        click(screen, R.id.iv_go);
        assertEquals("Muthoot Branch Staff", textOf(screen, R.id.tv_employee_name));
        check(screen, R.id.rb_yes);
        // The id field is changed to MU201 after the lookup; the expected message still names
        // MU200, so the payment must follow the confirmed lookup, not the edited text.
        type(screen, R.id.et_employee_id, "MU201");
        type(screen, R.id.et_amount, "2000");
        type(screen, R.id.et_receipt, "R-18");
        ((android.widget.TextView) screen.findViewById(R.id.et_receipt_date)).setText("14-12-2026");
        click(screen, R.id.btn_next);
        otpToResult(screen, "9800000611", "Successful deposit of Rs.2,000 to bc001 for Muthoot Finance by MU200");
    }

    @Test
    public void heroAnnexureCollection() throws Exception {
        CmsHeroScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 665, CmsHeroScreen.class);
        type(screen, R.id.et_annexure_no, "HE400");
        click(screen, R.id.iv_go);
        assertEquals("Hero Agency", textOf(screen, R.id.tv_agency_name));
        check(screen, R.id.rb_yes);
        // After confirming, the amount field is expected to be filled in as 2500 without any
        // typing.
        assertEquals("2500", ((android.widget.EditText) screen.findViewById(R.id.et_amount)).getText().toString());
        click(screen, R.id.btn_next);
        otpToResult(screen, "9800000665", "Successful deposit of Rs.2,500 to bc001 for Hero FinCorp by HE400");
    }

    @Test
    public void mahindraAgentCollection() throws Exception {
        // Amount 1200 is expected back as Rs.1,200 in the success message.
        CmsMahindraAgentScreen screen = mahindraSubmits("1200");
        otpToResult(screen, "9800000522", "Successful deposit of Rs.1,200 to bc001 for Mahindra Finance by MA300");
    }

    @Test
    public void mahindraAmountThatIsNotANumberIsRefused() throws Exception {
        mahindraSubmits(".");
        // "." is refused with a dialog after submit, so no OTP screen is reached.
        assertEquals("Please enter a valid amount", CmsFlow.dialogMessage());
    }

    /** Looks up Mahindra's field officer MA300 and submits the amount for the employee. */
    private CmsMahindraAgentScreen mahindraSubmits(String amount) throws Exception {
        // Returns the screen after submit so callers can either go on to OTP or read the dialog.
        CmsMahindraAgentScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 522, CmsMahindraAgentScreen.class);
        type(screen, R.id.et_sap_code, "MA300");
        click(screen, R.id.iv_go);
        assertEquals("Mahindra Field Officer", textOf(screen, R.id.tv_emp_name));
        check(screen, R.id.rb_yes);
        type(screen, R.id.et_amount, amount);
        click(screen, R.id.btn_submit);
        return screen;
    }

    @Test
    public void bajajAgentCollectionAndTermsPage() throws Exception {
        CmsBajajAgentScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 442, CmsBajajAgentScreen.class);
        click(screen, R.id.tv_terms);
        // The terms link must start WebPage; getNextStartedActivity also removes that intent from
        // the shadow's queue.
        assertEquals(WebPage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        check(screen, R.id.rb_agent);
        type(screen, R.id.et_agency_id, "BA500");
        click(screen, R.id.iv_go);
        assertEquals("Bajaj Agency", textOf(screen, R.id.tv_agency_name));
        check(screen, R.id.rb_yes);
        type(screen, R.id.et_amount, "900");
        type(screen, R.id.et_mobile, "9800000442");
        click(screen, R.id.btn_next);
        otpToResult(screen, "9800000442", "Successful deposit of Rs.900 to bc001 for Bajaj Finance by BA500");
    }

    @Test
    public void bajajCustomerCollectionWithinTheOverdue() throws Exception {
        CmsBajajAgentScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 442, CmsBajajAgentScreen.class);
        check(screen, R.id.rb_customer);
        type(screen, R.id.et_agency_id, "APL900");
        click(screen, R.id.iv_go);
        assertEquals("Bajaj Customer", textOf(screen, R.id.tv_cust_name));
        check(screen, R.id.rb_cust_yes);
        // The looked-up overdue is 1200, and the amount typed next equals it, keeping the
        // collection within the overdue.
        assertEquals("1200", textOf(screen, R.id.tv_total_overdue));
        type(screen, R.id.et_amount, "1200");
        type(screen, R.id.et_mobile, "9800000900");
        click(screen, R.id.btn_next);
        // Customer collections are credited to the customer's name, not the id typed.
        otpToResult(screen, "9800000900", "Successful deposit of Rs.1,200 to bc001 for Bajaj Finance by Bajaj Customer");
    }

    @Test
    public void midlandMemberCollection() throws Exception {
        // Corporate 771 is the one for which otpToResult presses the extra confirmation dialog.
        CmsMidlandScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 771, CmsMidlandScreen.class);
        check(screen, R.id.rb_customer);
        type(screen, R.id.et_member_id, "MLN1001");
        click(screen, R.id.iv_go);
        assertEquals("Midland Member", textOf(screen, R.id.tv_member_name));
        check(screen, R.id.rb_individual);
        type(screen, R.id.et_amount, "1800");
        type(screen, R.id.et_mobile, "9800000701");
        click(screen, R.id.btn_next);
        otpToResult(screen, "9800000701", "Successful deposit of Rs.1,800 to bc001 for Midland Microfin by Midland Member");
    }

    @Test
    public void satyaEmployeeCollection() throws Exception {
        CmsSatyaScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 20, CmsSatyaScreen.class);
        check(screen, R.id.rb_agent);
        type(screen, R.id.et_member_id, "SA700");
        click(screen, R.id.iv_go);
        assertEquals("Satya Employee", textOf(screen, R.id.tv_employee_name));
        check(screen, R.id.rb_agent_yes);
        type(screen, R.id.et_amount, "650");
        type(screen, R.id.et_mobile, "9800000020");
        click(screen, R.id.btn_next);
        otpToResult(screen, "9800000020", "Successful deposit of Rs.650 to bc001 for Satya MicroCapital by SA700");
    }

    @Test
    public void corporateSearchPassesOverANamelessCorporate() {
        java.util.List<com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel> corporates = java.util.Arrays.asList(
                new com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel(null, 1, false, false),
                new com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel("Muthoot Finance", 611, false, false));
        // A corporate with a null name is listed first; search for "mut" must skip it without
        // failing and return corporate 611 first.
        assertEquals(611, (int) CmsScreen.filterData(corporates, "mut").get(0).getSuperMerchantId());
    }

    @Test
    public void satyaMemberChoiceShowsTheIdEntryAndThePaymentStep() throws Exception {
        CmsSatyaScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 20, CmsSatyaScreen.class);
        check(screen, R.id.rb_customer);
        // Choosing the member option must reveal the member id entry before any lookup.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.layout_member_ids).getVisibility());
        type(screen, R.id.et_member_id, "SLN2001");
        click(screen, R.id.iv_go);
        assertEquals("Satya Member", textOf(screen, R.id.tv_member_name));
        check(screen, R.id.rb_individual);
        // After the lookup and the individual choice, the next button must be visible.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void adaniGasBillIsPaidWithTheOtpAndReceipted() throws Exception {
        AdaniCustomerIdScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 945, AdaniCustomerIdScreen.class);
        type(screen, R.id.et_cust_id, "AG5001");
        type(screen, R.id.et_remarks, "December bill");
        click(screen, R.id.btn_next);
        AdaniDetailsScreen details = next(screen, AdaniDetailsScreen.class);
        assertEquals("Adani Customer", textOf(details, R.id.tv_cust_name));
        // The bill amount 845 is filled in from the lookup; the payer's name and number are then
        // entered on this second screen.
        assertEquals("845", ((android.widget.EditText) details.findViewById(R.id.et_amount)).getText().toString());
        type(details, R.id.et_name, "Suresh");
        type(details, R.id.et_num, "9844444444");
        click(details, R.id.btn_pay);
        // Paying asks for confirmation in a dialog; yes must be pressed before the OTP screen
        // opens.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        AdaniOtpScreen otp = next(details, AdaniOtpScreen.class);
        type(otp, R.id.et_otp, server.otpSentTo("9844444444"));
        click(otp, R.id.btn_collect);
        // This flow ends on the receipt screen rather than CmsSuccessScreen, and its text formats
        // the amount as 845.0.
        CmsIciciTestScreen receipt = next(otp, CmsIciciTestScreen.class);
        String text = textOf(receipt, R.id.tv_status_msg);
        assertTrue(text, text.startsWith("You have successfully deposited Rs: 845.0 to Adani Gas with Customer ID -AG5001 at FingPay BC (bc001) TxnId #FPCMS"));
        // The transaction id is everything after the first '#', e.g. the FPCMS… id at the end of
        // the message.
        String txnId = text.substring(text.indexOf('#') + 1);
        assertEquals("SUCCESS", server.collectionState(txnId));
    }

    /** Answers the screen's CameraActivity request with a photo. */
    static void takePhoto(Activity screen) {
        // Answers the screen's camera request: it must target CameraActivity, and the reply is an
        // image Uri whose content is a real PNG.
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // startActivityForResult also lands in the plain started-activity queue; this drains that
        // copy.
        shadowOf(screen).getNextStartedActivity();
        android.net.Uri photo = android.net.Uri.parse("content://media/external/images/media/77");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 40×30 bitmap is compressed once to PNG bytes, which every read of the Uri returns.
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(photo,
                () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_STREAM, photo));
    }

    @Test
    public void tataCapitalDropIsScannedPhotographedAndConfirmedWithTheOtp() throws Exception {
        CmsTataCapitalScanScreen scan = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 1131, CmsTataCapitalScanScreen.class);
        click(scan, R.id.btn_scan_qr);
        Intent scanner = shadowOf(scan).getNextStartedActivityForResult().intent;
        // The scanner's answer comes back as SCAN_RESULT, the extra this flow reads.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "TATA-STOP-77"));

        CmsTataCapitalScreen drop = next(scan, CmsTataCapitalScreen.class);
        // The scanned text is TATA-STOP-77, but the stop id shown is expected without the leading
        // TATA-.
        assertEquals("STOP-77", textOf(drop, R.id.tv_stop_id));
        assertEquals("5,200.00", textOf(drop, R.id.tv_total_amount));
        android.widget.ListAdapter rows = ((android.widget.ListView) drop.findViewById(R.id.lv_denominations)).getAdapter();
        assertEquals(4, rows.getCount());
        // Four denomination rows are expected, and the fourth row's total equals the whole 5200
        // shown above.
        assertEquals(5200.0, ((com.selbetix.ubercms_bc_sdk.cmsdata.DenominationData) rows.getItem(3)).getTotal(), 0.001);
        ((android.widget.CheckBox) drop.findViewById(R.id.cb_notes)).setChecked(true);
        // With the notes box ticked, the add button asks for a photo, which takePhoto answers
        // before the total is confirmed.
        click(drop, R.id.iv_add);
        takePhoto(drop);
        ((android.widget.CheckBox) drop.findViewById(R.id.cb_total)).setChecked(true);
        type(drop, R.id.et_mobile, "9855555555");
        click(drop, R.id.btn_collect);

        CmsTataOtpScreen otp = next(drop, CmsTataOtpScreen.class);
        type(otp, R.id.et_otp, server.otpSentTo("9855555555"));
        click(otp, R.id.btn_collect);
        CmsSuccessScreen success = next(otp, CmsSuccessScreen.class);
        assertTrue(textOf(success, R.id.tv_status_msg).startsWith("Dear Customer, Rs.5,200 has been deposited"));
        click(success, R.id.btn_print_receipt);
        Intent result = shadowOf(success).getResultIntent();
        assertTrue(result.getBooleanExtra("TRANS_STATUS", false));
        assertEquals("SUCCESS", server.collectionState(result.getStringExtra("TXN_ID")));
        // The status id comes from the RESP_MODEL extra (-1 if absent); the server must hold
        // exactly one photo for it.
        assertEquals(1, server.photosFor(drop.getIntent().getSerializableExtra("RESP_MODEL") == null ? -1
                : ((com.selbetix.ubercms_bc_sdk.cmsdata.TataCapitalQrResponseModel) drop.getIntent().getSerializableExtra("RESP_MODEL")).getStatusId()));
    }

    /**
     * One 2000 note, two 500s and five 100s give 2000 + 1000 + 500 = 3500, matching TotalAmount
     * and the Rs.3,500 the drop tests expect; three tests share this QR.
     */
    static final String ICICI_QR = "{\"Bank\":\"ICICI\",\"Denominations_coins\":0,\"Denominations_2000\":1,\"Denominations_500\":2,"
            + "\"Denominations_200\":0,\"Denominations_100\":5,\"Denominations_50\":0,\"Denominations_20\":0,\"Denominations_10\":0,"
            + "\"StopID\":\"IC-STOP-9\",\"DivisionCode\":\"D1\",\"SubCustCode\":\"S1\",\"DepositSlipNumber\":\"DS-901\","
            + "\"TotalAmount\":3500,\"CustCode\":\"CC9\",\"HierarchyCode\":\"H9\",\"AccountNumber\":\"0001\"}";

    /**
     * Presses scan and answers the scanner request at once with the given text.
     */
    private static void scan(Activity screen, String content) {
        click(screen, R.id.btn_scan_qr);
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", content));
    }

    /** The agent screen of a drop: denominations shown, total confirmed, mobile, then success and result. */
    private void dropToResult(Activity agent, String mobile) throws Exception {
        // Unlike the other drop flow, the stop id from the QR, IC-STOP-9, is expected unchanged.
        assertEquals("IC-STOP-9", textOf(agent, R.id.tv_stop_id));
        ((android.widget.CheckBox) agent.findViewById(R.id.cb_total)).setChecked(true);
        type(agent, R.id.et_mobile, mobile);
        click(agent, R.id.btn_collect);
        CmsSuccessScreen success = next(agent, CmsSuccessScreen.class);
        // This flow has no OTP step: confirming the total and the mobile leads straight to the
        // success screen.
        assertTrue(textOf(success, R.id.tv_status_msg), textOf(success, R.id.tv_status_msg).startsWith("Successful deposit of Rs.3,500 to bc001"));
        click(success, R.id.btn_print_receipt);
        Intent result = shadowOf(success).getResultIntent();
        assertTrue(result.getBooleanExtra("TRANS_STATUS", false));
        assertEquals("SUCCESS", server.collectionState(result.getStringExtra("TXN_ID")));
    }

    @Test
    public void iciciDropIsScannedAndConfirmed() throws Exception {
        CmsIciciScanScreen scan = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 443, CmsIciciScanScreen.class);
        scan(scan, ICICI_QR);
        dropToResult(next(scan, CmsIciciAgentScreen.class), "9866666666");
    }

    @Test
    public void confidencePetroleumDropIsScannedAndConfirmed() throws Exception {
        CmsConfidencePetroleumScanScreen scan = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 1066, CmsConfidencePetroleumScanScreen.class);
        // Corporate 1066 reads the same QR format and ends through the same agent steps.
        scan(scan, ICICI_QR);
        dropToResult(next(scan, CmsConfidencePetroleumAgentScreen.class), "9877777777");
    }

    @Test
    public void iciciCashDepositIsReceipted() throws Exception {
        CmsIciciPostScreen post = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 948, CmsIciciPostScreen.class);
        scan(post, ICICI_QR);
        // Scanning on this screen goes straight to the receipt, with neither OTP nor mobile.
        CmsIciciTestScreen receipt = next(post, CmsIciciTestScreen.class);
        // Slip number DS-901 comes from the QR's DepositSlipNumber.
        assertEquals("DS-901", textOf(receipt, R.id.tv_slip_num));
        String text = textOf(receipt, R.id.tv_status_msg);
        assertTrue(text, text.startsWith("You have successfully deposited Rs: 3500.0"));
        assertEquals("SUCCESS", server.collectionState(text.substring(text.indexOf('#') + 1)));
    }

    @Test
    public void svatantraAgentTokenCollection() throws Exception {
        CmsSvatantraNewScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 410, CmsSvatantraNewScreen.class);
        check(screen, R.id.rb_agent);
        type(screen, R.id.et_token_id, "TK410");
        click(screen, R.id.iv_go_agent);
        // The token lookup fills in the amount, shown with a thousands separator as 3,100.
        assertEquals("3,100", textOf(screen, R.id.tv_amt_agent));
        check(screen, R.id.rb_amt_yes);
        type(screen, R.id.et_mobile, "9888888888");
        click(screen, R.id.btn_next_agent);
        // The deposit is credited to SVU01, not to the token id typed.
        otpToResult(screen, "9888888888", "Successful deposit of Rs.3,100 to bc001 for Svatantra Microfin by SVU01");
    }

    @Test
    public void samastaEmployeeCollection() throws Exception {
        CmsSamastaBranchScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 326, CmsSamastaBranchScreen.class);
        check(screen, R.id.rb_agent);
        type(screen, R.id.et_member_id, "SM800");
        click(screen, R.id.iv_go);
        assertEquals("Samasta Employee", textOf(screen, R.id.tv_employee_name));
        check(screen, R.id.rb_agent_yes);
        type(screen, R.id.et_amount, "1100");
        type(screen, R.id.et_mobile, "9800000326");
        click(screen, R.id.btn_next);
        otpToResult(screen, "9800000326", "Successful deposit of Rs.1,100 to bc001 for Samasta Microfinance by SM800");
    }

    @Test
    public void samastaTokenOtpCanBeResent() throws Exception {
        CmsSamastaBranchScreen branch = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 326, CmsSamastaBranchScreen.class);
        check(branch, R.id.rb_customer);
        check(branch, R.id.rb_token);
        type(branch, R.id.et_token_id, "TK326");
        click(branch, R.id.iv_go_token);
        // Waits for the token lookup result to appear before the customer details are typed.
        textOf(branch, R.id.tv_cust_amt);
        type(branch, R.id.et_customer_name, "Parvathi");
        type(branch, R.id.et_mobile_customer, "9814141414");
        click(branch, R.id.btn_next);
        CmsOtpScreen otp = next(branch, CmsOtpScreen.class);
        // The first OTP is kept so the resend can be told apart from it.
        String first = server.otpSentTo("9814141414");
        click(otp, R.id.btn_resend);
        // Passes once the server holds a different OTP for the same mobile.
        CmsFlow.await("a new OTP", () -> !first.equals(server.otpSentTo("9814141414")));
    }

    @Test
    public void samastaCenterLoansAreCollectedTogether() throws Exception {
        CmsSamastaBranchScreen branch = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 326, CmsSamastaBranchScreen.class);
        check(branch, R.id.rb_customer);
        check(branch, R.id.rb_center);
        type(branch, R.id.et_branch_id, "BR326");
        type(branch, R.id.et_center_number, "C-12");
        click(branch, R.id.btn_next);
        CmsSamastaCenterScreen center = next(branch, CmsSamastaCenterScreen.class);
        android.widget.ListView loans = center.findViewById(R.id.lv_centers);
        // Center C-12 of branch BR326 is expected to list two loans.
        assertEquals(2, loans.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // Each row is built through the adapter and its box ticked; the expected deposit of
            // Rs.1,000 covers both loans.
            android.view.View row = loans.getAdapter().getView(i, null, loans);
            ((android.widget.CheckBox) row.findViewById(R.id.cb_center)).setChecked(true);
        }
        type(center, R.id.et_mobile, "9811112222");
        click(center, R.id.btn_collect);
        otpToResult(center, "9811112222", "Successful deposit of Rs.1,000 to bc001 for Samasta Microfinance by Center C-12");
    }

    @Test
    public void samastaTokenCollection() throws Exception {
        CmsSamastaBranchScreen branch = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 326, CmsSamastaBranchScreen.class);
        check(branch, R.id.rb_customer);
        check(branch, R.id.rb_token);
        type(branch, R.id.et_token_id, "TK326");
        click(branch, R.id.iv_go_token);
        // The amount is shown as the Rs string resource, a space and 1250.
        assertEquals(branch.getString(R.string.Rs) + " 1250", textOf(branch, R.id.tv_cust_amt));
        type(branch, R.id.et_customer_name, "Parvathi");
        type(branch, R.id.et_mobile_customer, "9814141414");
        click(branch, R.id.btn_next);
        otpToResult(branch, "9814141414", "Successful deposit of Rs.1,250 to bc001 for Samasta Microfinance by Parvathi");
    }

    @Test
    public void svatantraGroupCollection() throws Exception {
        CmsSvatantraNewScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 410, CmsSvatantraNewScreen.class);
        check(screen, R.id.rb_customer);
        type(screen, R.id.et_grp_id, "41");
        type(screen, R.id.et_sfo, "SFO9");
        click(screen, R.id.btn_go);
        // Group 41 with field officer SFO9 must resolve to its group name.
        assertEquals("Svatantra Group 41", textOf(screen, R.id.tv_grp_name));
        check(screen, R.id.rb_grp_yes);
        click(screen, R.id.btn_next);
        CmsSvatantraCustNewScreen members = next(screen, CmsSvatantraCustNewScreen.class);
        assertEquals(2, ((android.widget.ListView) members.findViewById(R.id.lv_customers)).getAdapter().getCount());
        // The member list opens with its two members and the select-all box already ticked.
        assertTrue(((android.widget.CheckBox) members.findViewById(R.id.cb_all)).isChecked());
        type(members, R.id.et_amount, "2000");
        type(members, R.id.et_mobile, "9812121212");
        click(members, R.id.btn_collect);
        otpToResult(members, "9812121212", "Successful deposit of Rs.2,000 to bc001 for Svatantra Microfin by 41");
    }

    @Test
    public void samastaGroupLoansFromTheDemandCache() throws Exception {
        // Logs in with 100 and sets the corporate in Globals directly instead of picking it from
        // the list.
        ReferenceScreen loggedIn = CmsFlow.login(100, ReferenceScreen.class);
        Globals.selectedCorporate = 326;
        com.selbetix.ubercms_bc_sdk.datacache.DataSource cache = new com.selbetix.ubercms_bc_sdk.datacache.DataSource(loggedIn);
        // One demand row for branch BR326; the customer screen is later expected to total Rs.700
        // from it.
        String row = "BR326,EMP1,GRP7,SV1,CUST1,LAN-71,APP-71,0,700,700,3,20-12-2026,31-12-2026,1,C,B1,admin,14-12-2026,csv,,Branch 326,Group Seven,Radha,Village,,71,700,0";
        cache.demandData.saveData(loggedIn, row + "\n", "326", true);
        // Saving runs in the background; the test waits until the latest toast reads 1 before
        // opening the group list.
        CmsFlow.await("the demand cache", () -> "1".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // BRANCH_ID must match the row's branch so the single cached group is listed.
        Intent open = new Intent(loggedIn, CmsSamastaGroupScren.class).putExtra("BRANCH_ID", "BR326");
        CmsSamastaGroupScren groups = CmsFlow.start(CmsSamastaGroupScren.class, open);
        android.widget.ListView list = groups.findViewById(R.id.lv_group);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        CmsSamastaCustomersScreen customers = next(groups, CmsSamastaCustomersScreen.class);
        android.widget.ExpandableListView tree = customers.findViewById(R.id.explv_customers);
        // Builds the first customer's first loan row through the adapter and ticks it.
        android.view.View loan = tree.getExpandableListAdapter().getChildView(0, 0, true, null, tree);
        ((android.widget.CheckBox) loan.findViewById(R.id.cb_loan)).setChecked(true);
        // Trailing ".00" or ".0" is stripped, so 700, 700.0 and 700.00 all match.
        assertEquals("700", ((android.widget.EditText) customers.findViewById(R.id.et_total_amount)).getText().toString().replace(".00", "").replace(".0", ""));
        type(customers, R.id.et_mobile, "9813131313");
        click(customers, R.id.btn_collect);
        // Only the text up to "by" is checked, so whoever is named after it is not asserted.
        otpToResult(customers, "9813131313", "Successful deposit of Rs.700 to bc001 for Samasta Microfinance by");
    }
}
