/*
 * Runs an SDK entry screen. It checks the IMEI and coordinates from the launch intent, asks for
 * missing permissions, and posts a login request in the background. After a successful login it
 * registers the device's FCM token with a second request. It then opens ReferenceScreen or
 * CmsScreen and forwards the final result to whoever launched this screen. Each background task
 * clears Globals.lastErrMsg before it runs and may set it while running; showErrorDialog then
 * reads it to decide whether the chain goes on. The FCM token is cached in shared data under
 * FCM_TOKEN and reused.
 */
package com.selbetix.ubercms_bc_sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog;
import com.selbetix.ubercms_bc_sdk.data.CmsUberDeviceRegReqModel;
import com.selbetix.ubercms_bc_sdk.data.FingPayUtils;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.data.LoginRequestData;
import com.selbetix.ubercms_bc_sdk.data.LoginResponse;
import com.selbetix.ubercms_bc_sdk.data.MerchantLoginData;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginScreen extends Activity {

    private Context context;

    private CustomDialog errDlg;

    private EditText ed1,ed2,ed3;
    private Button Button;
    // Shared Preferences
    private SharedPreferences permissionStatus;
    private DataSource dataSource;
    private double latitude;
    private double longitude;
    /**
     * All of these except txnId are filled from intent extras in onCreate, and several are passed
     * on to the login request, the device registration or the next screen.
     */
    private String name, imei, merchantid, mobileNumber, amount, secretkey, uniqueid, txnId, superMerchId;
    /**
     * typeref defaults to 100 when the extra is absent, and 100 selects ReferenceScreen in
     * goNextScreen; any other value selects CmsScreen.
     */
    private int cashtype, typeref;
    /**
     * Stays null unless ADDITIONAL_PARAMS was supplied; only then is it copied into the login
     * request.
     */
    private Map<String, String> additionalParams;
    private boolean amountEditable = false;
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Only the first entry is checked after returning from settings, and its name is also used as
     * the preference key in checkPermissions.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE
    };

    private boolean sentToSettings = false;
    /**
     * type defaults to 3, but the value is only logged; the login request always uses type 2.
     */
    private int device, type;
    private String referenceId;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is blank, so the user sees only the toasts, dialogs and progress indicator
        // this class shows.
        setContentView(R.layout.blank_screen);
        context = this;
        dataSource = new DataSource(context);
        permissionStatus = getSharedPreferences("uber_sdk", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        if (intent != null) {
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
            merchantid = intent.getStringExtra("MERCHANT_ID");
            Utils.logD("merchant id:" + merchantid);
            secretkey = intent.getStringExtra("SECRET KEY");
            // Logs only whether a usable key arrived, not the key itself.
            Utils.logD("secret key received: " + Utils.isValidString(secretkey));
            uniqueid = intent.getStringExtra("UNIQUE_ID");
            name = intent.getStringExtra("NAME");
            mobileNumber = intent.getStringExtra("MOBILE_NUMBER");
            name = intent.getStringExtra("NAME");
            // A missing mobile number is stored as an empty string rather than null.
            if (!Utils.isValidString(mobileNumber)) {
                mobileNumber = "";
            }
            /*Amount is not mandatory*/
            amount = intent.getStringExtra("AMOUNT");
            if (!Utils.isValidString(amount)) {
                amount = "";
            }
            imei = intent.getStringExtra("IMEI");
            amountEditable = intent.getBooleanExtra("AMOUNT_EDITABLE", false);
            // 0 is the default for absent coordinates, and the check below treats an exact 0.0 as
            // missing.
            latitude = intent.getDoubleExtra("LATITUDE", 0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0);
            if (intent.hasExtra("ADDITIONAL_PARAMS")) {
                // The cast checks only that the extra is a Map; the key and value types are not
                // verified at runtime.
                additionalParams = (Map<String, String>) intent.getSerializableExtra("ADDITIONAL_PARAMS");
            }


            type = intent.getIntExtra("TYPE", 3);
            cashtype = intent.getIntExtra("CASHTYPE", 2);
            typeref = intent.getIntExtra("TYPE_REF", 100);
            referenceId = intent.getStringExtra("REFERENCE_ID");


        }
        // Checks run in order IMEI, latitude, longitude, and only the first failure is reported.
        // For example, a valid IMEI with latitude 0 shows "Invalid Latitude" and never checks
        // longitude.
        boolean isValid = true;
        if (!Utils.isValidString(imei)) {
            Utils.showToast(context, "Invalid IMEI " + imei);
            isValid = false;
           finish();
        } else if (latitude == 0) {
            isValid = false;
            Utils.showToast(context, "Invalid Latitude");
            finish();

        } else if (longitude == 0) {
            isValid = false;
            Utils.showToast(context, "Invalid Longitude");
            finish();

        }


        // The token prefetch completes asynchronously. If it has not stored FCM_TOKEN by the time
        // registerFcm runs, registerFcm fetches the token itself.
        if (isValid) {
            registerFCMToken();
            checkPermissions();
        }
        // These writes also run after a failed check, because finish() only schedules the teardown
        // and does not return from onCreate.
        dataSource.shardPreferences.set("USERNAME_PREF",merchantid );
        dataSource.shardPreferences.set("SUPER_MERCHANTID",superMerchId );

    }

    /**
     * Returns true when no error is pending, so the caller may continue. When a message is
     * pending, it shows it in a non-cancelable dialog and returns false, which stops the chain. It
     * also returns true if the activity is already finishing or if building the dialog throws.
     */
    private boolean showErrorDialog() {
        boolean isNotErr = true;
        try {
            if (isFinishing() == false) {
                if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
                    errDlg = new CustomDialog(this, Globals.lastErrMsg, true, false, false, false, false);
                    errDlg.setTitle(getString(R.string.alert_dialog_title));
                    errDlg.setCancelable(false);
                    // The message is cleared before the dialog is shown so that a later check does
                    // not display the same error again.
                    Globals.lastErrMsg = "";
                    Utils.dismissProgressDialog();
                    isNotErr = false;
                    errDlg.show();
                }
            }
        } catch (Exception ee) {
            Utils.logE(ee);
        }
        return isNotErr;
    }
    /**
     * Runs after a successful login and moves on to FCM registration, which in turn leads to
     * goNextScreen.
     */
    private void goNext() {
    registerFcm();
    }

    /**
     * Requests only the permissions that are still missing. When none are missing, it goes
     * straight to login without a system callback.
     */
    private void checkPermissions() {
        Utils.logD("check permissions");
        List<String> permissions = getUngrantedPermissions();
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), PERMISSION_CALLBACK_CONSTANT);
            SharedPreferences.Editor editor = permissionStatus.edit();
            // Records under the first permission's name that a request has been made; nothing in
            // this class reads the flag back.
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        } else {
            Utils.logD("proceed after permission");
            proceedAfterPermission();
        }
    }

    /**
     * Returns the missing permissions in the order of permissionsRequired; an empty list means all
     * of them are granted.
     */
    private List<String> getUngrantedPermissions() {
        List<String> permissions = new ArrayList<String>();

        for (String s : permissionsRequired) {
            if (ContextCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(s);
            }
        }
        Utils.logD("permissions ungranted :" + permissions.toString());
        return permissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            // Starts false, turns true on each grant and stops at the first denial. For example,
            // [GRANTED, DENIED, GRANTED] ends false at index 1. An empty result array, as returned
            // for an interrupted request, also leaves it false.
            boolean allgranted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            if (allgranted) {
                Utils.logD("allgranted");

                proceedAfterPermission();
            } else if (Utils.isValidArrayList((ArrayList) getUngrantedPermissions())) {
                Utils.logD("list ungrantedpermissions :" + getUngrantedPermissions().toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginScreen.this);
                builder.setTitle(getString(R.string.need_permissions));
                builder.setMessage(getString(R.string.device_permission));
                builder.setPositiveButton(getString(R.string.grant), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Asks again for the full list, which comes back into this callback under
                        // the same request code.
                        ActivityCompat.requestPermissions(LoginScreen.this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                // Cancel only closes the dialog, and no login request is started.
                builder.setNegativeButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                Utils.logD("else allgranted");
                Toast.makeText(getBaseContext(), getString(R.string.unable_toget_permission), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            // Only the first required permission decides whether login proceeds after returning
            // with this request code.
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED) {
                //Got Permission
                proceedAfterPermission();
            } else {
                Utils.logD("permission");
            }
        }

    }

    /**
     * Builds the login request from the fields captured in onCreate and hands it to a new
     * LoginTask.
     */
    private void proceedAfterPermission() {
       Utils.logD("proceedAfterPermission method");


        LoginRequestData requestData = new LoginRequestData();


        Utils.logD("type :"+type);
        // The login type is always sent as 2, independent of the TYPE extra
        requestData.setLoginType(2);
        requestData.setSuperMerchantId(superMerchId);
        requestData.setMerchantId(merchantid);
        requestData.setSuperMerchantSkey(secretkey);
        requestData.setLatitude(latitude);
        requestData.setLongitude(longitude);
        if (additionalParams != null) {
            requestData.setAdditionalParams(additionalParams);
        }

        LoginTask loginTask = new LoginTask();
        // An AsyncTask instance can run only once, so a new one is created for every attempt.
        loginTask.execute(requestData);
    }
    @Override
    protected void onDestroy() {
        try {
            // The progress indicator is dismissed here only while the activity is not finishing;
            // failures are logged and do not block destruction.
            if (isFinishing() == false) {
                Utils.dismissProgressDialog();
            }


        } catch (Exception ee) {
            Utils.logE(ee.toString());
        }
        super.onDestroy();
    }

    /**
     * Returns a failure result to the caller. TRANS_STATUS is always false, and the result code is
     * RESULT_OK when errMsg is non-empty and RESULT_CANCELED when it is null or empty.
     */
    public void closeError(String errMsg) {
        Utils.logD("closeError");
        Intent intent = new Intent();
        intent.putExtra("TRANS_STATUS", false);

        Utils.logD("TRANS_STATUS : " + false);
        intent.putExtra("MESSAGE", errMsg);
        Utils.logD("MESSAGE : " + errMsg);
        intent.putExtra("TXN_ID", txnId);
        Utils.logD("TXN ID :" + txnId);
        if (Utils.isValidString(errMsg)) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED, intent);
        }
        finish();
    }

    /**
     * Registers the cached FCM token when one is stored. Otherwise it fetches a token, caches it
     * and registers it. A failed fetch only shows a toast, and a blank token does nothing, so in
     * both cases the flow stops here.
     */
    private void registerFcm() {
        Utils.logD("register fcm");
        if(dataSource.shardPreferences.getValue("FCM_TOKEN") != null){
           registerFcmToken(dataSource.shardPreferences.getValue("FCM_TOKEN"));
        } else {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (task.isSuccessful()){

                                String fcmToken = task.getResult();
                                if (Utils.isValidString(fcmToken)) {
                                    Utils.logD("FCM TOKEN : " + fcmToken);
                                    dataSource.shardPreferences.set("FCM_TOKEN", fcmToken);
                                    registerFcmToken(fcmToken);
                                }

                            } else {
                                Utils.showToast(context, "Task Incomplete");
                            }
                        }
                    });
        }
    }


    /**
     * appVersion "1" and sdkType 2 are fixed values. superMerchId must be decimal text, for
     * example "1234" becomes 1234; any other text makes Integer.valueOf throw before the task
     * starts.
     */
    private void registerFcmToken(String fcmToken) {
        CmsUberDeviceRegReqModel model = new CmsUberDeviceRegReqModel();
        model.setFcmToken(fcmToken);
        model.setMacAddress(Utils.getUniqueDeviceId(getApplicationContext()));
        model.setAppVersion("1");
        model.setMerchantLoginId(merchantid);
        Integer sm = Integer.valueOf(superMerchId );
        model.setSuperMerchantId(sm);
        model.setSdkType(2);

        RegTask regTask = new RegTask();
        regTask.execute(model);
    }

    /**
     * Posts the device registration. A response with a false status is only logged; only an
     * exception sets lastErrMsg, so a rejected registration still leads to the next screen.
     */
    class RegTask extends AsyncTask<CmsUberDeviceRegReqModel, Object, Object> {

        @Override
        protected void onPreExecute() {
            // Clears any earlier error so that only a failure from this task can stop the chain.
            Globals.lastErrMsg = "";
            try {
                Utils.dismissProgressDialog();
                Utils.getProgressDialog(context);
            } catch (Exception ee) {
                Utils.logE(ee.toString());
            }

        }

        @Override
        protected Object doInBackground(CmsUberDeviceRegReqModel... params) {
            try {
                String url = FingPayUtils.getdevUrl();

                CmsUberDeviceRegReqModel deviceAuth = params[0];

                if (Utils.isValidString(url) && (deviceAuth != null)) {
                    String data = gson.toJson(deviceAuth);
                    if (Utils.isValidString(data)) {
                        InputStream response = HttpRequest.postDataLogin(url, data, context, imei, superMerchId);
                        if (response != null) {


                            GeneralResponse deviceRegistrationResponse = (GeneralResponse) Utils.parseResponse(response, GeneralResponse.class, getApplicationContext());
                            Utils.logD(String.valueOf(deviceRegistrationResponse));
                            if ((deviceRegistrationResponse != null) ) {


                                if (deviceRegistrationResponse.isStatus()) {


                                    Utils.logD(deviceRegistrationResponse.toString());



                                } else {
                                    String msg = deviceRegistrationResponse.getMessage();
                                    Utils.logD(msg);
                                }

                            }
                    }

                }
            }
            } catch (Exception ex) {
                // Keeps a message that was already set and falls back to the exception text
                // otherwise.
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = ex.toString();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            try {
                if (isFinishing() == false) {
                    Utils.dismissProgressDialog();
                }
            } catch (Exception ee) {
                Utils.logE(ee.toString());
            }
            // Opens the next screen only when no error message is pending.
            if (showErrorDialog()) {
                goNextScreen();
            }

            super.onPostExecute(result);
        }

    }

    /**
     * With typeref 100, which is also the default, it opens ReferenceScreen and passes
     * REFERENCE_ID; otherwise it opens CmsScreen without it. FLAG_ACTIVITY_FORWARD_RESULT makes
     * the next screen's result reach this activity's caller, and finish() removes this screen from
     * the stack.
     */
    private void goNextScreen() {
        if(typeref == 100){
            Utils.logD("ref id");

            Intent intent = new Intent(context, ReferenceScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.putExtra("LATITUDE", latitude);
            intent.putExtra("LONGITUDE", longitude);
            intent.putExtra("MERCHANT_ID", merchantid);
            intent.putExtra("IMEI", imei);
            intent.putExtra("SUPER_MERCHANTID", superMerchId);
            intent.putExtra("REFERENCE_ID", referenceId);
            intent.putExtra("AMOUNT", amount);



            startActivity(intent);
            finish();
        }else {
            Utils.logD("cms screen");
            Intent intent = new Intent(context, CmsScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.putExtra("LATITUDE", latitude);
            intent.putExtra("LONGITUDE", longitude);
            intent.putExtra("MERCHANT_ID", merchantid);
            intent.putExtra("IMEI", imei);
            intent.putExtra("SUPER_MERCHANTID", superMerchId);
            intent.putExtra("AMOUNT", amount);

            startActivity(intent);
            finish();
        }

    }

    /**
     * Prefetches the FCM token and caches it for registerFcm. A failure is only logged and does
     * not stop the login flow.
     */
    private void registerFCMToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Utils.logD("Fetching FCM registration token failed" + task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        Utils.logD("Token Login Response " + token);
                        dataSource.shardPreferences.set("FCM_TOKEN", token);
                    }
                });
    }


    /**
     * Posts the login request. On success it publishes the merchant data through Globals; on
     * failure it sets lastErrMsg so that onPostExecute stops the chain.
     */
    class LoginTask extends AsyncTask<LoginRequestData, Object, Object> {

        @Override
        protected void onPreExecute() {
            Globals.lastErrMsg = "";
            try {
                Utils.dismissProgressDialog();
                Utils.getProgressDialog(context);
            } catch (Exception ee) {
                Utils.logE(ee.toString());
            }

        }

        @Override
        protected Object doInBackground(LoginRequestData... params) {
            try {
                String url = FingPayUtils.getLoginUrl();

                LoginRequestData deviceAuth = params[0];

                if (Utils.isValidString(url) && (deviceAuth != null)) {

                    String data = gson.toJson(deviceAuth);
                    if (Utils.isValidString(data)) {
                        InputStream response = HttpRequest.postDataLogin(url, data, context, imei, superMerchId);
                        // If the HTTP helper returns null, no error is recorded, so onPostExecute
                        // still continues to FCM registration.
                        if (response != null) {


                            // The gzip setting is passed in so the parser knows how to read the
                            // body.
                            LoginResponse loginResponse = (LoginResponse) Utils.parseResponseLogin(response, LoginResponse.class, Utils.isGzipEnabled(context),context);
                            if ((loginResponse != null)) {
                                Utils.logD(loginResponse.toString());

                                // Success needs both a true status and non-null data. The data
                                // goes into Globals.merchantLoginData for use by later screens.
                                if (loginResponse.isStatus() && loginResponse.getData() != null) {
                                    MerchantLoginData merchantLoginData = loginResponse.getData();

                                    if(merchantLoginData!=null) {
                                        Globals.merchantLoginData = merchantLoginData;
                                    }
                                } else {
                                    // A missing message from the server is replaced with a generic
                                    // text, so the flow still stops here.
                                    String msg = loginResponse.getMessage();
                                    Globals.lastErrMsg = Utils.isValidString(msg) ? msg : "Login failed";

                                }

                            }else {
                                // An unparseable or empty response becomes the response_null
                                // message, which stops the flow.
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }
                        }

                    }
                }
            } catch (Exception ex) {
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = ex.toString();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            try {
                if (isFinishing() == false) {
                    Utils.dismissProgressDialog();
                }
            } catch (Exception ee) {
                Utils.logE(ee.toString());
            }
            // On success the chain goes goNext, then registerFcm, then RegTask, then goNextScreen.
            if (showErrorDialog()) {
                goNext();
            }

            super.onPostExecute(result);
        }

    }


}
