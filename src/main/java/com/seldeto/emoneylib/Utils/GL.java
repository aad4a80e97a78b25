/*
 * Keeps one pending callback and at most one live listener, and every path ends in deliver, which
 * removes the listener, hides the loader and hands the callback a single fix. When permission or
 * location is missing, the call returns early and the pending callback waits. The host activity
 * must forward onRequestPermissionsResult and onActivityResult, which retry once the gap is
 * closed. onPause drops the live listener but keeps the pending callback.
 */
package com.seldeto.emoneylib.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

/**
 * Gets the device's location for the mini ATM: the last known fix, or the next one from the GPS
 * or network provider. Without permission it asks for it; with location off it opens settings.
 */
public class GL {
    /**
     * The two request codes differ from each other and from RTPC's 1010, so one activity can route
     * each result to the right handler.
     */
    public static final int REQUEST_LOCATION_SETTINGS = 1020;
    public static final int REQUEST_LOCATION_PERMISSION = 1021;

    public interface LocationCallBack {
        void onLocation(double lattitude, double longitude);
    }

    private final Activity activity;
    private final boolean showLoader;
    private final AlertDialog loader;
    private final LocationManager locationManager;
    /**
     * The callback waiting for a fix. It becomes null once delivered, which stops a late fix from
     * calling it twice.
     */
    private LocationCallBack pending;
    /**
     * The live listener, or null when none is registered; it is kept so it can be removed.
     */
    private LocationListener listener;

    public GL(Activity activity, boolean showLoader, AlertDialog loader) {
        this.activity = activity;
        this.showLoader = showLoader;
        this.loader = loader;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean hasPermission() {
        // Either fine or coarse access is enough, while the request below asks for both.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isEnabled() {
        // Returns true if either provider is on, even when the other is off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Starts only when permission is there and location is on; asks nothing. */
    public void startLocationUpdatesIfSettingEnable(LocationCallBack callBack) {
        // When either check fails, the callback is never called and pending is left as it was.
        if (hasPermission() && isEnabled()) startLocationUpdates(callBack);
    }

    /**
     * Lint cannot see the permission check done through hasPermission, hence the suppression.
     */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates(LocationCallBack callBack) {
        // Stored before the checks, so the permission and settings handlers can retry with the
        // same callback.
        pending = callBack;
        if (!hasPermission()) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return;
        }
        if (!isEnabled()) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTINGS);
            return;
        }
        // GPS is tried before network. The first non-null last fix is delivered at once, with no
        // loader and no listener.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location last = locationManager.isProviderEnabled(provider) ? locationManager.getLastKnownLocation(provider) : null;
            if (last != null) {
                deliver(last);
                return;
            }
        }
        // Shown only when a new fix must be waited for.
        if (showLoader && loader != null) loader.show();
        // Removes any earlier listener, so repeated calls never leave two registered.
        stopUpdates();
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                deliver(location);
            }

            // Provider and status changes are ignored here; only a new fix matters.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Listens on GPS when it is on, else on network, which isEnabled has already confirmed is
        // on.
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // Zero minimum time and distance take the first fix as soon as it comes, and the main
        // looper runs the listener on the UI thread.
        locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
    }

    private void deliver(Location location) {
        stopUpdates();
        if (showLoader && loader != null && loader.isShowing()) loader.dismiss();
        // pending is cleared before the call, so a callback that starts a new request keeps its
        // new pending slot instead of having it wiped afterwards.
        LocationCallBack callBack = pending;
        pending = null;
        if (callBack != null) callBack.onLocation(location.getLatitude(), location.getLongitude());
    }

    private void stopUpdates() {
        if (listener != null) {
            locationManager.removeUpdates(listener);
            listener = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored. Leaving settings with location still off simply leaves the
        // callback waiting.
        if (requestCode == REQUEST_LOCATION_SETTINGS && pending != null && isEnabled()) {
            startLocationUpdates(pending);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Granting either permission is enough to retry. A refusal leaves the callback pending,
        // and nothing is delivered.
        if (requestCode == REQUEST_LOCATION_PERMISSION && pending != null && hasPermission()) {
            startLocationUpdates(pending);
        }
    }

    /**
     * Stops only the listener. pending stays set, so a later startLocationUpdates call is needed
     * to get a fix.
     */
    public void onPause() {
        stopUpdates();
    }
}
