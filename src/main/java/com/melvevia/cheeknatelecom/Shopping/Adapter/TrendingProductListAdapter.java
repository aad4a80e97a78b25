/*
 * Shows products as cards with name, selling price, struck-through MRP, discount and image,
 * inflated from a layout ID the caller supplies. Each bind fills every field from the Product. A
 * tap forwards that product to the ClickView, and no selection is tracked.
 */
package com.melvevia.cheeknatelecom.Shopping.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvevia.cheeknatelecom.Api.Object.Product;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Interfaces.ClickView;
import com.melvevia.cheeknatelecom.Util.Utility;

import java.util.List;

public class TrendingProductListAdapter extends RecyclerView.Adapter<TrendingProductListAdapter.MyViewHolder> {
    private List<Product> menuList;
    private Context mContext;
    ClickView mClickView;
    private final RequestOptions requestOptions;
    private int clickPos;
    /**
     * The layout resource inflated for every row, so one adapter can back different card designs.
     */
    int layout;

    public TrendingProductListAdapter(List<Product> menuList, Context mContext, int layout, ClickView mClickView) {
        this.menuList = menuList;
        this.mContext = mContext;
        this.mClickView = mClickView;
        this.layout = layout;
        requestOptions = ApiUtilMethods.INSTANCE.getRequestOption_With_Placeholder();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView amount;
        private TextView mrp;
        private TextView discount;
        private ImageView image;
        private View itemView;

        public MyViewHolder(View view) {
            super(view);
            this.itemView = view;
            image = view.findViewById(R.id.image);
            amount = view.findViewById(R.id.amount);
            mrp = view.findViewById(R.id.mrp);
            // The strike-through flag is set once per holder, and the view keeps it across every
            // rebind.
            mrp.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            discount = view.findViewById(R.id.discount);
            name = view.findViewById(R.id.name);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Product operator = menuList.get(position);

        holder.name.setText("" + operator.getProductName());

        holder.amount.setText(Utility.INSTANCE.formatedAmountWithRupees("" + operator.getSellingPrice()));

        holder.mrp.setText(Utility.INSTANCE.formatedAmountWithRupees("" + operator.getMrp()));
        // The MRP shows only when it is above the selling price: MRP 500 with selling price 450
        // shows a struck 500, while equal values hide it. Both branches set visibility because a
        // recycled holder may keep the other state.
        if (operator.getMrp() > operator.getSellingPrice()) {
            holder.mrp.setVisibility(View.VISIBLE);
        } else {
            holder.mrp.setVisibility(View.GONE);
        }

        // When discountType is true, the discount is a formatted number with no rupee sign
        // followed by "% Off". Otherwise it is a rupee amount followed by " Off".
        if (operator.isDiscountType()) {
            holder.discount.setText(Utility.INSTANCE.formatedAmountWithOutRupees("" + operator.getDiscount()) + "% Off");
        } else {
            holder.discount.setText(Utility.INSTANCE.formatedAmountWithRupees("" + operator.getDiscount()) + " Off");
        }
        // The image URL is the product base URL, then the product ID, a slash, and the product's
        // image file name.
        Glide.with(mContext).load(ApplicationConstant.INSTANCE.baseProductImageUrl + operator.getProductID() + "/" + operator.getImgUrl())
                .apply(requestOptions).into(holder.image);

        // Every tap is reported, including repeated taps on the same card.
        holder.itemView.setOnClickListener(v -> {
            if (mClickView != null) {
                mClickView.onClick(operator);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }
}
