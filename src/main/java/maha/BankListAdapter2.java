/*
 * Binds a list of bank entries to RecyclerView rows. Each row is inflated from the top banks
 * layout and shows an image that Glide loads from the entry's URL, with the bank icon as a
 * placeholder until it arrives. Row taps go to the supplied listener along with the row view and
 * its adapter position. The caller maps that position back into the same list it passed in.
 */
package maha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;

import org.egram.aepslib.R;

public class BankListAdapter2 extends RecyclerView.Adapter<BankListAdapter2.BankViewHolder> {

    public Context mContext;
    public ArrayList<BankInfo> items;
    public ItemClickListener listener;

    public BankListAdapter2(Context mContext, ArrayList<BankInfo> items, ItemClickListener listener) {
        this.listener = listener;
        this.mContext = mContext;
        this.items = items;
    }


    /**
     * Holds one row's image view and serves as the click handler, which the constructor registers
     * on the whole row view.
     */
    public class BankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iv_topBanks;

        public BankViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            iv_topBanks = v.findViewById(R.id.iv_topBanks);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time rather than captured at bind time, so it follows
            // the holder's current place in the adapter.
            listener.onItemClick(itemView, getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position) {
        holder.setIsRecyclable(false);
        BankInfo bankInfo = items.get(position);
        // Only entries with a non-null IIN get an image request; other rows get no load from this
        // method.
        if (bankInfo.getIIN() != null) {
            Glide.with(mContext).load((Object) bankInfo.getUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_bank).dontAnimate().signature(new ObjectKey(""))).into(holder.iv_topBanks);
        }
    }

    @Override
    public int getItemCount() {
        // The count tracks the list passed in, so changes to that list appear only after the
        // adapter is notified.
        return items.size();
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.top_banks_view, parent, false);
        return new BankViewHolder(v);
    }
}
