package com.melvevia.cheeknatelecom.Shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.Api.Object.Product;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Adapter.ProductListAdapter;

import java.util.ArrayList;

/**
 * All products of a dashboard row ("Trending" extra, titled by "Title"); a tap opens the product.
 */
public class TrendingProductListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("Title"));
        setContentView(R.layout.activity_product_list);
        ArrayList<Product> products = getIntent().getParcelableArrayListExtra("Trending");
        RecyclerView recyclerView = findViewById(R.id.productRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new ProductListAdapter(products != null ? products : new ArrayList<>(), this, item ->
                startActivity(new Intent(this, ProductDetailsActivity.class)
                        .putExtra("ProductId", ((Product) item).getProductID())
                        .putExtra("ProductDetailId", ((Product) item).getProductDetailID())
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
