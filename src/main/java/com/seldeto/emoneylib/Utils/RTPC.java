/*
 * Asks for phone state and both location permissions in one request, then reads the answer when
 * the host forwards it. If all are granted it calls the success callback with the key
 * PHONE_LOCATION; otherwise it shows a toast and may finish the activity.
 */
package com.seldeto.emoneylib.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

/** Run-time permission check of the mini ATM: phone state and location. */
public class RTPC {
    /**
     * This is an instance field, so callers need the RTPC object to compare request codes; 1010
     * differs from GL's codes.
     */
    public final int REQUEST_PERMISSIONS = 1010;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    public interface RequestSucess {
        void sucess(String key);
    }

    /** Asks for the permissions; with finishOnDenied the activity ends if they are refused. */
    public void checkPhonePermission(Activity activity, boolean finishOnDenied) {
        // Asks even when all permissions are already held, in which case the system answers at
        // once with every result granted.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PERMISSIONS);
    }

    public void onRequestPermissionsResult(Activity activity, boolean finishOnDenied, int requestCode, String[] permissions,
                                           int[] grantResults, RequestSucess requestSucess) {
        if (requestCode != REQUEST_PERMISSIONS) return;
        // An empty result array, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // Every entry must be granted: for example, granted, denied, granted ends as false.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            requestSucess.sucess("PHONE_LOCATION");
        } else {
            Toast.makeText(activity, "Phone and location permissions are required", Toast.LENGTH_LONG).show();
            // The activity ends only when the caller passed finishOnDenied here; the toast shows
            // either way.
            if (finishOnDenied) activity.finish();
        }
    }
}
