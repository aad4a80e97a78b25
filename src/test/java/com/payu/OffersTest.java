/*
 * Exercises the offer UI inside a Robolectric activity: the dialog that sums up an applied offer,
 * and the adapter that renders per-SKU offer rows. The amount travels through SdkUiInitializer's
 * api layer, and the applied and user-picked offers through InternalConfig. Both are singletons
 * the dialog reads, so they are set before the dialog is built. Nothing in this class resets them
 * afterwards.
 */
package com.payu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.payu.base.models.BaseApiLayer;
import com.payu.base.models.DiscountDetails;
import com.payu.base.models.InternalConfig;
import com.payu.base.models.OfferInfo;
import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.SKU;
import com.payu.base.models.SelectedOfferInfo;
import com.payu.ui.R;
import com.payu.ui.SdkUiInitializer;
import com.payu.ui.model.adapters.SkuDetailsAdapter;
import com.payu.ui.view.customViews.OfferAppliedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

/** Checkout offers: the applied-offer summary and the per-item (SKU) offer rows. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    /**
     * Builds a minimal offer with a key, a type and a flat discount; the type drives the wording,
     * e.g. CASHBACK shows up as the word cashback in the SKU row.
     */
    private static OfferInfo offer(String key, String type, double discount) {
        OfferInfo offer = new OfferInfo();
        offer.setOfferKey(key);
        offer.setOfferType(type);
        offer.setDiscountDetailsOfOffers(new DiscountDetails(discount));
        return offer;
    }

    @Test
    public void appliedOfferSummaryAndSkuOfferRows() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment synchronously, so it already has a host when the dialog
        // is given it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "checkout").commitNow();
        PayUPaymentParams params = new PayUPaymentParams();
        params.setAmount("500.00");
        SdkUiInitializer.INSTANCE.setApiLayer(new BaseApiLayer(params));
        SelectedOfferInfo selected = new SelectedOfferInfo();
        // An amount of 500.00 and a total instant discount of 50.0 give the expected texts:
        // payable ₹500.00, discounted 500 − 50 = ₹450.00, and a saving of ₹50.00.
        selected.setTotalInstantDiscount(50.0);
        HashMap<String, OfferInfo> offers = new HashMap<>();
        offers.put("OFF50", offer("OFF50", "INSTANT", 50.0));
        selected.setOfferMap(offers);
        InternalConfig.INSTANCE.setSelectedOfferInfo(selected);
        // the user had picked an offer that this payment option does not take
        InternalConfig.INSTANCE.setUserSelectedOfferInfo(offer("CASH20", "CASHBACK", 20.0));

        // The user's CASHBACK pick differs from the applied INSTANT offer, so the dialog is
        // expected to show the not-applied note and the better-offer heading, and to clear the
        // user's pick, as the null check below asserts.
        new OfferAppliedDialog(activity, fragment).showOfferAppliedDialog();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("₹500.00", ((TextView) dialog.findViewById(R.id.tvPayableAmount)).getText().toString());
        assertEquals("₹450.00", ((TextView) dialog.findViewById(R.id.tvDiscountedAmt)).getText().toString());
        assertEquals("You save ₹50.00", ((TextView) dialog.findViewById(R.id.tvBestOfferDiscount)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvtOfferNotApplied).getVisibility());
        assertEquals("Better offer found", ((TextView) dialog.findViewById(R.id.tvBestOffer)).getText().toString());
        assertNull(InternalConfig.INSTANCE.getUserSelectedOfferInfo());

        OfferInfo skuOffer = offer("SKU20", "CASHBACK", 20.0);
        // The first two arguments act as count and unit price in the expected total: 2 × 150 =
        // ₹300.00.
        skuOffer.setSku(new SKU(2, "150", "sku1", "Data pack", null));
        ArrayList<OfferInfo> rows = new ArrayList<>();
        rows.add(skuOffer);
        SkuDetailsAdapter adapter = new SkuDetailsAdapter(activity, rows);
        // The adapter is driven by hand, creating then binding position 0 with no RecyclerView; a
        // bare FrameLayout serves as the parent.
        SkuDetailsAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Data pack", row.getTvOfferName().getText().toString());
        assertEquals("₹300.00", row.getTvSKUAmount().getText().toString());
        // The cashback cell puts the amount and the word on two lines.
        assertEquals("₹20.00\ncashback", row.getTvSkuDiscount().getText().toString());
    }
}
