/*
 * Supplies the Google Maps info window for a meeting marker. It fills one inflated layout with the
 * name, mobile, outlet name, area and pincode of the single GetMeetingDetails given at
 * construction.
 */
package com.melvevia.cheeknatelecom.Employee.Adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.melvevia.cheeknatelecom.Employee.Api.Object.GetMeetingDetails;
import com.melvevia.cheeknatelecom.R;

public class MettingDetailMapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final View myContentsView;
    GetMeetingDetails item;

    public MettingDetailMapInfoWindowAdapter(Activity mActivity, GetMeetingDetails item) {
        // The layout is inflated once with no parent and reused for every info-window request.
        myContentsView = mActivity.getLayoutInflater().inflate(R.layout.adapter_map_marker_meeting_details, null);
        this.item = item;
    }

    /**
     * The marker argument is not read, so every marker using this adapter shows the same meeting's
     * details.
     */
    @Override
    public View getInfoWindow(Marker marker) {


        TextView nameTv = myContentsView.findViewById(R.id.nameTv);
        TextView outletNameTv = myContentsView.findViewById(R.id.outletNameTv);
        TextView mobileTv = myContentsView.findViewById(R.id.mobileTv);
        TextView pincodeTv = myContentsView.findViewById(R.id.pincodeTv);
        TextView areaTv = myContentsView.findViewById(R.id.areaTv);

        // Appending "" turns each value into a string, so a null field is shown as the text
        // "null".
        nameTv.setText(item.getName()+"");

        mobileTv.setText(item.getMobileNo()+"");

        outletNameTv.setText(item.getOutletName()+"");

        areaTv.setText(item.getArea()+"");

        pincodeTv.setText(item.getPincode()+"");
        return myContentsView;
    }

    @Override
    public  View getInfoContents(Marker marker) {
        // The map uses getInfoContents only when getInfoWindow returns null, so with a view always
        // returned above, this null is not used.
        return null;
    }
}
