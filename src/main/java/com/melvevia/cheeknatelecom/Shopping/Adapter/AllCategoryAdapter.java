package com.melvevia.cheeknatelecom.Shopping.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.Api.Object.MenuLevel1;
import com.melvevia.cheeknatelecom.Api.Object.MenuLevel2;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Interfaces.ClickView;

import java.util.List;

/**
 * The sub-categories of one category, each with its own sub-categories below it; a tap hands the
 * MenuLevel1 or MenuLevel2 tapped to the listener.
 */
public class AllCategoryAdapter extends RecyclerView.Adapter<AllCategoryAdapter.MyViewHolder> {
    private List<MenuLevel1> menuList;
    private Context mContext;
    ClickView mClickView;

    public AllCategoryAdapter(List<MenuLevel1> menuList, Context mContext, ClickView mClickView) {
        this.menuList = menuList;
        this.mContext = mContext;
        this.mClickView = mClickView;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private LinearLayout subList;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            subList = view.findViewById(R.id.subList);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_category, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MenuLevel1 item = menuList.get(position);
        holder.name.setText("" + item.getSubCategoryName());
        holder.name.setOnClickListener(v -> mClickView.onClick(item));
        holder.subList.removeAllViews();
        if (item.getMenuLevel2() != null) {
            for (final MenuLevel2 level2 : item.getMenuLevel2()) {
                TextView child = (TextView) LayoutInflater.from(mContext).inflate(R.layout.adapter_all_category_sub, holder.subList, false);
                child.setText("" + level2.getSubCategoryNameLvl2());
                child.setOnClickListener(v -> mClickView.onClick(level2));
                holder.subList.addView(child);
            }
        }
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }
}
