/*
 * Runs the checkout activity under Robolectric against a local gateway built in setUp with one top
 * bank, two more banks, one wallet, one EMI bank with two tenures and one customer. The gateway's
 * address goes into a system property, and the SDK's api layer is replaced so that each hash it
 * asks for is signed with PayUTestSupport's key and salt. Each test opens the activity with open,
 * reaches list rows through row, which forces a layout so view holders exist, and clicks through
 * tap, which advances the main looper's clock to keep clicks two seconds apart. The tests check
 * what the screens show, what result the activity sets for its host and what the gateway recorded.
 * tearDown stops the gateway and clears the property, the api layer and the offer state.
 */
package com.payu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.payu.base.models.BaseApiLayer;
import com.payu.base.models.CardOption;
import com.payu.base.models.InternalConfig;
import com.payu.base.models.OfferInfo;
import com.payu.base.models.SelectedOfferInfo;
import com.payu.base.models.PayUPaymentParams;
import com.payu.gatewaystub.PayUGatewayStub;
import com.payu.threedsui.webivew.WebResultBridge;
import com.payu.ui.R;
import com.payu.ui.SdkUiInitializer;
import com.payu.ui.view.activities.CheckoutActivity;
import com.payu.ui.view.fragments.CardsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;

/** The checkout from its entry: the options the gateway gives, a card entered, a saved card paid with and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * The user credential the api layer is built with; saved cards are stored at the gateway under
     * this same string.
     */
    private static final String USER = "mKey01:agent7";
    private PayUGatewayStub gateway;
    private ActivityController<CheckoutActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Taken before anything else, so tap can measure its two-second steps from this test's
        // start.
        clockStart = SystemClock.elapsedRealtime();
        // These calls fix what the screens show: one top bank and two others for net banking, one
        // wallet, an EMI bank at 13.0 percent with tenures of 3 and 6 months, and one customer
        // with a UPI ID.
        gateway = new PayUGatewayStub(PayUTestSupport.KEY, PayUTestSupport.SALT)
                .addTopBank("HDFB", "HDFC Bank").addBank("ICIB", "ICICI Bank").addBank("AXIB", "Axis Bank")
                .addWallet("PAYTM", "Paytm").addEmiBank("HDFC", "HDFC Bank", 13.0, 3, 6)
                .addCustomer("9876543210", "agent7@okhdfcbank", "Agent Seven", 5000).start();
        System.setProperty("payu.gateway.baseUrl", gateway.baseUrl());
        PayUPaymentParams params = new PayUPaymentParams();
        params.setKey(PayUTestSupport.KEY);
        params.setTransactionId("txn-1");
        params.setAmount("500.00");
        params.setUserCredential(USER);
        // Cleared first because the selected option lives on a singleton and the card tests read
        // it back after paying.
        SdkUiInitializer.INSTANCE.setSelectedPaymentOption(null);
        SdkUiInitializer.INSTANCE.setApiLayer(new BaseApiLayer(params) {
            @Override
            public String generateHash(HashMap<String, String> hashParams) {
                // sign returns a map of hashes by name; the one returned is picked by the
                // request's hashName entry.
                return PayUTestSupport.sign(hashParams).get(hashParams.get("hashName"));
            }
        });
    }

    @After
    public void tearDown() {
        gateway.stop();
        System.clearProperty("payu.gateway.baseUrl");
        SdkUiInitializer.INSTANCE.setApiLayer(null);
        // Both offer holders are singletons; appliedOfferIsShownAndCanBeRemoved sets one, and left
        // set it would show the offer in later tests.
        InternalConfig.INSTANCE.setSelectedOfferInfo(null);
        InternalConfig.INSTANCE.setUserSelectedOfferInfo(null);
    }

    private CheckoutActivity open() throws Exception {
        controller = Robolectric.buildActivity(CheckoutActivity.class, new Intent()).setup();
        CheckoutActivity activity = controller.get();
        // Waits until the other-options list exists and has an adapter, the sign that the
        // gateway's options have been loaded into the screen.
        PayUTestSupport.await(() -> {
            RecyclerView other = activity.findViewById(R.id.rv_other_options);
            return other != null && other.getAdapter() != null;
        });
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured 1080 pixels wide with unlimited height and laid out 2000 tall, so
        // RecyclerView creates holders for its rows; a list never laid out has none, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A tap, two seconds after the last one of any test (the checkout drops taps within a second
     * of the last; the clock starts over in each test, the checkout's memory of the last tap does not).
     */
    private static long lastTapMs;
    private long clockStart;

    private void tap(View view) {
        // Example: a test's first tap after six earlier taps sets lastTapMs to 14000 and runs the
        // main looper to clockStart plus 14000 ms, two seconds past 12000, the latest tap time any
        // earlier test reached.
        lastTapMs += 2000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStart + lastTapMs - SystemClock.elapsedRealtime()));
        view.performClick();
        // Draining the looper after the click lets posted work, such as fragment changes, finish
        // before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(View row) {
        // Reads the payment-mode label of a row; the same view id serves option rows and bank
        // rows.
        return ((TextView) row.findViewById(R.id.tvPaymentModeName)).getText().toString();
    }

    @Test
    public void paymentOptionsFromTheGatewayAreShown() throws Exception {
        CheckoutActivity activity = open();
        RecyclerView other = activity.findViewById(R.id.rv_other_options);
        // Five rows, in this order, come from the gateway as configured in setUp.
        assertEquals(5, other.getAdapter().getItemCount());
        assertEquals("Cards (Credit/Debit)", name(row(other, 0)));
        assertEquals("Net Banking", name(row(other, 1)));
        assertEquals("UPI", name(row(other, 2)));
        assertEquals("Paytm", name(row(other, 3)));
        assertEquals("EMI", name(row(other, 4)));
        // The amount 500.00 from the payment params is shown with the rupee sign.
        assertEquals("₹500.00", ((TextView) activity.findViewById(R.id.tvCheckoutAmount)).getText().toString());
        // no saved cards for this user: the quick options stay hidden
        assertEquals(View.GONE, activity.findViewById(R.id.rlQuickOptionLayout).getVisibility());
    }

    @Test
    public void cardEnteredIsCheckedAndReturnedToTheHost() throws Exception {
        CheckoutActivity activity = open();
        // Row 0 is the card tile; tapping it opens the card form whose fields are filled next.
        tap(row(activity.findViewById(R.id.rv_other_options), 0));
        ((EditText) activity.findViewById(R.id.etCardNumber)).setText("4111 1111 1111 1112");
        ((EditText) activity.findViewById(R.id.etCardExpiry)).setText("12/39");
        ((EditText) activity.findViewById(R.id.etCardCvv)).setText("123");
        // This number differs from the later accepted one only in its last digit, and is refused
        // with an error while the activity stays open.
        activity.findViewById(R.id.btnPayWithCard).performClick();
        assertEquals("Enter a valid card number", ((TextView) activity.findViewById(R.id.tvVerifyError)).getText().toString());
        assertTrue(!activity.isFinishing());

        ((EditText) activity.findViewById(R.id.etCardNumber)).setText("4111 1111 1111 1111");
        activity.findViewById(R.id.btnPayWithCard).performClick();
        // Idling lets the accepted payment run through to the point where the result is set.
        shadowOf(Looper.getMainLooper()).idle();
        // The host gets RESULT_OK with type CARD, and the chosen option keeps the number without
        // spaces and the expiry 12/39 as year 2039.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("CARD", shadowOf(activity).getResultIntent().getStringExtra(CheckoutActivity.EXTRA_PAYMENT_TYPE));
        CardOption card = (CardOption) SdkUiInitializer.INSTANCE.getSelectedPaymentOption();
        assertEquals("4111111111111111", card.getCardNumber());
        assertEquals(2039, card.getExpiryYear());
    }

    @Test
    public void emiCardIsPaidWithTheTenureChosen() throws Exception {
        CheckoutActivity activity = open();
        // Row 4 is the EMI tile; its bank list holds only the EMI bank added in setUp.
        tap(row(activity.findViewById(R.id.rv_other_options), 4));
        RecyclerView banks = activity.findViewById(R.id.rvAllBanks);
        assertEquals("HDFC Bank", name(row(banks, 0)));
        tap(row(banks, 0));
        ((EditText) activity.findViewById(R.id.etCardNumber)).setText("4111 1111 1111 1111");
        ((EditText) activity.findViewById(R.id.etCardExpiry)).setText("12/39");
        ((EditText) activity.findViewById(R.id.etCardCvv)).setText("123");
        activity.findViewById(R.id.btnPayWithCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Paying before a tenure is picked shows this error and keeps the checkout open.
        assertEquals("Select an instalment plan", ((TextView) activity.findViewById(R.id.tvEmiTenureError)).getText().toString());
        assertTrue(!activity.isFinishing());

        // the bank's logo from the gateway; its tenures in the tenure sheet
        CardsFragment cards = (CardsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.payu_checkout_container);
        // The bank logo loads asynchronously, so the test waits for a bitmap before checking its
        // 32-pixel width.
        PayUTestSupport.await(() -> cards.getImageView().getDrawable() instanceof BitmapDrawable);
        assertEquals(32, ((BitmapDrawable) cards.getImageView().getDrawable()).getBitmap().getWidth());
        // The tenure sheet is a child of the cards fragment, found by its tag, and lists the two
        // tenures from setUp, 3 and 6 months.
        tap(activity.findViewById(R.id.rlEmiTenure));
        DialogFragment sheet = (DialogFragment) cards.getChildFragmentManager().findFragmentByTag("emiTenureSheet");
        RecyclerView tenures = sheet.getView().findViewById(R.id.rvEmiTenures);
        assertEquals(2, tenures.getAdapter().getItemCount());
        // Row 1 is the 6-month plan; the label joins the months with the 13.0 rate.
        tap(row(tenures, 1));
        assertEquals("6 months, 13.0% a year", ((TextView) activity.findViewById(R.id.tvEmiTenure)).getText().toString());
        activity.findViewById(R.id.btnPayWithCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("EMI", shadowOf(activity).getResultIntent().getStringExtra(CheckoutActivity.EXTRA_PAYMENT_TYPE));
        // The bank code in the result ends in 06, matching the six-month tenure picked.
        assertEquals("EMIHDFC06", shadowOf(activity).getResultIntent().getStringExtra(CheckoutActivity.EXTRA_BANK_CODE));
        assertEquals("4111111111111111", ((CardOption) SdkUiInitializer.INSTANCE.getSelectedPaymentOption()).getCardNumber());
    }

    @Test
    public void savedCardIsPaidWithOrDeleted() throws Exception {
        // Two cards are saved under USER before the checkout opens, so the quick options show
        // both; the first token is kept to check it is not empty.
        String token = gateway.saveCard(USER, "5123456789012346", "HDFC");
        gateway.saveCard(USER, "4111111111111111", "ICICI");
        CheckoutActivity activity = open();
        RecyclerView quick = activity.findViewById(R.id.rv_quick_options);
        assertEquals(2, quick.getAdapter().getItemCount());
        assertEquals("HDFC card", name(row(quick, 0)));

        // Cards tile: the saved cards; manage; delete the first at the gateway
        tap(row(activity.findViewById(R.id.rv_other_options), 0));
        // tvManage opens the saved-card list, driven directly with performClick and an idle rather
        // than through tap.
        activity.findViewById(R.id.tvManage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView saved = activity.findViewById(R.id.rcvSavedCards);
        assertEquals(2, saved.getAdapter().getItemCount());
        // Deleting asks first: the bottom sheet found by its tag must be confirmed with tvYes
        // before the gateway removes the card.
        row(saved, 0).findViewById(R.id.ivDeleteSavedCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("savedCardBottomSheet");
        assertNotNull(sheet);
        sheet.getView().findViewById(R.id.tvYes).performClick();
        // The list shrinks to one only after the gateway answers, so the test waits for that and
        // then checks the gateway's own count.
        PayUTestSupport.await(() -> saved.getAdapter().getItemCount() == 1);
        assertEquals(1, gateway.savedCardCount(USER));

        // back on the checkout, the remaining card pays
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView quickAgain = activity.findViewById(R.id.rv_quick_options);
        // The quick options are looked up again after returning, and a tap on row 1 is enough for
        // RESULT_OK.
        tap(row(quickAgain, 1));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(token.length() > 0);
    }

    @Test
    public void netBankingListsTheBanksAndPaysWithTheOnePicked() throws Exception {
        CheckoutActivity activity = open();
        tap(row(activity.findViewById(R.id.rv_other_options), 1));
        RecyclerView top = activity.findViewById(R.id.rvTopBanks);
        RecyclerView all = activity.findViewById(R.id.rvAllBanks);
        // One top bank and two others, matching addTopBank and the two addBank calls in setUp.
        assertEquals(1, top.getAdapter().getItemCount());
        assertEquals("HDFC Bank", name(row(top, 0)));
        assertEquals(2, all.getAdapter().getItemCount());

        androidx.appcompat.widget.SearchView search = activity.findViewById(R.id.searchView);
        // A query matching no bank shows the search-error view; the query is not submitted, so
        // filtering follows the text as typed.
        search.setQuery("zzz", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSearchError).getVisibility());
        // The lower-case query still leaves exactly one bank in the full list.
        search.setQuery("axis", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, all.getAdapter().getItemCount());
        tap(row(all, 0));
        // posted to the gateway, which takes the merchant's Axis Bank: its page is shown
        PayUTestSupport.await(() -> gateway.txn("txn-1") != null);
        assertEquals("NB", gateway.txn("txn-1").mode);
    }

    @Test
    public void paymentPageOffTheGatewayCannotEndTheCheckout() throws Exception {
        CheckoutActivity activity = open();
        // showPaymentPage is private, so reflection is used to put a web page on screen as the
        // payment flow would.
        Method showPaymentPage = CheckoutActivity.class.getDeclaredMethod("showPaymentPage", String.class);
        showPaymentPage.setAccessible(true);
        showPaymentPage.invoke(activity, "<html></html>");
        // The WebView is taken as the first child of the content view, where showPaymentPage
        // placed it.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // With the page on a URL off the gateway, the bridge's onSuccess is called as page script
        // would call it; six seconds of looper time later the activity must still be running.
        page.loadUrl("https://bank.example/netbanking");
        ((WebResultBridge) shadowOf(page).getJavascriptInterface("PayU")).onSuccess("ok");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void upiIdIsVerifiedBeforePaying() throws Exception {
        CheckoutActivity activity = open();
        tap(row(activity.findViewById(R.id.rv_other_options), 2));
        // Opens the entry for a new UPI ID; etPhone is the field that takes it.
        tap(activity.findViewById(R.id.rlHeaderAddNewCard));
        EditText upiId = activity.findViewById(R.id.etPhone);
        // An ID with nothing after the @ is rejected at once, and Pay stays disabled.
        upiId.setText("agent7@");
        tap(activity.findViewById(R.id.tvVerifyNumber));
        assertEquals("Enter a valid UPI ID (name@bank)", ((TextView) activity.findViewById(R.id.tvVerifiedText)).getText().toString());
        assertTrue(!activity.findViewById(R.id.btnPay).isEnabled());

        TextView verified = activity.findViewById(R.id.tvVerifiedText);
        // A well-formed ID that the gateway has no customer for: once verification finishes, shown
        // by the progress bar going away, the same error stays and Pay stays disabled.
        upiId.setText("arjun@okaxis");
        tap(activity.findViewById(R.id.tvVerifyNumber));
        PayUTestSupport.await(() -> activity.findViewById(R.id.pbVerify).getVisibility() == View.GONE);
        assertEquals("Enter a valid UPI ID (name@bank)", verified.getText().toString());
        assertTrue(!activity.findViewById(R.id.btnPay).isEnabled());

        // The ID added with addCustomer in setUp verifies, which enables Pay; paying then posts a
        // UPI transaction to the gateway.
        upiId.setText("agent7@okhdfcbank");
        tap(activity.findViewById(R.id.tvVerifyNumber));
        PayUTestSupport.await(() -> activity.findViewById(R.id.btnPay).isEnabled());
        tap(activity.findViewById(R.id.btnPay));
        PayUTestSupport.await(() -> gateway.txn("txn-1") != null);
        assertEquals("UPI", gateway.txn("txn-1").mode);
    }

    @Test
    public void appliedOfferIsShownAndCanBeRemoved() throws Exception {
        OfferInfo offer = new OfferInfo();
        offer.setOfferKey("NB50");
        offer.setTitle("Flat 50 off on net banking");
        offer.setDescription("On orders above 400");
        SelectedOfferInfo selected = new SelectedOfferInfo();
        HashMap<String, OfferInfo> offers = new HashMap<>();
        offers.put("NB50", offer);
        selected.setOfferMap(offers);
        selected.setValid(true);
        // The offer is put on the config singleton before the activity opens, so the checkout
        // shows it from the start.
        InternalConfig.INSTANCE.setSelectedOfferInfo(selected);

        CheckoutActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.changeOfferOption).getVisibility());
        assertEquals("Flat 50 off on net banking", ((TextView) activity.findViewById(R.id.tvOfferTitle)).getText().toString());
        // Removing the offer hides its view and clears the singleton's selected offer.
        tap(activity.findViewById(R.id.tvRemoveOfferButton));
        assertEquals(View.GONE, activity.findViewById(R.id.changeOfferOption).getVisibility());
        assertNull(InternalConfig.INSTANCE.getSelectedOfferInfo());
    }
}
