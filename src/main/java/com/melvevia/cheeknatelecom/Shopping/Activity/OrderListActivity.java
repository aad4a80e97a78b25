/*
 * Loads the agent's orders through ApiUtilMethods.getOrderList, passing the loader, the login and
 * the device identifiers, and shows each order as a two-line plain-text row in the shared simple
 * list layout. The loader is shown before the call. A null or empty order list, or an error,
 * reveals the no-data view, whose message is set to "No order found." before loading starts.
 */
package com.melvevia.cheeknatelecom.Shopping.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvevia.cheeknatelecom.Api.Object.ShoppingOrder;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.Api.Response.OrderListResponse;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Util.AppPreferences;
import com.melvevia.cheeknatelecom.Util.CustomLoader;
import com.melvevia.cheeknatelecom.Util.Utility;

import java.util.ArrayList;

/**
 * The orders the agent placed.
 */
public class OrderListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.errorMsg)).setText("No order found.");
        CustomLoader loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        AppPreferences mAppPreferences = ApiUtilMethods.INSTANCE.getAppPreferences(this);
        LoginResponse mLoginDataResponse = ApiUtilMethods.INSTANCE.getLoginResponse(mAppPreferences);
        // The device id and serial number are read from the same preferences as the login
        // response.
        loader.show();
        ApiUtilMethods.INSTANCE.getOrderList(this, loader, mLoginDataResponse, ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences),
                ApiUtilMethods.INSTANCE.getSerialNumber(mAppPreferences), new ApiUtilMethods.ApiResponseCallBack() {
                    @Override
                    public void onSucess(Object object) {
                        ArrayList<String> rows = new ArrayList<>();
                        ArrayList<ShoppingOrder> orders = ((OrderListResponse) object).getOrders();
                        // A null list is treated like an empty one: rows stays empty and the
                        // no-data view is shown.
                        if (orders != null) {
                            for (ShoppingOrder order : orders) {
                                // For an order with id 42 and quantity 3, the first line is "Order
                                // #42" and the entry date, and the second is "3 Item", the
                                // formatted total cost and the status. "Item" stays singular
                                // whatever the quantity.
                                rows.add("Order #" + order.getOrderID() + "  " + order.getEntryDate() + "\n" + order.getQuantity() + " Item, "
                                        + Utility.INSTANCE.formatedAmountWithRupees("" + order.getTotalCost()) + "  " + order.getStatus());
                            }
                        }
                        ((ListView) findViewById(R.id.listView)).setAdapter(new ArrayAdapter<>(OrderListActivity.this, android.R.layout.simple_list_item_1, rows));
                        // The adapter is set even when rows is empty, and the no-data view is then
                        // shown over the empty list.
                        findViewById(R.id.noDataView).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(int error) {
                        // An error only reveals the no-data view; the list gets no adapter, so it
                        // stays blank.
                        findViewById(R.id.noDataView).setVisibility(View.VISIBLE);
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
