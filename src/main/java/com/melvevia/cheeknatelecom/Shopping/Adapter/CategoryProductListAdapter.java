/*
 * Shows a vertical list of product categories, one row per category, each with a title, an
 * optional View All link and a nested RecyclerView of that category's products. onBindViewHolder
 * picks the nested row layout and layout manager from the number of products, and also from the
 * row position when there are more than six. It then hands at most six products to a
 * TrendingProductListAdapter. Tapping a product opens ProductDetailsActivity with its product and
 * detail ids, and tapping View All opens TrendingProductListActivity with the category's full
 * product list and name.
 */
package com.melvevia.cheeknatelecom.Shopping.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.melvevia.cheeknatelecom.Api.Object.CategoryProductObject;
import com.melvevia.cheeknatelecom.Api.Object.Product;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Activity.ProductDetailsActivity;
import com.melvevia.cheeknatelecom.Shopping.Activity.TrendingProductListActivity;
import com.melvevia.cheeknatelecom.Shopping.Interfaces.ClickView;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductListAdapter extends RecyclerView.Adapter<CategoryProductListAdapter.MyViewHolder> {

    /**
     * Categories are held by reference, not copied, and each row reads its category by position on
     * every bind.
     */
    private List<CategoryProductObject> menuList;
    private Context mContext;
    private final RequestOptions requestOptions;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title,viewAll;

        private RecyclerView recyclerView;
        private View itemView;

        public MyViewHolder(View view) {
            super(view);
            itemView = view;
            title = (TextView) view.findViewById(R.id.title);
            viewAll = (TextView) view.findViewById(R.id.viewAll);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        }
    }

    public CategoryProductListAdapter(List<CategoryProductObject> menuList, Context mContext) {
        this.menuList = menuList;
        this.mContext = mContext;
        requestOptions = ApiUtilMethods.INSTANCE.getRequestOption_With_Placeholder();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_category_product, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int pos) {
        final int position = pos;
        final CategoryProductObject mProduct = menuList.get(position);
        holder.title.setText(""+mProduct.getName());


        int layout;
        int listSize;

        // Up to six products, the count picks the look. Up to 3 (including an empty list) gives a
        // vertical list with the full layout, 4 a two-column grid, 5 a single horizontal row, and
        // 6 a horizontal grid three rows tall. Every product is shown and View All is hidden.
        if (mProduct.getProductList().size()<=3){

            layout = R.layout.adapter_trending_product_list_full;
            // Every branch sets viewAll's visibility because a recycled holder may still carry the
            // previous row's state.
            holder.viewAll.setVisibility(View.GONE);
            listSize = mProduct.getProductList().size();
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        }else if (mProduct.getProductList().size()==4){

            layout = R.layout.adapter_new_arrival_product_grid;
            holder.viewAll.setVisibility(View.GONE);
            listSize = mProduct.getProductList().size();
            holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));

        }else if (mProduct.getProductList().size()==5){

            layout = R.layout.adapter_trending_product_list;
            holder.viewAll.setVisibility(View.GONE);
            listSize = mProduct.getProductList().size();
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));

        }else if (mProduct.getProductList().size()==6){

            layout = R.layout.adapter_trending_product_list;
            holder.viewAll.setVisibility(View.GONE);
            listSize = mProduct.getProductList().size();
            holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext,3,RecyclerView.HORIZONTAL,false));

        }else {
            // With more than six products, only the first six are shown and View All appears, and
            // the look then depends on the row position. For example, a 10-product category at
            // position 1 becomes a two-column vertical grid, while at position 4 or later it
            // becomes a horizontal grid three rows tall.
            holder.viewAll.setVisibility(View.VISIBLE);
            listSize = 6;
            if (position==0){

                layout = R.layout.adapter_category_product_sub_list;
                holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext,2,RecyclerView.HORIZONTAL,false));

            }
            else if (position==1){

                layout = R.layout.adapter_new_arrival_product_grid;
                holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));

            }
            else if (position==2){
                layout = R.layout.adapter_category_product_sub_grid;
                holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
            }
            else if (position==3){

                layout = R.layout.adapter_new_arrival_product_list;
                holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext,2,RecyclerView.HORIZONTAL,false));

            }else {
                layout = R.layout.adapter_trending_product_list;
                holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext,3,RecyclerView.HORIZONTAL,false));
            }
        }

        // A new nested adapter and layout manager are made on every bind, replacing whatever a
        // recycled holder held. subList(0, listSize) stays in range in every branch because
        // listSize never exceeds the product count. It is a view over the category's list, not a
        // copy.
        TrendingProductListAdapter mProductListAdapter = new TrendingProductListAdapter(mProduct.getProductList().subList(0,listSize), mContext, layout, new ClickView() {
            @Override
            public void onClick(Object mObject) {
                // The cast relies on the nested adapter passing a Product to ClickView; any other
                // object would throw ClassCastException here.
                Product item = (Product) mObject;
                mContext.startActivity(new Intent(mContext, ProductDetailsActivity.class)
                        .putExtra("ProductId",item.getProductID())
                        .putExtra("ProductDetailId",item.getProductDetailID())
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        holder.recyclerView.setAdapter(mProductListAdapter);

        holder.viewAll.setOnClickListener(view -> {
            // The whole product list, not just the six shown, is copied into an ArrayList because
            // the Intent extra takes an ArrayList of Parcelables.
            mContext.startActivity(new Intent(mContext, TrendingProductListActivity.class)
                    .putParcelableArrayListExtra("Trending",new ArrayList<Product>(mProduct.getProductList()))
                    .putExtra("Title",""+mProduct.getName())
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        });

    }

    @Override
    public int getItemCount() {
        // One row per category.
        return menuList.size();
    }

}
