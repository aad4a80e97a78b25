/*
 * Shows products as cards, always inflating adapter_product_list, with the name, selling price,
 * struck-through MRP, discount and a Glide image for each Product. Row taps go to the ClickView
 * given at construction, carrying the tapped Product; with a null ClickView taps are ignored.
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

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyViewHolder> {

    /**
     * Products in display order. The list is held, not copied, and read by position on every bind.
     */
    private List<Product> menuList;
    private Context mContext;
    private final RequestOptions requestOptions;
    private int clickPos;
    ClickView mClickView;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView amount,mrp,discount,name;
        private View itemView;

        public MyViewHolder(View view) {
            super(view);
            itemView = view;
            image = (ImageView) view.findViewById(R.id.image);
            amount = (TextView) view.findViewById(R.id.amount);
            mrp = (TextView) view.findViewById(R.id.mrp);
            // Strike-through is applied once per holder, since recycled holders keep their paint
            // flags.
            mrp.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            discount = (TextView) view.findViewById(R.id.discount);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    public ProductListAdapter(List<Product> menuList, Context mContext, ClickView mClickView) {
        this.menuList = menuList;
        this.mContext = mContext;
        this.mClickView = mClickView;
        requestOptions = ApiUtilMethods.INSTANCE.getRequestOption_With_Placeholder();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_product_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int pos) {
        final int position = pos;
        final Product operator = menuList.get(position);

        holder.name.setText(""+operator.getProductName());
        holder.amount.setText(Utility.INSTANCE.formatedAmountWithRupees(""+operator.getSellingPrice()));
        holder.mrp.setText(Utility.INSTANCE.formatedAmountWithRupees(""+operator.getMrp()));

        // Visibility is set in both branches so a recycled row never keeps the MRP state of
        // another product. An MRP of 300 over a price of 250 shows; 250 over 250 hides.
        if(operator.getMrp()>operator.getSellingPrice())
            holder.mrp.setVisibility(View.VISIBLE);
        else
            holder.mrp.setVisibility(View.GONE);

        // discountType decides the suffix. A percentage is the number formatted without rupees
        // followed by % Off, and a flat value uses the rupee formatter followed by Off.
        if (operator.isDiscountType()){
            holder.discount.setText(Utility.INSTANCE.formatedAmountWithOutRupees(""+operator.getDiscount())+"% Off");
        } else {
            holder.discount.setText(Utility.INSTANCE.formatedAmountWithRupees(""+operator.getDiscount())+" Off");
        }

        // The request URL joins the base URL, the product id, a slash and the image file name. For
        // example, id 7 with p.png gives the base followed by 7/p.png.
        Glide.with(mContext)
                .load(ApplicationConstant.INSTANCE.baseProductImageUrl + operator.getProductID()+"/"+operator.getImgUrl())
                .apply(requestOptions)
                .into(holder.image);

        // The listener is reset on each bind, so it always reports the Product currently bound to
        // this view.
        holder.itemView.setOnClickListener(view -> {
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
