/*
 * Opens the checkout against a local gateway stub that lists a bank, a wallet, a pay-later option,
 * an offer and one known customer, then selects a tile and inspects the sheet it opens. The
 * pay-later test checks that the phone number is verified with the gateway before Proceed is
 * enabled, then pays through the bank page. The wallet test checks that an offer limited to
 * another mode is marked invalid and announced in a toast. Offer state and the api layer live in
 * singletons, so setUp and tearDown reset them.
 */
package com.payu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.payu.base.models.BaseApiLayer;
import com.payu.base.models.InternalConfig;
import com.payu.base.models.OfferInfo;
import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.SelectedOfferInfo;
import com.payu.gatewaystub.PayUGatewayStub;
import com.payu.ui.R;
import com.payu.ui.SdkUiInitializer;
import com.payu.ui.view.activities.CheckoutActivity;
import com.payu.ui.viewmodel.PaymentOptionViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The wallet and pay-later tiles that the gateway offers: their sheets ask the gateway about the phone number and the offer. */
@RunWith(RobolectricTestRunner.class)
public class TileSheetTest {
    private PayUGatewayStub gateway;
    private CheckoutActivity activity;

    @Before
    public void setUp() throws Exception {
        // Both offer slots are cleared first, because this singleton may still hold an offer from
        // an earlier test.
        InternalConfig.INSTANCE.setSelectedOfferInfo(null);
        InternalConfig.INSTANCE.setUserSelectedOfferInfo(null);
        gateway = new PayUGatewayStub(PayUTestSupport.KEY, PayUTestSupport.SALT).addBank("HDFB", "HDFC Bank")
                .addWallet("PAYTM", "Paytm").addPayLater("LAZYPAY", "LazyPay").addOffer("NB50", "NB")
                .addCustomer("9876543210", "agent7@okhdfcbank", "Agent Seven", 5000).start();
        System.setProperty("payu.gateway.baseUrl", gateway.baseUrl());
        PayUPaymentParams params = new PayUPaymentParams();
        params.setKey(PayUTestSupport.KEY);
        params.setTransactionId("txn-2");
        params.setAmount("900.00");
        params.setUserCredential("mKey01:agent7");
        // This phone prefills the sheet's input, as the first assertions of the pay-later test
        // check.
        params.setPhone("12345");
        // Hashes are signed in-process by overriding generateHash, which returns just the value
        // for the requested hash name.
        SdkUiInitializer.INSTANCE.setApiLayer(new BaseApiLayer(params) {
            @Override
            public String generateHash(HashMap<String, String> hashParams) {
                return PayUTestSupport.sign(hashParams).get(hashParams.get("hashName"));
            }
        });
    }

    @After
    public void tearDown() {
        gateway.stop();
        System.clearProperty("payu.gateway.baseUrl");
        SdkUiInitializer.INSTANCE.setApiLayer(null);
        InternalConfig.INSTANCE.setSelectedOfferInfo(null);
    }

    /** Opens the checkout and selects the tile at position (as its row's tap does), giving the tile's sheet. */
    private View openTileSheet(int position) throws Exception {
        // Each call builds a fresh checkout; the options list loads asynchronously, so the helper
        // waits for it before selecting.
        activity = Robolectric.buildActivity(CheckoutActivity.class, new Intent()).setup().get();
        PaymentOptionViewModel viewModel = new ViewModelProvider(activity).get(PaymentOptionViewModel.class);
        PayUTestSupport.await(() -> viewModel.getOtherOptions().getValue() != null);
        // Selecting through the view model stands for the row's tap; idle then lets the fragment
        // transaction run before the sheet is looked up.
        viewModel.onPaymentModeSelected(viewModel.getOtherOptions().getValue().get(position));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.payu_checkout_container);
        // The sheet is the DialogFragment tagged L1 Checkout Screen among the child fragments of
        // the checkout container.
        return ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("L1 Checkout Screen")).getView();
    }

    @Test
    public void payLaterTilePaysOnlyWithAPhoneNumberTheGatewayFindsEligible() throws Exception {
        // Position 4 is expected to be the pay-later tile and position 3 the wallet, given the
        // order of the stub's options.
        View view = openTileSheet(4);
        assertEquals("LazyPay", ((TextView) view.findViewById(R.id.tvOptionTitle)).getText().toString());
        EditText phone = view.findViewById(R.id.etPhoneAndUPI);
        assertEquals("12345", phone.getText().toString());
        // Proceed stays disabled until a number has been found eligible.
        assertFalse(view.findViewById(R.id.btnOptionProceed).isEnabled());
        view.findViewById(R.id.btnOptionVerify).performClick();
        TextView error = view.findViewById(R.id.tvOptionError);
        PayUTestSupport.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Not eligible for pay later", error.getText().toString());
        assertFalse(view.findViewById(R.id.btnOptionProceed).isEnabled());

        // The registered number is then verified, and Proceed becomes enabled once the gateway
        // answers.
        phone.setText("9876543210");
        view.findViewById(R.id.btnOptionVerify).performClick();
        PayUTestSupport.await(() -> view.findViewById(R.id.btnOptionProceed).isEnabled());
        view.findViewById(R.id.btnOptionProceed).performClick();
        // Waits until the gateway holds the transaction and the activity's content has become a
        // WebView, meaning the bank page is showing.
        PayUTestSupport.await(() -> gateway.txn("txn-2") != null && ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof WebView);
        assertEquals("BNPL", gateway.txn("txn-2").mode);
        // The OTP is read from the stub's transaction record and entered on the page.
        PayUTestSupport.payAtBankPage(activity, gateway.txn("txn-2").otp);
        assertEquals("success", gateway.txn("txn-2").status);
    }

    @Test
    public void walletTileTellsTheOfferThatTheGatewayRefuses() throws Exception {
        OfferInfo offer = new OfferInfo();
        offer.setOfferKey("NB50");
        SelectedOfferInfo selected = new SelectedOfferInfo();
        HashMap<String, OfferInfo> offers = new HashMap<>();
        offers.put("NB50", offer);
        selected.setOfferMap(offers);
        InternalConfig.INSTANCE.setSelectedOfferInfo(selected);

        View view = openTileSheet(3);
        assertEquals("Paytm", ((TextView) view.findViewById(R.id.tvOptionTitle)).getText().toString());
        // Waits for the logo to arrive as a bitmap through the image fetch path.
        PayUTestSupport.await(() -> ((ImageView) view.findViewById(R.id.ivOptionLogo)).getDrawable() instanceof BitmapDrawable);
        // NB50 applies only to NB, so selecting the wallet is expected to announce in a toast that
        // the offer does not apply.
        PayUTestSupport.await(() -> "Offer valid only on NB".equals(ShadowToast.getTextOfLatestToast()));
        // The selected offer is marked invalid, yet Proceed stays enabled, so the payment can go
        // on without the offer.
        assertFalse(selected.isValid());
        assertTrue(view.findViewById(R.id.btnOptionProceed).isEnabled());
    }
}
