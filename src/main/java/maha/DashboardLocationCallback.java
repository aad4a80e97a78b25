/*
 * Location callback for the dashboard. It records whether location is available and forwards fixes
 * to the dashboard's location receiver. Availability reports set a flag through a static method on
 * DashboardActivity, and each result is forwarded only while that flag is true. The fromUser value
 * is passed through unchanged, so the receiver can tell a fix requested by the user from any
 * other.
 */
package maha;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import org.egram.aepslib.DashboardActivity;

public class DashboardLocationCallback extends LocationCallback {

    public final DashboardActivity activity;
    public final boolean fromUser;

    public DashboardLocationCallback(DashboardActivity activity, boolean fromUser) {
        this.activity = activity;
        this.fromUser = fromUser;
    }

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        super.onLocationAvailability(locationAvailability);
        Log.d("check--Location", "IsLocation: " + locationAvailability.isLocationAvailable());
        // The flag is set through a static method that takes no activity. Each availability report
        // overwrites the last one.
        DashboardActivity.setLocationAvailable(locationAvailability.isLocationAvailable());
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        Location location = locationResult.getLastLocation();
        Log.d("check--Location", "Inside Play Location");
        // A fix is dropped when the result has no last location or when the most recent
        // availability report said location was unavailable.
        if (location != null)
            if (DashboardActivity.isLocationAvailable()) {
                Log.d("check--Location", "sdLat: " + location.getLatitude() + " Lon: " + location.getLongitude());
                // Latitude and longitude are sent as decimal strings, tagged with the source "play
                // service".
                DashboardActivity.getLocationReceiver(activity).onLocationReceived(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), "play service", fromUser);
            }
    }
}
