package com.melvevia.cheeknatelecom.Shopping.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvevia.cheeknatelecom.Api.Object.MenuLevel1;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Interfaces.ClickView;

import java.util.List;

/**
 * The sub-category grid of the shop dashboard; a null entry is the "View All" cell, handed to
 * the listener as null.
 */
public class SubCategoryMenuLevel1Adapter extends RecyclerView.Adapter<SubCategoryMenuLevel1Adapter.MyViewHolder> {
    private List<MenuLevel1> menuList;
    private Context mContext;
    ClickView mClickView;
    private final RequestOptions requestOptions;

    public SubCategoryMenuLevel1Adapter(List<MenuLevel1> menuList, Context mContext, ClickView mClickView) {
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
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MenuLevel1 item = menuList.get(position);
        if (item != null) {
            holder.name.setText("" + item.getSubCategoryName());
            Glide.with(mContext).load(ApplicationConstant.INSTANCE.baseSubCategoryLevelIconUrl + item.getSubCategoryID() + ".png")
                    .apply(requestOptions)
                    .into(holder.icon);
        } else {
            holder.name.setText("View All");
            holder.icon.setImageResource(R.drawable.ic_all_categories);
        }
        holder.itemView.setOnClickListener(v -> mClickView.onClick(item));
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }
}
