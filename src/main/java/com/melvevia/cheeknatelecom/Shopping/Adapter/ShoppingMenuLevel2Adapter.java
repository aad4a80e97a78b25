/*
 * Shows second-level menu items as icon-and-name rows, with one selected row held in clickPos.
 * Binding highlights the selected row with the primary colour and a border chosen by the host
 * screen, and clears the others. The label and icon URL are chosen from the runtime type of each
 * item. A tap on an unselected row passes the item to the ClickView and, for a non-null item,
 * moves the selection and rebinds every row. A null item is drawn as "All Categories".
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
import com.melvevia.cheeknatelecom.Api.Object.MenuLevel2;
import com.melvevia.cheeknatelecom.Api.Object.ShoppingMenu;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Activity.AllCategoryActivity;
import com.melvevia.cheeknatelecom.Shopping.Interfaces.ClickView;

import java.util.List;

public class ShoppingMenuLevel2Adapter extends RecyclerView.Adapter<ShoppingMenuLevel2Adapter.MyViewHolder> {
    private List<MenuLevel2> menuList;
    private Context mContext;
    ClickView mClickView;
    private final RequestOptions requestOptions;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int clickPos = 0;

    public ShoppingMenuLevel2Adapter(List<MenuLevel2> menuList, Context mContext, ClickView mClickView) {
        this.menuList = menuList;
        this.mContext = mContext;
        this.mClickView = mClickView;
        requestOptions = ApiUtilMethods.INSTANCE.getRequestOption_With_Placeholder();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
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
        // Held as Object so that binding can test it against both ShoppingMenu and MenuLevel2.
        final Object operator = menuList.get(position);

        if (clickPos == position) {
            holder.name.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            // Top-and-bottom border inside AllCategoryActivity, left-and-right border on any other
            // host.
            if (mContext instanceof AllCategoryActivity) {
                holder.itemView.setBackgroundResource(R.drawable.recycler_fill_border_top_bottom_select);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.recycler_fill_border_left_right_select);
            }
        } else {
            // Both resets are needed because holders are reused, and a holder may arrive still
            // highlighted from the previous selected row.
            holder.name.setTextColor(Color.BLACK);
            holder.itemView.setBackgroundResource(0);
        }

        holder.itemView.setOnClickListener(v -> {
            // A repeat tap on the selected row is ignored. A null item is reported to the listener
            // but leaves clickPos unchanged, so the highlight stays where it was.
            if (clickPos != position) {
                if (mClickView != null) {
                    mClickView.onClick(operator);
                }
                if (operator != null) {
                    clickPos = position;
                    notifyDataSetChanged();
                }
            }
        });

        if (operator != null) {
            // The two type checks are not exclusive. An item matching both gets the MenuLevel2
            // name and icon, because that check runs last and overwrites.
            if ((operator instanceof ShoppingMenu)) {
                holder.name.setText("" + ((ShoppingMenu) operator).getCategoryName());
                Glide.with(mContext).load(ApplicationConstant.INSTANCE.baseCategoryIconUrl + ((ShoppingMenu) operator).getCategoryID() + ".png")
                        .apply(requestOptions).into(holder.icon);
            }
            if ((operator instanceof MenuLevel2)) {
                holder.name.setText("" + ((MenuLevel2) operator).getSubCategoryNameLvl2());
                // The level-2 icon URL is its own base URL plus the sub-category ID and ".png", so
                // ID 12 loads base + "12.png".
                Glide.with(mContext).load(ApplicationConstant.INSTANCE.baseSubCategoryLeve2IconUrl + ((MenuLevel2) operator).getSubCategoryIDLvl2() + ".png")
                        .apply(requestOptions).into(holder.icon);
            }
        } else {
            holder.name.setText("All Categories");
            holder.icon.setImageResource(R.drawable.ic_all_categories);
        }
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }
}
