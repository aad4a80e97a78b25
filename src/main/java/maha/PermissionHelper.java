/*
 * Guards the fine-location permission that the dashboard needs before it sends a transaction's
 * location. When the permission is missing, this leads either to the system prompt or, after an
 * earlier refusal, to a dialog whose OK goes to AppSettingsClickListener with the app's package
 * name.
 */
package maha;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.egram.aepslib.R;

/**
 * The location permission that the AEPS transactions need: checks it, asks for it, and when it
 * was refused for good, offers the app's settings page.
 */
public class PermissionHelper {
    /**
     * Request code that DashboardActivity.onRequestPermissionsResult matches before it resumes
     * location.
     */
    public static final int REQUEST_LOCATION = 1001;

    public boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestLocationPermission(Activity activity) {
        // The platform answers true here once the user has refused the prompt before, so the
        // settings dialog is shown instead of a second prompt.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showSettingsDialog(activity);
        } else {
            // Coarse location is asked for along with fine, but hasLocationPermission tests only
            // fine.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    public void showSettingsDialog(Activity activity) {
        Dialog dialog = MessageHelper.messageDialog(activity, activity.getString(R.string.aeps_location_permission));
        dialog.findViewById(R.id.aeps_dialog_ok).setOnClickListener(new AppSettingsClickListener(this, activity.getPackageName(), activity, dialog));
        dialog.findViewById(R.id.aeps_dialog_cancel).setOnClickListener(new PermissionDialogDismissListener(this, dialog));
        dialog.show();
    }
}
