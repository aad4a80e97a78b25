/*
 * Framework LocationListener for the dashboard. Each fix is forwarded to the dashboard's location
 * receiver with the source "android", along with the fromUser value. Unlike the location callback,
 * it does not check any availability flag first. Status and provider changes are only logged.
 */
package maha;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import org.egram.aepslib.DashboardActivity;

public class DashboardLocationListener implements LocationListener {

    public final DashboardActivity activity;
    public final boolean fromUser;

    public DashboardLocationListener(DashboardActivity activity, boolean fromUser) {
        this.activity = activity;
        this.fromUser = fromUser;
    }

    @Override
    public void onLocationChanged(Location location) {
            Log.d("ztest", "Accuracy: " + location.getAccuracy() + "\nLat:" + location.getLatitude() + "\nLong:" + location.getLongitude() + "\nProvider:" + location.getProvider());
            // The coordinates are turned into strings with String.valueOf, giving full double
            // precision, the same form the location callback sends.
            String lat = String.valueOf(location.getLatitude());
            String longd = String.valueOf(location.getLongitude());
                // This forwards every fix the listener receives, without a null check or an
                // availability check.
                DashboardActivity.getLocationReceiver(activity).onLocationReceived(lat, longd, "android", fromUser);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        Log.d("check--4", "" + s);
    }

    @Override
    public void onProviderEnabled(String s) {
        Log.d("check--5", "enabled");
    }

    @Override
    public void onProviderDisabled(String s) {
        Log.d("check--6", "disabled");
    }
}
