/*
 * Drives the dashboard grid of industry-wise service options. Each IndustryWiseOpType becomes one
 * tile: a group with a service list shows its group name and parent icon, and a single service
 * shows its own name and icon. A tap is resolved here. Paid or active options go to the
 * ClickIndustryTypeOption callback, services not yet live show a "Coming Soon" toast, and inactive
 * or unpaid options open an upgrade dialog. That dialog lists the upline and customer-care
 * contacts passed into the constructor.
 */
package com.melvevia.cheeknatelecom.Dashboard.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.Api.Object.IndustryWiseOpType;
import com.melvevia.cheeknatelecom.Dashboard.Interface.ClickIndustryTypeOption;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Util.CustomAlertDialog;
import com.melvevia.cheeknatelecom.Util.ServiceIcon;

import java.util.List;

public class HomeOptionIndustryWiseOptionListAdapter extends RecyclerView.Adapter<HomeOptionIndustryWiseOptionListAdapter.MyViewHolder> {
    /**
     * These contact strings may be null or empty. They are checked before use and forwarded
     * unchanged to the callback.
     */
    String upline;
    String uplineMobile;
    String ccContact;

    private List<IndustryWiseOpType> operatorList;
    /**
     * The callback may be null; every use is guarded, so taps then do nothing beyond the toast or
     * dialog.
     */
    ClickIndustryTypeOption mClickView;
    /**
     * A single dialog helper is built per adapter and shared by all tiles.
     */
    private final CustomAlertDialog mCustomAlertDialog;
    private Activity mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        public TextView name, comingsoonTv;
        public ImageView icon;

        public MyViewHolder(View view) {
            super(view);
            itemView = view;
            name = view.findViewById(R.id.name);
            comingsoonTv = view.findViewById(R.id.comingsoonTv);
            icon = view.findViewById(R.id.icon);
            // The label starts hidden, but onBindViewHolder sets its visibility explicitly on
            // every bind.
            comingsoonTv.setVisibility(View.GONE);
        }
    }


    public HomeOptionIndustryWiseOptionListAdapter(List<IndustryWiseOpType> operatorList, Activity mContext, String upline, String uplineMobile, String ccContact, ClickIndustryTypeOption clickIndustryTypeOption) {
        super();
        this.operatorList = operatorList;
        this.mContext = mContext;
        this.upline=upline;
        this.uplineMobile=uplineMobile;
        this.ccContact=ccContact;
        this.mClickView = clickIndustryTypeOption;
        mCustomAlertDialog = new CustomAlertDialog(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_dashboard_service_option_grid, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final IndustryWiseOpType item = operatorList.get(position);

        // Both branches are needed because holders are recycled. Without the GONE branch, a tile
        // reused from an inactive service would keep showing the label.
        if (item.isServiceActive()) {
            holder.comingsoonTv.setVisibility(View.GONE);
        } else {
            holder.comingsoonTv.setVisibility(View.VISIBLE);
        }

        // A non-empty service list marks a group tile. An empty or null list falls through to the
        // single-service display.
        if (item.getServiceList() != null && item.getServiceList().size() > 0) {
            holder.name.setText(item.getService());
            holder.icon.setImageResource(ServiceIcon.INSTANCE.parentIcon(item.getParentID()));
        } else {
            holder.name.setText(item.getName());
            holder.icon.setImageResource(ServiceIcon.INSTANCE.serviceIcon(item.getServiceID(),false));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Additional service types are decided by payment status alone; isServiceActive
                // and isActive are not checked on this path.
                if (item.isAdditionalServiceType()) {
                    if (item.isPaidAdditional()) {
                        if (mClickView != null) {
                            mClickView.onClick(item,upline,uplineMobile,ccContact);
                        }
                    } else {
                        // For example, upline "A", uplineMobile "9" and ccContact "C" give "A :
                        // 9\nCustomer Care : C". With only ccContact set, the text starts with a
                        // newline.
                        String conytactTxt="";
                        if(upline!=null && !upline.isEmpty() && uplineMobile!=null && !uplineMobile.isEmpty()){
                            conytactTxt=upline+" : "+uplineMobile;
                        }
                        if(ccContact!=null && !ccContact.isEmpty()){
                            conytactTxt=conytactTxt+"\nCustomer Care : "+ccContact;
                        }
                        // Passing true marks the dialog as opened from an additional service. The
                        // callback forwards the flag it receives together with this item's service
                        // id.
                        mCustomAlertDialog.upgradePackageDialog(conytactTxt,true, isFromAdditionalService -> {
                            if(mClickView!=null){
                                mClickView.onPackageUpgradeClick(isFromAdditionalService,item.getServiceID());
                            }
                        });
                    }
                } else {
                    // This check comes first, so a service that is not yet live shows the toast
                    // even when the item is also inactive.
                    if (!item.isServiceActive()) {
                        Toast.makeText(mContext, "Coming Soon", Toast.LENGTH_SHORT).show();
                    } else if(!item.isActive()){
                        String conytactTxt="";
                        if(upline!=null && !upline.isEmpty() && uplineMobile!=null && !uplineMobile.isEmpty()){
                            conytactTxt=upline+" : "+uplineMobile;
                        }
                        if(ccContact!=null && !ccContact.isEmpty()){
                            conytactTxt=conytactTxt+"\nCustomer Care : "+ccContact;
                        }
                        mCustomAlertDialog.upgradePackageDialog(conytactTxt,false, isFromAdditionalService -> {
                            if(mClickView!=null){
                                mClickView.onPackageUpgradeClick(isFromAdditionalService,item.getServiceID());
                            }
                        });
                    } else {
                        // The option is live and enabled, so the tap is forwarded with the contact
                        // strings.
                        if (mClickView != null) {
                            mClickView.onClick(item,upline,uplineMobile,ccContact);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // operatorList must be non-null, since its size is read directly.
        return operatorList.size();
    }
}
