/*
 * Runs the dashboard. onCreate either reuses the session that is already loaded or checks the
 * host's extras and asks the server for the client details; the reply handling then works through
 * the static helpers at the end of the class. A tile tap goes to checkStatus, which needs
 * coordinates in SessionData. Without them, the tap is parked in pendingBank and pendingType and
 * location updates start; the first reading from any source is stored, stops every update and
 * replays the parked tap. TransactionStatusCallback handles the reply to the lat-long call.
 */
package org.egram.aepslib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import org.egram.aepslib.aeps.IciciKotakAllTransaction;
import org.egram.aepslib.aeps.ReportRedeemActivity;
import org.egram.aepslib.apiService.ApiClient;
import org.egram.aepslib.apiService.Body.AepsAuthorizedClientBody;
import org.egram.aepslib.apiService.Body.AepsBcOtpBody;
import org.egram.aepslib.apiService.Body.AepsLatLongBody;
import org.egram.aepslib.apiService.Body.AepsOtpDeviceRegisterBody;

import maha.AepsConstants;
import maha.DashboardDismissListener;
import maha.DashboardLocationCallback;
import maha.DashboardLocationListener;
import maha.DashboardLoginCallback;
import maha.DialogDismissListener;
import maha.ExitConfirmListener;
import maha.OtpDismissListener;
import maha.OtpRedirectCallback;
import maha.PermissionHelper;
import maha.RegisterDeviceCallback;
import maha.SessionData;
import maha.TransactionStatusCallback;

/**
 * The entry of the AEPS screens. A host starts it for a result with the extras "CpId" (its client
 * id), "BcId" (the agent) and "PhoneNumber" (the agent's phone). It loads the agent's
 * configuration, shows the live banks, and before each transaction sends the agent's location,
 * which answers with the agent's status: active agents go on to the customer's mobile, agents
 * without KYC to the BC OTP. The result comes back from the last screen of the flow; a failure
 * here comes back as RESULT_CANCELED with "StatusCode" and "Message".
 */
public class DashboardActivity extends AppCompatActivity {

    /** Receives each location fix; fromUser tells whether a transaction waits for it. */
    public interface LocationReceiver {
        /**
         * source names where the reading came from, and fromUser is true when a tile tap started
         * the updates; the dashboard's own receiver uses neither.
         */
        void onLocationReceived(String latitude, String longitude, String source, boolean fromUser);
    }

    /**
     * Static, so it is shared by every dashboard instance and outlives a recreated screen; it
     * changes only through setLocationAvailable.
     */
    private static boolean locationAvailable = true;

    private View rootLayout, mainLayout, equitasLayout, iciciLayout, kotakLayout;
    private ImageView logoView;
    private TextView defaultBankName, iciciBankName, kotakBankName;
    private final PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * A non-null pendingType means a tapped transaction is waiting for a location reading; a
     * second tap before the reading arrives replaces the first.
     */
    private String pendingBank, pendingType;
    private LocationManager locationManager;
    private DashboardLocationListener locationListener;
    private DashboardLocationCallback locationCallback;

    /**
     * Runs for every reading from either the fused client or LocationManager.
     */
    private final LocationReceiver locationReceiver = (latitude, longitude, source, fromUser) -> {
        SessionData.getInstance().setLatitude(latitude);
        SessionData.getInstance().setLongitude(longitude);
        // Stopping here makes the first reading the only one used, so GPS, network and fused
        // updates cannot each replay the tap.
        stopLocation();
        if (pendingType != null) {
            String bank = pendingBank, type = pendingType;
            // Cleared before the call: checkStatus now finds the coordinates set, so it goes to
            // the server instead of parking the tap again.
            pendingBank = pendingType = null;
            checkStatus(bank, type);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_dashboard);
        rootLayout = findViewById(R.id.aeps_dash_root);
        mainLayout = findViewById(R.id.aeps_dash_main);
        equitasLayout = findViewById(R.id.aeps_dash_equitas);
        iciciLayout = findViewById(R.id.aeps_dash_icici);
        kotakLayout = findViewById(R.id.aeps_dash_kotak);
        logoView = findViewById(R.id.aeps_dash_logo);
        defaultBankName = findViewById(R.id.aeps_dash_default_bank);
        iciciBankName = findViewById(R.id.aeps_dash_icici_bank);
        kotakBankName = findViewById(R.id.aeps_dash_kotak_bank);

        bindTile(R.id.aeps_dash_be, defaultBankName, "BalanceInquiryActivity");
        bindTile(R.id.aeps_dash_cw, defaultBankName, "CashWithdrawActivity");
        bindTile(R.id.aeps_dash_icici_be, iciciBankName, "IciciBalanceInquiryActivity");
        bindTile(R.id.aeps_dash_icici_cw, iciciBankName, "IciciCashWithdrawActivity");
        bindTile(R.id.aeps_dash_icici_ms, iciciBankName, "IciciMiniStatementActivity");
        bindTile(R.id.aeps_dash_kotak_be, kotakBankName, "KotakBalanceInquiryActivity");
        bindTile(R.id.aeps_dash_kotak_cw, kotakBankName, "KotakCashWithdrawActivity");
        findViewById(R.id.aeps_dash_icici_txns).setOnClickListener(v -> openTransactions("Icici"));
        findViewById(R.id.aeps_dash_kotak_txns).setOnClickListener(v -> openTransactions("Kotak"));
        findViewById(R.id.aeps_dash_redeem).setOnClickListener(v ->
                startActivity(new Intent(this, ReportRedeemActivity.class)));
        findViewById(R.id.aeps_dash_change_device).setOnClickListener(v -> confirmDeviceChange());

        String bcId = SessionData.getInstance().getBcId();
        // When the screen comes back from a receipt and a bcId is still in SessionData, the server
        // is not asked again and the tiles show at once.
        if (getIntent().getBooleanExtra("fromReceipt", false) && !TextUtils.isEmpty(bcId)) {
            // Back from a flow: the configuration of this session is still loaded.
            showBanks();
            mainLayout.setVisibility(View.VISIBLE);
            return;
        }
        String cpId = getIntent().getStringExtra("CpId");
        bcId = getIntent().getStringExtra("BcId");
        String phone = getIntent().getStringExtra("PhoneNumber");
        // If any of the three extras is missing or empty, the screen ends with CODE_101 and the
        // invalid-parameter message before any server call.
        if (TextUtils.isEmpty(cpId) || TextUtils.isEmpty(bcId) || TextUtils.isEmpty(phone)) {
            Intent intent = new Intent();
            intent.putExtra("StatusCode", AepsConstants.CODE_101);
            intent.putExtra("Message", AepsConstants.INVALID_PARAMETER_MESSAGE);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
            return;
        }
        // Already shown, and handed to DashboardLoginCallback together with this activity.
        Dialog dialog = progressDialog(this);
        ApiClient.getService().getClientDetails(new AepsAuthorizedClientBody(cpId, bcId, phone))
                .enqueue(new DashboardLoginCallback(this, dialog));
    }

    private void bindTile(int buttonId, TextView bankName, String transactionType) {
        // The bank name is read when the tile is tapped, not when it is bound, so text set after
        // the configuration loads is what gets sent.
        findViewById(buttonId).setOnClickListener(v -> checkStatus(bankName.getText().toString(), transactionType));
    }

    private void showBanks() {
        SessionData s = SessionData.getInstance();
        // Each group shows only when its SessionData value is "true" in any letter case; null or
        // other text hides it, so "TRUE" shows and "yes" hides.
        equitasLayout.setVisibility("true".equalsIgnoreCase(s.getIfsc()) ? View.VISIBLE : View.GONE);
        iciciLayout.setVisibility("true".equalsIgnoreCase(s.getBankAccount()) ? View.VISIBLE : View.GONE);
        kotakLayout.setVisibility("true".equalsIgnoreCase(s.getPincode()) ? View.VISIBLE : View.GONE);
    }

    /** Sends the location with the agent, once a fix is known; the reply picks the next screen. */
    private void checkStatus(String bankName, String transactionType) {
        SessionData s = SessionData.getInstance();
        // Both coordinates must be set; if either one is null, the tap is parked and updates are
        // asked for with fromUser true.
        if (s.getLatitude() == null || s.getLongitude() == null) {
            pendingBank = bankName;
            pendingType = transactionType;
            startLocation(true);
            return;
        }
        Dialog dialog = progressDialog(this);
        // The callback receives the transaction type, bank, bcId and response data along with the
        // progress dialog.
        ApiClient.getService().sendLatLong(new AepsLatLongBody(s.getBcId(), s.getResponseData(), s.getLatitude(), s.getLongitude()))
                .enqueue(new TransactionStatusCallback(this, transactionType, dialog, bankName, s.getBcId(), s.getResponseData()));
    }

    private void startLocation(boolean fromUser) {
        // Without the permission nothing is registered; the parked tap survives, and
        // onRequestPermissionsResult restarts location once the permission is granted.
        if (!permissionHelper.hasLocationPermission(this)) {
            permissionHelper.requestLocationPermission(this);
            return;
        }
        // Any earlier listener and callback are removed first, so repeated calls never leave two
        // sets of updates running.
        stopLocation();
        try {
            // The fused client is used only when Play services report SUCCESS; the LocationManager
            // providers below are registered either way, alongside it.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                locationCallback = new DashboardLocationCallback(this, fromUser);
                LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(
                        LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(1000),
                        locationCallback, Looper.getMainLooper());
            }
        } catch (RuntimeException e) {
            // A runtime failure while registering leaves only the LocationManager providers in
            // use.
            locationCallback = null;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new DashboardLocationListener(this, fromUser);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // Disabled providers are skipped; if both are disabled and there is no fused client,
            // no reading comes and a parked tap stays parked.
            if (locationManager.isProviderEnabled(provider)) {
                // Asks for updates every 1000 ms with no minimum distance, delivered on the main
                // thread.
                locationManager.requestLocationUpdates(provider, 1000, 0, locationListener, Looper.getMainLooper());
            }
        }
    }

    /**
     * Can be called repeatedly: after the first call the fields are null, so a later call removes
     * nothing.
     */
    private void stopLocation() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
        locationListener = null;
        locationCallback = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionHelper.REQUEST_LOCATION) {
            // Only the first result is read, and that is fine location, the first permission
            // PermissionHelper asks for.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // fromUser is true only when a tap is still parked.
                startLocation(pendingType != null);
            } else {
                // A refusal, or an empty result from an interrupted request, leads to the settings
                // dialog.
                permissionHelper.showSettingsDialog(this);
            }
        }
    }

    private void openTransactions(String pipe) {
        Intent intent = new Intent(this, IciciKotakAllTransaction.class);
        // The "AepsTopTxn" extra carries "Icici" or "Kotak", set by the two transaction buttons.
        intent.putExtra("AepsTopTxn", pipe);
        startActivity(intent);
    }

    private void confirmDeviceChange() {
        Dialog dialog = messageDialog(getString(R.string.aeps_change_device_question));
        dialog.findViewById(R.id.aeps_dialog_cancel).setOnClickListener(new OtpDismissListener(this, dialog));
        // The question dialog is dismissed before the OTP request, which then shows its own
        // progress dialog.
        dialog.findViewById(R.id.aeps_dialog_ok).setOnClickListener(v -> {
            dialog.dismiss();
            SessionData s = SessionData.getInstance();
            ApiClient.getService().requestDeviceOtp(new AepsOtpDeviceRegisterBody(s.getBcId(), s.getResponseData()))
                    .enqueue(new RegisterDeviceCallback(this, progressDialog(this)));
        });
        dialog.show();
    }

    public void showStatusDialog(String title, String message, String action) {
        // Built with the local messageDialog, so unlike MessageHelper's dialogs this one can be
        // cancelled with back.
        Dialog dialog = messageDialog(message);
        ((TextView) dialog.findViewById(R.id.aeps_dialog_title)).setText(title);
        dialog.findViewById(R.id.aeps_dialog_cancel).setVisibility(View.GONE);
        dialog.findViewById(R.id.aeps_dialog_ok).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the dashboard by itself; the exit question
        // decides through ExitConfirmListener.
        Dialog dialog = messageDialog(getString(R.string.aeps_exit_question));
        dialog.findViewById(R.id.aeps_dialog_ok).setOnClickListener(new ExitConfirmListener(this, dialog));
        dialog.findViewById(R.id.aeps_dialog_cancel).setOnClickListener(new DashboardDismissListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Updates are removed before destruction, so no reading reaches a screen that is gone.
        stopLocation();
        super.onDestroy();
    }

    /**
     * Not made non-cancelable, unlike MessageHelper.messageDialog; the caller wires the buttons
     * and shows the dialog.
     */
    private Dialog messageDialog(String message) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.aeps_dialog_message);
        ((TextView) dialog.findViewById(R.id.aeps_dialog_message)).setText(message);
        return dialog;
    }

    /** A shown, non-cancelable progress dialog for one server call. */
    public static Dialog progressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.aeps_dialog_progress);
        dialog.setCancelable(false);
        // Already shown on return, so the caller, or the callback it passes the dialog to, must
        // dismiss it.
        dialog.show();
        return dialog;
    }

    /**
     * These static accessors let other classes that hold the activity reach its private views and
     * state; the bank-name ones return the current text.
     */
    public static Context getActivityContext(DashboardActivity a) {
        return a;
    }

    public static View getRootLayout(DashboardActivity a) {
        return a.rootLayout;
    }

    public static View getMainLayout(DashboardActivity a) {
        return a.mainLayout;
    }

    public static View getEquitasLayout(DashboardActivity a) {
        return a.equitasLayout;
    }

    public static View getIciciLayout(DashboardActivity a) {
        return a.iciciLayout;
    }

    public static View getKotakLayout(DashboardActivity a) {
        return a.kotakLayout;
    }

    public static ImageView getLogoView(DashboardActivity a) {
        return a.logoView;
    }

    public static String getDefaultBankName(DashboardActivity a) {
        return a.defaultBankName.getText().toString();
    }

    public static String getIciciBankName(DashboardActivity a) {
        return a.iciciBankName.getText().toString();
    }

    public static String getKotakBankName(DashboardActivity a) {
        return a.kotakBankName.getText().toString();
    }

    public static LocationReceiver getLocationReceiver(DashboardActivity a) {
        return a.locationReceiver;
    }

    public static boolean isLocationAvailable() {
        return locationAvailable;
    }

    public static void setLocationAvailable(boolean available) {
        locationAvailable = available;
    }

    /** Once the configuration has come: a first location fix, so that a transaction need not wait. */
    public static void onConfigLoaded(DashboardActivity a) {
        // fromUser is false, so the reading only fills SessionData unless a tap has been parked
        // meanwhile; this call may also bring up the permission prompt.
        a.startLocation(false);
    }

    /** The agent's KYC is missing: an OTP to the agent's phone leads to the KYC screens. */
    public static void redirectToKyc(DashboardActivity a, String transactionType, String bcId, String phoneNumber,
                                     Dialog dialog, boolean onlyKyc) {
        // The progress dialog and onlyKyc go on to OtpRedirectCallback along with the agent's ids.
        ApiClient.getService().requestBcOtp(new AepsBcOtpBody(bcId, phoneNumber))
                .enqueue(new OtpRedirectCallback(a, transactionType, bcId, phoneNumber, onlyKyc, dialog));
    }
}
