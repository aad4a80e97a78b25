/*
 * Fetches the agent's cart, shows its items and totals, and places an order for its contents.
 * onCreate caches the login, device id and serial number in fields, so getCart and placeOrder send
 * the same identifiers. getCart switches between the cart view and the no-data view and writes the
 * cart quantity to preferences under cartCount, or zero when the cart is empty. After a successful
 * order it raises the cart-change flag and calls getCart again, so the screen shows the server's
 * cart after the order.
 */
package com.melvevia.cheeknatelecom.Shopping.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.Api.Response.BasicResponse;
import com.melvevia.cheeknatelecom.Api.Response.CartDetailResponse;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Adapter.DynamicCartListAdapter;
import com.melvevia.cheeknatelecom.Util.AppPreferences;
import com.melvevia.cheeknatelecom.Util.CustomLoader;
import com.melvevia.cheeknatelecom.Util.Utility;

/**
 * The agent's cart with its totals, and the order of its contents.
 */
public class CartDetailActivity extends AppCompatActivity {
    /**
     * One loader serves both calls and is shown before each request.
     */
    private CustomLoader loader;
    private AppPreferences mAppPreferences;
    private LoginResponse mLoginDataResponse;
    private String deviceId, deviceSerialNum;
    private RecyclerView cartRecyclerView;
    private TextView totalCartAmt, totalShippingAmt, totalSaving;
    private View cartView, noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_cart_detail);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        mAppPreferences = ApiUtilMethods.INSTANCE.getAppPreferences(this);
        mLoginDataResponse = ApiUtilMethods.INSTANCE.getLoginResponse(mAppPreferences);
        deviceId = ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences);
        deviceSerialNum = ApiUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);
        cartView = findViewById(R.id.cartView);
        noDataView = findViewById(R.id.noDataView);
        ((TextView) findViewById(R.id.errorMsg)).setText("Your cart is empty.");
        totalCartAmt = findViewById(R.id.totalCartAmt);
        totalShippingAmt = findViewById(R.id.totalShippingAmt);
        totalSaving = findViewById(R.id.totalSaving);
        cartRecyclerView = findViewById(R.id.cartRecyclerView);
        cartRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.placeOrderBtn).setOnClickListener(v -> placeOrder());
        getCart();
    }

    private void getCart() {
        loader.show();
        ApiUtilMethods.INSTANCE.getCartDetails(this, loader, mLoginDataResponse, deviceId, deviceSerialNum,
                new ApiUtilMethods.ApiResponseCallBack() {
                    @Override
                    public void onSucess(Object object) {
                        CartDetailResponse cart = (CartDetailResponse) object;
                        // A null detail list and an empty one both count as an empty cart.
                        boolean empty = cart.getCartDetail() == null || cart.getCartDetail().isEmpty();
                        // Stores the response's quantity, which need not equal the number of cart
                        // lines.
                        mAppPreferences.set(ApplicationConstant.INSTANCE.cartCount, empty ? 0 : cart.getQuantity());
                        cartView.setVisibility(empty ? View.GONE : View.VISIBLE);
                        noDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
                        // Returning early leaves any earlier adapter and totals in place but
                        // hidden behind the no-data view.
                        if (empty) return;
                        // This activity is passed in so the cart rows can call back to it.
                        cartRecyclerView.setAdapter(new DynamicCartListAdapter(cart.getCartDetail(), R.layout.adapter_cart_horizontal_list, CartDetailActivity.this));
                        totalCartAmt.setText(Utility.INSTANCE.formatedAmountWithRupees("" + cart.getTotalCost()));
                        // A shipping charge of exactly zero shows "Free Shipping"; any other value
                        // is shown as a rupee amount.
                        totalShippingAmt.setText(cart.getShippingCharge() == 0 ? "Free Shipping"
                                : Utility.INSTANCE.formatedAmountWithRupees("" + cart.getShippingCharge()));
                        // The formatted total discount is placed inside a sentence, so a zero
                        // discount still prints the sentence.
                        totalSaving.setText("You will save " + Utility.INSTANCE.formatedAmountWithRupees("" + cart.getTotalDiscount()) + " on this order");
                    }

                    @Override
                    public void onError(int error) {
                        // An error hides the cart whatever it showed before and leaves the
                        // cartCount preference unchanged.
                        cartView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void placeOrder() {
        loader.show();
        ApiUtilMethods.INSTANCE.placeOrder(this, loader, mLoginDataResponse, deviceId, deviceSerialNum,
                new ApiUtilMethods.ApiResponseCallBack() {
                    @Override
                    public void onSucess(Object object) {
                        // The flag is set on the shared ApplicationConstant instance, so any code
                        // that reads it learns the cart has changed.
                        ApplicationConstant.INSTANCE.isCartChange = true;
                        ApiUtilMethods.INSTANCE.Successful(CartDetailActivity.this, "" + ((BasicResponse) object).getMsg());
                        // Fetches the cart again, so the view, the totals and cartCount all follow
                        // the server after the order.
                        getCart();
                    }

                    @Override
                    public void onError(int error) {
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
