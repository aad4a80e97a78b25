/*
 * Shows a filter's options as tappable labels whose background marks whether each option is
 * selected; for filter 1 a swatch also shows the option's colour. Tapping an unselected option
 * passes that FilterOption to the ClickView. The adapter never changes isSelected itself, so the
 * highlight only moves when rows are bound again with updated state.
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

import com.bumptech.glide.request.RequestOptions;
import com.melvevia.cheeknatelecom.Api.Object.FilterOption;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Interfaces.ClickView;

import java.util.List;

public class DescriptionFilterOptionAdapter extends RecyclerView.Adapter<DescriptionFilterOptionAdapter.MyViewHolder> {

    private List<FilterOption> menuList;
    private Context mContext;
    private final RequestOptions requestOptions;
    ClickView mClickView;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;

        private View itemView;

        public MyViewHolder(View view) {
            super(view);
            itemView = view;
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    public DescriptionFilterOptionAdapter(List<FilterOption> menuList, Context mContext, ClickView mClickView) {
        this.menuList = menuList;
        this.mContext = mContext;
        this.mClickView = mClickView;
        requestOptions = ApiUtilMethods.INSTANCE.getRequestOption_With_Placeholder();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_description_filter_option, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int pos) {
        final int position = pos;
        final FilterOption operator = menuList.get(position);

        // Both branches set the background so a recycled holder never keeps another option's
        // highlight.
        if (operator.isSelected()) {
            holder.name.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.name.setBackgroundColor(mContext.getResources().getColor(R.color.hint_color));
        }

        holder.name.setText(""+operator.getOption());

        // Filter 1 carries a colour value in its optional id
        if(operator.getFilterID()==1){
            holder.icon.setVisibility(View.VISIBLE);
            try {
                // Color.parseColor expects text such as #RRGGBB or #AARRGGBB. If the optional id
                // does not parse, the exception is swallowed and the swatch stays visible with
                // whatever background it already had.
                holder.icon.setBackgroundColor(Color.parseColor(""+operator.getOptionalID()));
            } catch (IllegalArgumentException ie) {
            } catch (Exception e) {
            }
        }else{
            // The swatch is hidden for every other filter, so views recycled from filter 1 lose
            // it.
            holder.icon.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> {
            if (mClickView != null) {
                // Taps on an already selected option do nothing, and a null ClickView turns every
                // tap into a no-op.
                if(!operator.isSelected())
                    mClickView.onClick(operator);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

}
