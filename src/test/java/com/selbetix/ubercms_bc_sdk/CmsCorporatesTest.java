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

    private CmsServer server;

    @Before
    public void setUp() throws Exception {
        server = CmsFlow.server();
        CmsFlow.reset();
    }

    /** Enters the OTP the server sent to this mobile, and checks the success screen's result. */
    private void otpToResult(Activity from, String mobile, String expectedStart) throws Exception {
        CmsOtpScreen otp = next(from, CmsOtpScreen.class);
        type(otp, R.id.et_otp, server.otpSentTo(mobile));
        click(otp, R.id.btn_collect);
        if (Globals.selectedCorporate == 771) {
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        }
        CmsSuccessScreen success = next(otp, CmsSuccessScreen.class);
        assertTrue(textOf(success, R.id.tv_status_msg), textOf(success, R.id.tv_status_msg).startsWith(expectedStart));
        click(success, R.id.btn_print_receipt);
        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        Intent result = shadowOf(success).getResultIntent();
        assertTrue(result.getBooleanExtra("TRANS_STATUS", false));
        assertEquals("SUCCESS", server.collectionState(result.getStringExtra("TXN_ID")));
    }

    @Test
    public void muthootEmployeeCollection() throws Exception {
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
    public void heroAnnexureCollection() throws Exception {
        CmsHeroScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 665, CmsHeroScreen.class);
        type(screen, R.id.et_annexure_no, "HE400");
        click(screen, R.id.iv_go);
        assertEquals("Hero Agency", textOf(screen, R.id.tv_agency_name));
        check(screen, R.id.rb_yes);
        assertEquals("2500", ((android.widget.EditText) screen.findViewById(R.id.et_amount)).getText().toString());
        click(screen, R.id.btn_next);
        otpToResult(screen, "9800000665", "Successful deposit of Rs.2,500 to bc001 for Hero FinCorp by HE400");
    }

    @Test
    public void mahindraAgentCollection() throws Exception {
        CmsMahindraAgentScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 522, CmsMahindraAgentScreen.class);
        type(screen, R.id.et_sap_code, "MA300");
        click(screen, R.id.iv_go);
        assertEquals("Mahindra Field Officer", textOf(screen, R.id.tv_emp_name));
        check(screen, R.id.rb_yes);
        type(screen, R.id.et_amount, "1200");
        click(screen, R.id.btn_submit);
        otpToResult(screen, "9800000522", "Successful deposit of Rs.1,200 to bc001 for Mahindra Finance by MA300");
    }

    @Test
    public void bajajAgentCollectionAndTermsPage() throws Exception {
        CmsBajajAgentScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 442, CmsBajajAgentScreen.class);
        click(screen, R.id.tv_terms);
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
        assertEquals("1200", textOf(screen, R.id.tv_total_overdue));
        type(screen, R.id.et_amount, "1200");
        type(screen, R.id.et_mobile, "9800000900");
        click(screen, R.id.btn_next);
        otpToResult(screen, "9800000900", "Successful deposit of Rs.1,200 to bc001 for Bajaj Finance by Bajaj Customer");
    }

    @Test
    public void midlandMemberCollection() throws Exception {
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
    public void adaniGasBillIsPaidWithTheOtpAndReceipted() throws Exception {
        AdaniCustomerIdScreen screen = CmsFlow.pickCorporate(CmsFlow.login(0, CmsScreen.class), 945, AdaniCustomerIdScreen.class);
        type(screen, R.id.et_cust_id, "AG5001");
        type(screen, R.id.et_remarks, "December bill");
        click(screen, R.id.btn_next);
        AdaniDetailsScreen details = next(screen, AdaniDetailsScreen.class);
        assertEquals("Adani Customer", textOf(details, R.id.tv_cust_name));
        assertEquals("845", ((android.widget.EditText) details.findViewById(R.id.et_amount)).getText().toString());
        type(details, R.id.et_name, "Suresh");
        type(details, R.id.et_num, "9844444444");
        click(details, R.id.btn_pay);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        AdaniOtpScreen otp = next(details, AdaniOtpScreen.class);
        type(otp, R.id.et_otp, server.otpSentTo("9844444444"));
        click(otp, R.id.btn_collect);
        CmsIciciTestScreen receipt = next(otp, CmsIciciTestScreen.class);
        String text = textOf(receipt, R.id.tv_status_msg);
        assertTrue(text, text.startsWith("You have successfully deposited Rs: 845.0 to Adani Gas with Customer ID -AG5001 at FingPay BC (bc001) TxnId #FPCMS"));
        String txnId = text.substring(text.indexOf('#') + 1);
        assertEquals("SUCCESS", server.collectionState(txnId));
    }
}
