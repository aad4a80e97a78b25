/*
 * Displays cart lines in a row layout chosen by the caller. Each row shows the product name,
 * selling price, struck-through MRP, discount, quantity and an image loaded with Glide. Tapping a
 * row opens ProductDetailsActivity for that line's product and detail ids.
 */
package com.melvevia.cheeknatelecom.Shopping.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvevia.cheeknatelecom.Api.Object.CartDetail;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Activity.ProductDetailsActivity;
import com.melvevia.cheeknatelecom.Util.Utility;

import java.util.List;

public class DynamicCartListAdapter extends RecyclerView.Adapter<DynamicCartListAdapter.MyViewHolder> {

    private List<CartDetail> menuList;
    private Context mContext;
    private final RequestOptions requestOptions;
    private int clickPos;
    /**
     * This layout resource is inflated for every row. It must contain views with the ids image,
     * amount, mrp, discount, name and quantity, since the holder and bind use them without null
     * checks.
     */
    int layout;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView amount,mrp,discount,name,quantity;
        private View itemView;

        public MyViewHolder(View view) {
            super(view);
            itemView = view;
            image = (ImageView) view.findViewById(R.id.image);
            amount = (TextView) view.findViewById(R.id.amount);
            mrp = (TextView) view.findViewById(R.id.mrp);
            // Strike-through is set once per holder, which is enough because bind never resets the
            // paint flags.
            mrp.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            discount = (TextView) view.findViewById(R.id.discount);
            name = (TextView) view.findViewById(R.id.name);
            quantity = (TextView) view.findViewById(R.id.quantity);
        }
    }

    public DynamicCartListAdapter(List<CartDetail> menuList, int layout, Context mContext) {
        this.menuList = menuList;
        this.layout = layout;
        this.mContext = mContext;
        requestOptions = ApiUtilMethods.INSTANCE.getRequestOption_With_Placeholder();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int pos) {
        final int position = pos;
        final CartDetail operator = menuList.get(position);

        holder.name.setText(""+operator.getProductName());
        holder.amount.setText(Utility.INSTANCE.formatedAmountWithRupees(""+operator.getSellingPrice()));
        holder.mrp.setText(Utility.INSTANCE.formatedAmountWithRupees(""+operator.getMrp()));

        // The MRP only shows when it is above the selling price. An MRP of 500 with a price of 450
        // shows 500 struck through, while 450 against 450 hides it.
        if(operator.getMrp()>operator.getSellingPrice())
            holder.mrp.setVisibility(View.VISIBLE);
        else
            holder.mrp.setVisibility(View.GONE);

        // When discountType is true the value is a percentage, formatted without rupees and
        // followed by % Off. Otherwise it goes through the rupee formatter and is followed by Off.
        if (operator.isDiscountType()){
            holder.discount.setText(Utility.INSTANCE.formatedAmountWithOutRupees(""+operator.getDiscount())+"% Off");
        } else {
            holder.discount.setText(Utility.INSTANCE.formatedAmountWithRupees(""+operator.getDiscount())+" Off");
        }

        holder.quantity.setText(operator.getQuantity()+" Qty");

        // The image path is the base URL, then the product id, a slash and the image name. For
        // example, product 12 with img.jpg loads the base followed by 12/img.jpg.
        Glide.with(mContext)
                .load(ApplicationConstant.INSTANCE.baseProductImageUrl + operator.getProductID()+"/"+operator.getImgUrl())
                .apply(requestOptions)
                .into(holder.image);

        holder.itemView.setOnClickListener(view -> {
            // setFlags replaces any existing flags with FLAG_ACTIVITY_SINGLE_TOP, so a
            // ProductDetailsActivity already on top is reused rather than stacked.
            mContext.startActivity(new Intent(mContext, ProductDetailsActivity.class)
                    .putExtra("ProductId",operator.getProductID())
                    .putExtra("ProductDetailId",operator.getProductDetailID())
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        });
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }
}
