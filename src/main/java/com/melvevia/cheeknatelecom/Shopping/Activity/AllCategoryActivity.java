/*
 * Shows a shopping category browser built from a ShoppingMenuResponse passed in the launching
 * intent under "Data": one list holds the top-level menus, the other holds the level-one entries
 * of the selected menu. Both adapters get this activity as their ClickView, so taps come back
 * through onClick. A top-level menu tap swaps the second list's adapter, and an entry tap opens
 * ProductListActivity. A loader dialog covers the screen until the layout is inflated and bound.
 */
package com.melvevia.cheeknatelecom.Shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.Api.Object.MenuLevel1;
import com.melvevia.cheeknatelecom.Api.Object.MenuLevel2;
import com.melvevia.cheeknatelecom.Api.Object.ShoppingMenu;
import com.melvevia.cheeknatelecom.Api.Response.ShoppingMenuResponse;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Adapter.AllCategoryAdapter;
import com.melvevia.cheeknatelecom.Shopping.Adapter.ShoppingMenuAdapter;
import com.melvevia.cheeknatelecom.Shopping.Interfaces.ClickView;
import com.melvevia.cheeknatelecom.Util.CustomLoader;

import java.util.ArrayList;

public class AllCategoryActivity extends AppCompatActivity implements ClickView {
    RecyclerView catRecyclerView,subCatRecyclerView;
    View noDataView,noNetworkView,retryBtn;
    TextView errorMsg;

    private CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is shown before any content view exists and is dismissed at the end of the
        // posted runnable below.
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        loader.show();

        // The Up arrow this enables is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Inflation and binding are posted to the main looper, so they run after onCreate returns
        // and the loader can appear first. Every view field stays null until this runnable has
        // run.
        new Handler(Looper.getMainLooper())
                .post(() -> {
                    setContentView(R.layout.activity_all_category);


                        noDataView = findViewById(R.id.noDataView);
                        noNetworkView = findViewById(R.id.noNetworkView);
                        retryBtn = findViewById(R.id.retryBtn);
                        errorMsg = findViewById(R.id.errorMsg);
                        errorMsg.setText("Categories not found.");
                        catRecyclerView=findViewById(R.id.catRecyclerView);
                        catRecyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
                        subCatRecyclerView=findViewById(R.id.subCatRecyclerView);
                        subCatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                        ShoppingMenuResponse response = getIntent().getParcelableExtra("Data");
                        // With a missing or empty menu list, neither list gets an adapter, and
                        // noDataView keeps whatever visibility the layout gives it.
                        if(response!=null && response.getGetShoppingMenu()!=null && response.getGetShoppingMenu().size()>0) {
                            catRecyclerView.setAdapter(new ShoppingMenuAdapter(response.getGetShoppingMenu(), this, this));
                            // The first menu preselects the second list; for menus [A, B], A's
                            // level-one entries are shown.
                            if(response.getGetShoppingMenu().get(0).getMenuLevel1()!=null && response.getGetShoppingMenu().get(0).getMenuLevel1().size()>0){
                                noDataView.setVisibility(View.GONE);
                                subCatRecyclerView.setAdapter(new AllCategoryAdapter( response.getGetShoppingMenu().get(0).getMenuLevel1(), this, this));
                            }
                            else{
                                noDataView.setVisibility(View.VISIBLE);
                                // An empty adapter replaces the list's contents, so nothing stale
                                // stays visible beside the no-data message.
                                subCatRecyclerView.setAdapter(new AllCategoryAdapter( new ArrayList<>(), this, this));
                            }
                        }
                        loader.dismiss();
                });


    }


    @Override
    public void onClick(Object data) {
        // The runtime type picks the action. The two entry levels travel under different extra
        // keys, and SINGLE_TOP reuses a ProductListActivity already at the top of the task.
        if(data instanceof MenuLevel1){
            startActivity(new Intent(this, ProductListActivity.class)
                    .putExtra("DataMenuLevel1",(MenuLevel1)data)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if(data instanceof MenuLevel2){
            startActivity(new Intent(this, ProductListActivity.class)
                    .putExtra("DataMenuLevel2",(MenuLevel2)data)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if(data instanceof ShoppingMenu){
            // A top-level menu refills the second list with its level-one entries, using the same
            // empty-list rule as onCreate.
            ShoppingMenu subMenu = (ShoppingMenu)data;
            if(subMenu!=null && subMenu.getMenuLevel1()!=null && subMenu.getMenuLevel1().size()>0){
                noDataView.setVisibility(View.GONE);
                subCatRecyclerView.setAdapter(new AllCategoryAdapter( subMenu.getMenuLevel1(), this, this));
            }
            else{
                noDataView.setVisibility(View.VISIBLE);
                subCatRecyclerView.setAdapter(new AllCategoryAdapter( new ArrayList<>(), this, this));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
