/*
 * Shows shopping categories as icon-and-name rows and keeps one row selected. Binding paints the
 * row at clickPos with the primary text colour and a selection border, and paints every other row
 * plain. A tap on an unselected row reports its item to the ClickView and, unless the item is
 * null, moves clickPos and rebinds all rows. A null entry in the list is drawn as an "All
 * Categories" row with a local icon.
 */
package com.melvevia.cheeknatelecom.Shopping.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvevia.cheeknatelecom.Api.Object.ShoppingMenu;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Activity.AllCategoryActivity;
import com.melvevia.cheeknatelecom.Shopping.Interfaces.ClickView;

import java.util.List;

public class ShoppingMenuAdapter extends RecyclerView.Adapter<ShoppingMenuAdapter.MyViewHolder> {
    private List<ShoppingMenu> menuList;
    private Context mContext;
    ClickView mClickView;
    private final RequestOptions requestOptions;
    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    private int clickPos = 0;

    public ShoppingMenuAdapter(List<ShoppingMenu> menuList, Context mContext, ClickView mClickView) {
        this.menuList = menuList;
        this.mContext = mContext;
        this.mClickView = mClickView;
        requestOptions = ApiUtilMethods.INSTANCE.getRequestOption_With_Placeholder();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        private TextView name;
        private ImageView icon;
        private View itemView;
        public MyViewHolder(View view) {
            super(view);
            this.itemView = view;
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_category, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ShoppingMenu operator = menuList.get(position);

        if (clickPos == position) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            // The border depends on the hosting screen: top and bottom edges inside
            // AllCategoryActivity, left and right edges anywhere else.
            if (mContext instanceof AllCategoryActivity) {
                holder.itemView.setBackgroundResource(R.drawable.recycler_fill_border_top_bottom_select);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.recycler_fill_border_left_right_select);
            }
        } else {
            // Colour and background are both reset because a recycled holder may still carry the
            // highlight from another row.
            holder.name.setTextColor(Color.BLACK);
            holder.itemView.setBackgroundResource(0);
        }

        holder.itemView.setOnClickListener(v -> {
            // Tapping the row that is already selected does nothing, not even a callback. With
            // clickPos 0, tapping row 2 calls onClick, sets clickPos to 2, and the full rebind
            // clears the highlight on row 0.
            if (clickPos != position) {
                if (mClickView != null) {
                    mClickView.onClick(operator);
                }
                // A null item still reaches the listener but never becomes the selected row.
                if (operator != null) {
                    clickPos = position;
                    notifyDataSetChanged();
                }
            }
        });

        if(operator != null) {
            holder.name.setText(""+operator.getCategoryName());
            // The icon URL is the category base URL plus the category ID and ".png", so ID 7 loads
            // base + "7.png"; the shared request options supply the placeholder.
            Glide.with(mContext).load(ApplicationConstant.INSTANCE.baseCategoryIconUrl+operator.getCategoryID()+".png")
                    .apply(requestOptions)
                    .into(holder.icon);
        }else {
            holder.name.setText("All Categories");
            holder.icon.setImageResource(R.drawable.ic_all_categories);
        }
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }
}
