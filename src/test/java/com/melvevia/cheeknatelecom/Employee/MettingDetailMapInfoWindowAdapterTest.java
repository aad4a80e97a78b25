/*
 * Builds a meeting from a JSON reply with Gson and hands it, with a live activity, to the map
 * info-window adapter. It then reads the outlet, area and pincode texts from the view that the
 * adapter inflates.
 */
package com.melvevia.cheeknatelecom.Employee;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvevia.cheeknatelecom.Employee.Adapter.MettingDetailMapInfoWindowAdapter;
import com.melvevia.cheeknatelecom.Employee.Api.Object.GetMeetingDetails;
import com.melvevia.cheeknatelecom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The meeting map's info window shows the meeting a server reply describes. */
@RunWith(RobolectricTestRunner.class)
public class MettingDetailMapInfoWindowAdapterTest {

    @Test
    public void infoWindowShowsTheMeeting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GetMeetingDetails meeting = new Gson().fromJson("{\"name\":\"Ravi\",\"mobileNo\":\"9000000001\","
                + "\"outletName\":\"Ravi Store\",\"area\":\"Sodala\"}", GetMeetingDetails.class);

        // Passing null as the marker works because the window's texts come from the meeting given
        // to the constructor, not from the marker.
        View window = new MettingDetailMapInfoWindowAdapter(activity, meeting).getInfoWindow(null);

        assertEquals("Ravi Store", ((TextView) window.findViewById(R.id.outletNameTv)).getText().toString());
        assertEquals("Sodala", ((TextView) window.findViewById(R.id.areaTv)).getText().toString());
        // The reply has no pincode key, so Gson leaves that field null and the window shows the
        // literal text null.
        assertEquals("null", ((TextView) window.findViewById(R.id.pincodeTv)).getText().toString());
    }
}
