/*
 * Logs in as the agent of StandIns, with permissions, a line number and a GPS fix set through
 * Robolectric shadows, and opens each SDK tile on the dashboard. openTile captures the intent that
 * the dashboard starts for a result. The test builds that SDK activity and walks its screens, and
 * shown returns the activity's result to the dashboard and reads the dialog it displays. The
 * payment-gateway helpers open the checkout, tap rows with a spaced clock and pass the bank page
 * or 3DS2 screen. They then compare the dialog with the transaction that StandIns recorded.
 */
package com.melvevia.cheeknatelecom;

import static com.melvevia.cheeknatelecom.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fingpay.microatmsdk.MicroAtmLoginScreen;
import com.google.firebase.FirebaseApp;
import com.melvevia.cheeknatelecom.Api.Request.LoginRequest;
import com.melvevia.cheeknatelecom.ApiHits.ApiClient;
import com.melvevia.cheeknatelecom.ApiHits.EndPointInterface;
import com.melvevia.cheeknatelecom.Authentication.LoginActivity;
import com.melvevia.cheeknatelecom.Dashboard.Activity.DashboardActivity;
import com.payu.PayUTestSupport;
import com.payu.base.models.PayUPaymentParams;
import com.payu.gatewaystub.PayUGatewayStub;
import com.payu.ui.SdkUiInitializer;
import com.payu.threedsui.ThreeDSActivity;
import com.payu.ui.view.activities.CheckoutActivity;
import com.selbetix.ubercms_bc_sdk.CmsScreen;
import com.selbetix.ubercms_bc_sdk.HistoryNewScreen;
import com.selbetix.ubercms_bc_sdk.LoginScreen;
import com.selbetix.ubercms_bc_sdk.ReferenceScreen;
import com.selbetix.ubercms_bc_sdk.Successscreen;
import com.seldeto.emoneylib.MicroATM.MAA;
import com.seldeto.emoneylib.Object.SD;
import com.teldevik.microatmlib.activities.HostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Properties;

import maha.SessionData;
import standins.StandIns;

/**
 * Each SDK entry from the host's dashboard, logged in as the host's agent: the tile opens the
 * entry with the agent's extras, the entry runs against its stand-in, and the dashboard shows the
 * result that the entry hands back. NATIVE graphics, like the start (LaunchTest), keeps these
 * tests in a Robolectric sandbox of their own: some SDKs keep their base URL in a static field, so
 * the parts' tests (with stand-ins of their own) and these must not share one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceEntriesTest {
    /**
     * System properties as they were before this test; StandIns.start() sets its own, and
     * restoreSettings puts these back.
     */
    private final Properties saved = (Properties) System.getProperties().clone();
    /**
     * The running services, kept so tests can read server-side state such as card balances, OTPs,
     * collections and gateway transactions.
     */
    private StandIns standIns;
    /**
     * The intent that nextStarted consumed most recently; a result handed back to the opener must
     * be matched against this intent.
     */
    private Intent lastStarted;
    private DashboardActivity dashboard;

    @Before
    public void loginAsTheHostsAgent() throws Exception {
        // Started before anything else so that the login screen's requests have servers to reach.
        standIns = StandIns.start();
        // Cleared because this singleton outlives a test; otherwise one test's session, such as
        // the BC id that AEPS loads, would carry into the next.
        SessionData.INSTANCE = null;
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so no screen stops to ask for permissions while a test runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        // The device reports the agent's number as its own line, so any screen reading the phone
        // number sees the agent.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(StandIns.AGENT_PHONE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.076);
        fix.setLongitude(72.8777);
        fix.setTime(System.currentTimeMillis());
        // This last known fix is the location the dashboard passes on: the micro-ATM test expects
        // 19.076 as a string extra and the CMS test as a double.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        dashboard = StartTest.loginToDashboard(login, StandIns.AGENT_PHONE, "agent@123");
    }

    @After
    public void restoreSettings() {
        System.setProperties(saved);
    }

    /** Clicks the tile; answers the dialog it asks first, if any; the Intent of the entry started. */
    private ShadowActivity.IntentForResult openTile(String name, Integer item, String typed) {
        // Cleared first so an activity started earlier is not taken for this tile's.
        shadowOf(dashboard).clearNextStartedActivities();
        StartTest.openOption(dashboard, name);
        shadowOf(Looper.getMainLooper()).idle();
        if (item != null) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Tiles that need a value, such as the mini ATM's PIN or the gateway's amount, ask in a
        // dialog with a text field and confirm with its positive button.
        if (typed != null) {
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) ask.findViewById(android.R.id.edit)).setText(typed);
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only starts made for a result are read, since shown later returns the SDK's result
        // against this very request.
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        assertNotNull(started);
        shadowOf(dashboard).clearNextStartedActivities();
        return started;
    }

    /** Hands the entry's result to the dashboard; the title and message of the dialog it shows. */
    private String[] shown(ShadowActivity.IntentForResult opened, Activity entry) {
        // receiveResult matches the pending request by its intent and delivers the entry's result
        // code and data as if the entry had just finished.
        shadowOf(dashboard).receiveResult(opened.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is looked up by the appcompat id because the dashboard's dialog is an
        // AppCompat AlertDialog.
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        TextView message = dialog.findViewById(android.R.id.message);
        return new String[]{title.getText().toString(), message.getText().toString()};
    }

    private <T extends Activity> T nextStarted(Activity from, Class<T> type, boolean forResult) throws InterruptedException {
        ShadowActivity shadow = shadowOf(from);
        // forResult chooses which queue is polled; starts made for a result and plain starts are
        // recorded separately.
        waitFor(() -> (forResult ? shadow.peekNextStartedActivityForResult() : shadow.peekNextStartedActivity()) != null);
        // Saved in lastStarted so a caller can later hand the new screen's result back to from
        // with the intent it was started by.
        lastStarted = forResult ? shadow.getNextStartedActivityForResult().intent : shadow.getNextStartedActivity();
        shadow.clearNextStartedActivities();
        // Fails unless the activity started is of the expected class, so a wrong screen stops the
        // test here rather than later.
        assertEquals(type.getName(), lastStarted.getComponent().getClassName());
        return Robolectric.buildActivity(type, lastStarted).setup().get();
    }

    /** The micro-ATM SDK's screen, opened for a result by the entry: the agent proceeds; its result goes back. */
    private void runCardScreen(Activity entry) throws InterruptedException {
        MicroAtmLoginScreen screen = nextStarted(entry, MicroAtmLoginScreen.class, true);
        // The proceed button runs the card transaction. The screen finishes when done, its result
        // goes back to the entry, and the entry then finishes with its own result.
        screen.findViewById(R.id.btn_proceed_fingpay).performClick();
        waitFor(screen::isFinishing);
        shadowOf(entry).receiveResult(lastStarted, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(entry::isFinishing);
    }

    @Test
    public void aepsLoadsTheAgentsConfigurationAndItsExitIsShown() throws Exception {
        ShadowActivity.IntentForResult opened = openTile("AEPS", null, null);
        assertEquals(org.egram.aepslib.DashboardActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The request code is how the dashboard tells which service's result it is receiving.
        assertEquals(DashboardActivity.SERVICE_AEPS, opened.requestCode);
        assertEquals("YOUR_APP_ID", opened.intent.getStringExtra("CpId"));
        assertEquals("101", opened.intent.getStringExtra("BcId"));
        assertEquals("9876543210", opened.intent.getStringExtra("PhoneNumber"));

        org.egram.aepslib.DashboardActivity aeps = Robolectric.buildActivity(org.egram.aepslib.DashboardActivity.class, opened.intent).setup().get();
        waitFor(() -> aeps.findViewById(R.id.aeps_dash_main).getVisibility() == View.VISIBLE);
        // The SDK has stored the agent's BC id from the loaded configuration in SessionData, the
        // singleton that setup clears.
        assertEquals("101", SessionData.getInstance().getBcId());

        // Backing out asks for confirmation; ok finishes the SDK with a failure result, which the
        // dashboard shows as Failed with the SDK's own message.
        aeps.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.aeps_dialog_ok).performClick();
        assertTrue(aeps.isFinishing());
        String[] shown = shown(opened, aeps);
        assertEquals("Failed", shown[0]);
        assertEquals(shadowOf(aeps).getResultIntent().getStringExtra("Message"), shown[1]);
    }

    @Test
    public void aepsIciciBalanceEnquiryIsShown() throws Exception {
        ShadowActivity.IntentForResult opened = openTile("AEPS", null, null);
        org.egram.aepslib.DashboardActivity aeps = Robolectric.buildActivity(org.egram.aepslib.DashboardActivity.class, opened.intent).setup().get();
        waitFor(() -> aeps.findViewById(R.id.aeps_dash_main).getVisibility() == View.VISIBLE);
        aeps.findViewById(R.id.aeps_dash_icici_be).performClick();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The balance-enquiry tap waits for a location update; simulating the stored GPS fix
        // delivers one, so the flow moves on to mobile verification.
        shadowOf(lm).simulateLocation(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        Activity mobile = nextStarted(aeps, org.egram.aepslib.aeps.MobileVerifyActivity.class, false);
        ((EditText) mobile.findViewById(R.id.aeps_mvy_mobile)).setText("9123456780");
        mobile.findViewById(R.id.aeps_mvy_submit).performClick();
        Activity enquiry = nextStarted(mobile, org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity.class, false);
        ((EditText) enquiry.findViewById(R.id.aeps_ib_aadhar)).setText("234567890124");
        enquiry.findViewById(R.id.aeps_ib_bank).performClick();
        // Bank selection is opened for a result, so after a bank is picked its result is returned
        // to the enquiry screen by hand.
        Activity banks = nextStarted(enquiry, org.egram.aepslib.aeps.BankSelectionActivity.class, true);
        android.widget.ListView list = banks.findViewById(R.id.aeps_bs_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // performItemClick needs a row view, which getView builds from the adapter for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(enquiry).receiveResult(lastStarted, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        enquiry.findViewById(R.id.aeps_ib_submit).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The confirmation sheet needs its check ticked before confirm starts the fingerprint
        // capture.
        sheet.findViewById(R.id.aeps_sheet_check).performClick();
        sheet.findViewById(R.id.aeps_sheet_confirm).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(enquiry).getNextStartedActivityForResult();
        shadowOf(enquiry).clearNextStartedActivities();
        // The capture request is consumed, and its answer is produced by the fingerprint service
        // from that same intent, then returned as RESULT_OK.
        shadowOf(enquiry).receiveResult(capture.intent, Activity.RESULT_OK, standIns.fingerprint.capture(capture.intent));
        Activity receipt = nextStarted(enquiry, org.egram.aepslib.aeps.iciciAeps.IciciAepsReceiptActivity.class, false);
        // The result for the dashboard comes from the receipt screen, which the enquiry opens
        // after the capture, not from the enquiry itself.
        String[] shown = shown(opened, receipt);
        assertEquals("Success", shown[0]);
        assertEquals("Approved", shown[1]);
    }

    @Test
    public void microAtmBalanceEnquiryIsShown() throws Exception {
        // Item 0 of the micro-ATM list is the balance enquiry, as the transactionType BE checked
        // below shows.
        ShadowActivity.IntentForResult opened = openTile("Micro ATM", 0, null);
        Intent intent = opened.intent;
        assertEquals(HostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("YOUR_APP_ID", intent.getStringExtra("partnerId"));
        assertEquals(BuildConfig.KEY, intent.getStringExtra("apiKey"));
        assertEquals("101", intent.getStringExtra("merchantCode"));
        assertEquals("BE", intent.getStringExtra("transactionType"));
        assertEquals("9876543210", intent.getStringExtra("mobileNumber"));
        assertEquals("19.076", intent.getStringExtra("latitude"));

        HostActivity host = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        runCardScreen(host);
        assertEquals("true", shadowOf(host).getResultIntent().getStringExtra("status"));
        // The card balance counts hundredths: a balance of 123456 would read 1234.56 in
        // data:balAmount.
        assertEquals("" + standIns.fingpay.balance(StandIns.CARD) / 100.0, shadowOf(host).getResultIntent().getStringExtra("data:balAmount"));
        String[] shown = shown(opened, host);
        assertEquals("Success", shown[0]);
        assertEquals(shadowOf(host).getResultIntent().getStringExtra("message"), shown[1]);
    }

    @Test
    public void miniAtmCashWithdrawalIsShown() throws Exception {
        // The mini ATM tile asks for the agent's PIN, typed here from the agent record in
        // StandIns.
        ShadowActivity.IntentForResult opened = openTile("Mini ATM", null, standIns.agent.pin);
        Intent intent = opened.intent;
        assertEquals(MAA.class.getName(), intent.getComponent().getClassName());
        assertEquals("1234", intent.getStringExtra("PIN"));
        assertEquals(101, intent.getIntExtra("USER_ID", 0));
        assertEquals(101, intent.getIntExtra("OUTLET_ID", 0));
        SD sdk = (SD) intent.getSerializableExtra("SDKDetails");
        assertEquals("101", sdk.getApiOutletID());
        assertEquals("9876543210", sdk.getApiOutletMob());

        long balance = standIns.fingpay.balance(StandIns.CARD);
        MAA maa = Robolectric.buildActivity(MAA.class, intent).setup().get();
        ((EditText) maa.findViewById(R.id.et_amount)).setText("700");
        maa.findViewById(R.id.btn_fingpay).performClick();
        runCardScreen(maa);
        assertEquals(0, shadowOf(maa).getResultIntent().getIntExtra("ERROR_CODE", -1));
        // The card's balance counts hundredths, so the 700 typed leaves it 70000 lower.
        assertEquals(balance - 70000, standIns.fingpay.balance(StandIns.CARD));
        String[] shown = shown(opened, maa);
        assertEquals("Success", shown[0]);
        assertEquals(shadowOf(maa).getResultIntent().getStringExtra("ERROR_MSG"), shown[1]);
    }

    @Test
    public void cmsReferenceCollectionIsShownAndInTheHistory() throws Exception {
        cmsStarted();
        ShadowActivity.IntentForResult opened = openTile("CMS Cash Collection", 0, null);
        Intent intent = opened.intent;
        assertEquals(LoginScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("MERCHANT_ID"));
        assertEquals("101", intent.getStringExtra("SUPER_MERCHANTID"));
        assertEquals(BuildConfig.KEY, intent.getStringExtra("SECRET KEY"));
        assertEquals(19.076, intent.getDoubleExtra("LATITUDE", 0), 1e-9);

        LoginScreen login = Robolectric.buildActivity(LoginScreen.class, intent).setup().get();
        // The SDK's login screen moves on by itself to the reference screen once it has logged in.
        ReferenceScreen reference = nextStarted(login, ReferenceScreen.class, false);
        ((EditText) reference.findViewById(R.id.et_refernceid)).setText("REF4004");
        reference.findViewById(R.id.btn_next).performClick();
        TextView name = reference.findViewById(R.id.tv_name);
        // The payer's name fills only after the reference lookup answers, and confirm is tapped
        // after that.
        waitFor(() -> name.getText().length() > 0);
        reference.findViewById(R.id.btn_confirm).performClick();
        Successscreen success = nextStarted(reference, Successscreen.class, false);
        success.findViewById(R.id.btn_print_receipt).performClick();

        // The id in the SDK's result is the key used to check the collection on the CMS service
        // and later in the history.
        String txnId = shadowOf(success).getResultIntent().getStringExtra("TXN_ID");
        assertEquals("SUCCESS", standIns.cms.collectionState(txnId));
        String[] shown = shown(opened, success);
        assertEquals("Success", shown[0]);
        // Only the end of the message is compared, where the dashboard places the transaction id.
        assertTrue(shown[1].endsWith("Txn " + txnId));

        // Item 2 of the same tile opens the history, which must hold exactly the one collection
        // just made.
        Intent history = openTile("CMS Cash Collection", 2, null).intent;
        assertEquals(BuildConfig.KEY, history.getStringExtra("SECRET KEY"));
        HistoryNewScreen today = Robolectric.buildActivity(HistoryNewScreen.class, history).setup().get();
        android.widget.ListView list = today.findViewById(R.id.lv_history);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(txnId, ((com.selbetix.ubercms_bc_sdk.data.UberCmsBcHistoryResponseModel) list.getAdapter().getItem(0)).getFpTxnId());
    }

    @Test
    public void cmsCorporatesAreListed() throws Exception {
        cmsStarted();
        Intent intent = openTile("CMS Cash Collection", 1, null).intent;
        // Item 1 opens the corporate list; a default of 100 shows that TYPE_REF was really set, to
        // 0.
        assertEquals(0, intent.getIntExtra("TYPE_REF", 100));
        CmsScreen corporates = nextStarted(Robolectric.buildActivity(LoginScreen.class, intent).setup().get(), CmsScreen.class, false);
        android.widget.ListView list = corporates.findViewById(R.id.lv_corporates);
        // The list is complete once the CMS service's 15 corporates are in the adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
    }

    /** The clock at the last checkout tap: the checkout's tap guard outlives a test, the clock starts again in each. */
    /** Firebase started, and the CMS SDK's database made, as on any launch but the very first (two threads creating it at once collide). */
    private static void cmsStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // Android starts Firebase through the manifest's FirebaseInitProvider; Robolectric starts no providers.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app);
        // Reading one preference through DataSource creates the SDK's database here, on one
        // thread, before the SDK's screens could create it from two.
        new com.selbetix.ubercms_bc_sdk.datacache.DataSource(app).shardPreferences.getValue("USERNAME_PREF");
    }

    /**
     * Elapsed-clock time of the last tapRow tap; being static, it survives from one test to the
     * next while the looper clock restarts.
     */
    private static long lastTap;

    /** A tap on a checkout row (laid out first), a second after the last (the checkout drops quicker taps). */
    private static void tapRow(RecyclerView list, int position) {
        // Rows exist only after layout, so the list is measured 1080 wide and laid out 2000 high
        // before a view holder can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, 2000);
        // Always advances at least 1000 ms. With a last tap at 5000 and a clock at 5200, the wait
        // is max(1000, 800) = 1000. With a clock restarted at 100 after a tap at 9000, it is 9900,
        // so the clock passes the earlier tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1000, lastTap + 1000 - SystemClock.elapsedRealtime())));
        lastTap = SystemClock.elapsedRealtime();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The checkout opened from the dashboard (the agent pays 500), its options loaded. */
    private CheckoutActivity checkout(ShadowActivity.IntentForResult opened) throws InterruptedException {
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, opened.intent).setup().get();
        RecyclerView options = checkout.findViewById(R.id.rv_other_options);
        // Waits until all six payment options have loaded from the gateway.
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 6);
        return checkout;
    }

    /** The checkout's payment at the bank's page: the payer enters the OTP that the bank sent; the dashboard's dialog. */
    private String[] paidAtBankPage(ShadowActivity.IntentForResult opened, CheckoutActivity checkout, String txnId) throws Exception {
        // The bank page replaces the content view with a WebView; waiting for it means the
        // gateway's redirect has loaded.
        waitFor(() -> ((ViewGroup) checkout.findViewById(android.R.id.content)).getChildAt(0) instanceof WebView);
        // Pays with the OTP that the gateway in StandIns recorded for this transaction.
        PayUTestSupport.payAtBankPage(checkout, standIns.gateway.txn(txnId).otp);
        assertTrue(checkout.isFinishing());
        return shown(opened, checkout);
    }

    /** The checkout's card goes to the dashboard, which pays it on the 3DS2 screen (opened here). */
    private ThreeDSActivity threeDS(ShadowActivity.IntentForResult opened, CheckoutActivity checkout) {
        assertTrue(checkout.isFinishing());
        // The finished checkout's result goes to the dashboard, which answers by starting the 3DS2
        // screen for a result.
        shadowOf(dashboard).receiveResult(opened.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        threeDSOpened = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(ThreeDSActivity.class.getName(), threeDSOpened.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ThreeDSActivity.class, threeDSOpened.intent).setup().get();
    }

    /**
     * Kept because the 3DS2 screen's result must go to the dashboard against the 3DS2 request, not
     * the checkout's.
     */
    private ShadowActivity.IntentForResult threeDSOpened;

    /** The agent types a card in the checkout and pays; the 3DS2 screen that the dashboard opens for it. */
    private ThreeDSActivity payByCard(ShadowActivity.IntentForResult opened, String number) throws InterruptedException {
        PayUTestSupport.deviceMemory();  // the 3DS2 screen's analytics read it
        CheckoutActivity checkout = checkout(opened);
        tapRow(checkout.findViewById(R.id.rv_other_options), 0);
        if (checkout.findViewById(R.id.rlHeaderAddNewCard) != null) {  // the agent's saved cards (the stand-ins outlive a test) come first
            checkout.findViewById(R.id.rlHeaderAddNewCard).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return payWithCard(opened, checkout, number);
    }

    /** The card typed in the checkout's card entry and paid; the 3DS2 screen that the dashboard opens for it. */
    private ThreeDSActivity payWithCard(ShadowActivity.IntentForResult opened, CheckoutActivity checkout, String number) {
        ((EditText) checkout.findViewById(R.id.etCardNumber)).setText(number);
        ((EditText) checkout.findViewById(R.id.etCardExpiry)).setText("12/39");
        ((EditText) checkout.findViewById(R.id.etCardCvv)).setText("123");
        checkout.findViewById(R.id.btnPayWithCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The card tap makes the checkout finish, and threeDS passes its result on to the
        // dashboard.
        return threeDS(opened, checkout);
    }

    /** The gateway's transaction is paid (by the mode), and the dashboard shows its status, amount and payment id. */
    private void assertPaid(String txnId, String mode, String[] shown) {
        SdkUiInitializer.INSTANCE.setApiLayer(null);
        // The gateway's record of the transaction decides the checks, not only the dialog.
        PayUGatewayStub.Txn txn = standIns.gateway.txn(txnId);
        assertEquals("success", txn.status);
        assertEquals(mode, txn.mode);
        assertEquals("success", shown[0]);
        // The dialog reads Amount 500, then on a new line Payment id followed by the gateway's
        // payment id.
        assertEquals("Amount 500\nPayment id " + txn.paymentId, shown[1]);
    }

    private String txnId() {
        // Read from the payment params the SDK holds, so tests read it before setApiLayer(null)
        // clears that layer.
        return SdkUiInitializer.INSTANCE.getApiLayer().getPayUPaymentParams().getTransactionId();
    }

    @Test
    public void paymentGatewayNetBankingIsPaidAtTheBanksPageAndTheGatewaysAnswerIsShown() throws Exception {
        ShadowActivity.IntentForResult opened = openTile("Payment Gateway", null, "500");
        assertEquals(CheckoutActivity.class.getName(), opened.intent.getComponent().getClassName());
        PayUPaymentParams params = SdkUiInitializer.INSTANCE.getApiLayer().getPayUPaymentParams();
        assertEquals(BuildConfig.KEY, params.getKey());
        assertEquals("500", params.getAmount());
        // The user credential is the key and the agent's id 101 joined by a colon.
        assertEquals(BuildConfig.KEY + ":101", params.getUserCredential());

        // The gateway's options and the payment come with the hashes that the host's server signs; the agent pays by net banking.
        CheckoutActivity checkout = checkout(opened);
        // Row 1 of the other options is net banking, and the first of the top banks is chosen.
        tapRow(checkout.findViewById(R.id.rv_other_options), 1);
        tapRow(checkout.findViewById(R.id.rvTopBanks), 0);
        assertPaid(params.getTransactionId(), "NB", paidAtBankPage(opened, checkout, params.getTransactionId()));
    }

    @Test
    public void paymentGatewayUpiIsPaid() throws Exception {
        ShadowActivity.IntentForResult opened = openTile("Payment Gateway", null, "500");
        CheckoutActivity checkout = checkout(opened);
        // Row 2 opens UPI entry; after the ID is typed and verified, idling one second lets the
        // delayed verification step run.
        tapRow(checkout.findViewById(R.id.rv_other_options), 2);
        checkout.findViewById(R.id.rlHeaderAddNewCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) checkout.findViewById(R.id.etPhone)).setText("agent@okhdfcbank");
        checkout.findViewById(R.id.tvVerifyNumber).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> checkout.findViewById(R.id.btnPay).isEnabled());  // the gateway holds the UPI ID
        checkout.findViewById(R.id.btnPay).performClick();
        String txnId = txnId();
        assertPaid(txnId, "UPI", paidAtBankPage(opened, checkout, txnId));
    }

    @Test
    public void paymentGatewayWalletIsPaid() throws Exception {
        ShadowActivity.IntentForResult opened = openTile("Payment Gateway", null, "500");
        CheckoutActivity checkout = checkout(opened);
        tapRow(checkout.findViewById(R.id.rv_other_options), 3);  // the gateway's wallet: its sheet (TileClickHandler)
        Fragment screen = checkout.getSupportFragmentManager().findFragmentById(R.id.payu_checkout_container);
        ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("L1 Checkout Screen"))
                .getView().findViewById(R.id.btnOptionProceed).performClick();
        String txnId = txnId();
        assertPaid(txnId, "CASH", paidAtBankPage(opened, checkout, txnId));
    }

    @Test
    public void paymentGatewaySavedCardIsPaidAsACard() throws Exception {
        ShadowActivity.IntentForResult opened = openTile("Payment Gateway", null, "500");
        // A card saved on the gateway for this credential appears as a quick option, and tapping
        // it pays without card entry.
        standIns.gateway.saveCard(BuildConfig.KEY + ":101", "5123456789012346", "HDFC Bank");
        PayUTestSupport.deviceMemory();
        CheckoutActivity checkout = checkout(opened);
        tapRow(checkout.findViewById(R.id.rv_quick_options), 0);
        String txnId = txnId();
        ThreeDSActivity screen = threeDS(opened, checkout);
        waitFor(screen::isFinishing);
        assertPaid(txnId, "CC", shown(threeDSOpened, screen));
    }

    @Test
    public void paymentGatewayCardNotOn3DS2IsPaidWithTheBanksOtp() throws Exception {
        ShadowActivity.IntentForResult opened = openTile("Payment Gateway", null, "500");
        String txnId = txnId();
        // This card is not enrolled in 3DS2, so the screen asks for the bank's OTP in a plain text
        // field and button1 confirms.
        ThreeDSActivity screen = payByCard(opened, "6521 5000 0000 0014");
        // Waits both for the gateway to record the transaction and for the OTP field to appear.
        waitFor(() -> standIns.gateway.txn(txnId) != null && screen.findViewById(android.R.id.edit) != null);
        ((EditText) screen.findViewById(android.R.id.edit)).setText(standIns.gateway.txn(txnId).otp);
        screen.findViewById(android.R.id.button1).performClick();
        waitFor(screen::isFinishing);
        assertPaid(txnId, "CC", shown(threeDSOpened, screen));
    }

    @Test
    public void paymentGatewayEmiCardIsPaidWithItsTenure() throws Exception {
        ShadowActivity.IntentForResult opened = openTile("Payment Gateway", null, "500");
        String txnId = txnId();
        PayUTestSupport.deviceMemory();
        CheckoutActivity checkout = checkout(opened);
        // Row 5 is EMI; after the bank, the tenure sheet lists tenures and row 1 is picked.
        tapRow(checkout.findViewById(R.id.rv_other_options), 5);
        tapRow(checkout.findViewById(R.id.rvAllBanks), 0);  // HDFC Bank: the card entry with its tenures
        checkout.findViewById(R.id.rlEmiTenure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment cards = checkout.getSupportFragmentManager().findFragmentById(R.id.payu_checkout_container);
        tapRow(((DialogFragment) cards.getChildFragmentManager().findFragmentByTag("emiTenureSheet")).getView()
                .findViewById(R.id.rvEmiTenures), 1);  // 6 months
        ThreeDSActivity screen = payWithCard(opened, checkout, "5123 4567 8901 2346");
        waitFor(screen::isFinishing);
        assertPaid(txnId, "EMI", shown(threeDSOpened, screen));
        // The bank code carries the bank and the chosen tenure, here EMIHDFC06.
        assertEquals("EMIHDFC06", standIns.gateway.txn(txnId).bankCode);
    }

    /**
     * Transaction id of the last challenged payment, read by the two challenge tests after
     * challenged returns.
     */
    private String challengedTxn;

    /** A card that its issuer challenges on the 3DS2 screen: the payer types the code (the ACS's, or another). */
    private ThreeDSActivity challenged(boolean rightCode) throws Exception {
        ShadowActivity.IntentForResult opened = openTile("Payment Gateway", null, "500");
        challengedTxn = txnId();
        ThreeDSActivity screen = payByCard(opened, "4012 8888 8888 1881");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        android.app.AlertDialog challenge = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        String otp = standIns.gateway.txn(challengedTxn).otp;
        ((EditText) challenge.findViewById(android.R.id.edit)).setText(rightCode ? otp : "000000".equals(otp) ? "111111" : "000000");
        challenge.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        return screen;
    }

    @Test
    public void paymentGatewayCardChallengedByItsIssuerIsPaid() throws Exception {
        ThreeDSActivity screen = challenged(true);
        assertPaid(challengedTxn, "CC", shown(threeDSOpened, screen));
    }

    @Test
    public void paymentGatewayChallengeAnsweredWithAWrongOtpIsRefused() throws Exception {
        ThreeDSActivity screen = challenged(false);
        SdkUiInitializer.INSTANCE.setApiLayer(null);
        // A wrong code leaves the gateway's transaction in failure, and the dashboard shows error
        // and Transaction failed.
        assertEquals("failure", standIns.gateway.txn(challengedTxn).status);
        String[] shown = shown(threeDSOpened, screen);
        assertEquals("error", shown[0]);
        assertEquals("Transaction failed", shown[1]);
    }

    @Test
    public void paymentGatewayHashRefusedForAnEndedSessionIsShown() throws Exception {
        ShadowActivity.IntentForResult opened = openTile("Payment Gateway", null, "500");
        // The agent logs in again elsewhere: the server signs nothing in the dashboard's old session.
        ApiClient.getClient().create(EndPointInterface.class)
                .secureLogin(new LoginRequest(StandIns.AGENT_PHONE, "agent@123", "", "other-device", "1.6", "")).execute();
        // The checkout asks the server to sign its hashes under the old session, is refused, and
        // finishes at once.
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, opened.intent).setup().get();
        waitFor(checkout::isFinishing);
        SdkUiInitializer.INSTANCE.setApiLayer(null);
        String[] shown = shown(opened, checkout);
        assertEquals("Failed", shown[0]);
        // The dashboard shows the refusal as Failed with the message Hash not generated.
        assertEquals("Hash not generated", shown[1]);
    }
}
