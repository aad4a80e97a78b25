/*
 * Binds Product objects into a row layout chosen by the caller, showing the name, selling price,
 * struck-through MRP, discount and a Glide-loaded image. Unlike the cart list it does not navigate
 * on its own. Each tap passes the row's Product to the ClickView supplied at construction, if
 * there is one.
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

public class NewArrivalProductListAdapter extends RecyclerView.Adapter<NewArrivalProductListAdapter.MyViewHolder> {

    private List<Product> itemList;
    private Context mContext;
    private final RequestOptions requestOptions;
    private int clickPos;
    ClickView mClickView;
    /**
     * This layout is inflated for each row. It must contain image, amount, mrp, discount and name
     * views, because binding uses them without null checks.
     */
    int layout;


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
            // Paint flags are set only when the holder is made and are never changed on bind, so
            // recycled rows keep the strike-through.
            mrp.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            discount = (TextView) view.findViewById(R.id.discount);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    public NewArrivalProductListAdapter(List<Product> itemList, Context mContext, int layout, ClickView mClickView) {
        this.itemList = itemList;
        this.mContext = mContext;
        this.mClickView = mClickView;
        this.layout = layout;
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
        final Product operator = itemList.get(position);

        holder.name.setText(""+operator.getProductName());
        holder.amount.setText(Utility.INSTANCE.formatedAmountWithRupees(""+operator.getSellingPrice()));
        holder.mrp.setText(Utility.INSTANCE.formatedAmountWithRupees(""+operator.getMrp()));

        // The MRP is hidden unless it exceeds the selling price. For example, an MRP of 999 with a
        // price of 799 shows both, while equal prices show only the price.
        if(operator.getMrp()>operator.getSellingPrice())
            holder.mrp.setVisibility(View.VISIBLE);
        else
            holder.mrp.setVisibility(View.GONE);

        // isDiscountType picks the percentage form, formatted without rupees and followed by %
        // Off. Otherwise the amount goes through the rupee formatter and is followed by Off.
        if (operator.isDiscountType()){
            holder.discount.setText(Utility.INSTANCE.formatedAmountWithOutRupees(""+operator.getDiscount())+"% Off");
        } else {
            holder.discount.setText(Utility.INSTANCE.formatedAmountWithRupees(""+operator.getDiscount())+" Off");
        }

        // The image URL is the product image base, then the product id, a slash and the image
        // name.
        Glide.with(mContext)
                .load(ApplicationConstant.INSTANCE.baseProductImageUrl + operator.getProductID()+"/"+operator.getImgUrl())
                .apply(requestOptions)
                .into(holder.image);

        holder.itemView.setOnClickListener(view -> {
            // A null ClickView leaves rows inert. The listener captures this bind's Product and is
            // replaced on every rebind, so a recycled view reports the product it currently shows.
            if (mClickView != null) {
                mClickView.onClick(operator);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
