/*
 * Runs a micro ATM screen that collects a transaction type, amount and remarks, then hands the
 * request to the micro ATM SDK's login screen and returns the outcome to the caller through the
 * activity result. Cash withdrawal and cash deposit first register the transaction with the
 * backend through Utility.InitiateMiniBank, which supplies the transaction id sent to the SDK.
 * After the SDK returns, the outcome is reported back through Utility.UpdateMiniBankStatus.
 * Balance enquiry and mini statement skip both backend calls and pass the SDK result straight
 * back. Device id and latitude/longitude are cached on the shared Utility instance, and a zero
 * coordinate counts as not yet known.
 */
package com.seldeto.emoneylib.MicroATM;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.fingpay.microatmsdk.MATMHistoryScreen;
import com.fingpay.microatmsdk.MicroAtmLoginScreen;
import com.google.android.material.snackbar.Snackbar;
import com.seldeto.emoneylib.AEPS.EKYCPA;
import com.seldeto.emoneylib.DropdownDialog.DDD;
import com.seldeto.emoneylib.Object.IMiniBRes;
import com.seldeto.emoneylib.Object.SD;
import com.seldeto.emoneylib.R;
import com.seldeto.emoneylib.Utils.GL;
import com.seldeto.emoneylib.Utils.LoaderDialog;
import com.seldeto.emoneylib.Utils.RTPC;
import com.seldeto.emoneylib.Utils.Utility;

import java.util.ArrayList;
import java.util.Date;

public class MAA extends AppCompatActivity {
    TextView btnTxt, transactionType;
    String intentPIN;
    SD intentSdkDetail;
    private GL mGetLocation;
    int intentServiceType, intentSdkType;
    private AlertDialog loader;
    private EditText amountEt, remarksEt;
    private View fingPayBtn, historyBtn;
    private int intentOutletID, intentUserID, intentPartnerID;
    private String merchantId, password, mobile;
    private boolean intentIsErrorOutSide, intentIsBalanceOutSide;
    private RTPC mRunTimePermissionCheck;
    private DDD mDropDownDialog;
    /**
     * Request code that marks results coming back from the SDK login screen; onActivityResult
     * forwards any other code to the location helper.
     */
    private final static int CODE = 123;
    /**
     * Sent to the SDK as SUPER_MERCHANTID; this default is replaced in onCreate whenever SDK
     * details are supplied.
     */
    public String superMerchentId = "266";
    /**
     * Backend transaction id from InitiateMiniBank. It is reset to "0" on every launch and later
     * read by UpdateMiniBankStatus, so the status update refers to the most recent initiation.
     */
    private String tid = "0";
    private View amountView, remarkView;
    /**
     * Dropdown labels whose positions are the values of selectedTypePos. Positions 0 and 1 are the
     * amount-based cash types, and fingpaySubmit maps each position to an SDK TYPE code.
     */
    ArrayList<String> arrayListType = new ArrayList<>();
    int selectedTypePos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ma);
        setTitle("Mini ATM");
        mDropDownDialog = new DDD(this);
        mRunTimePermissionCheck = new RTPC();
        // The intent must carry extras, because getExtras() returns null without them and the
        // chained reads below would throw; each missing key falls back to the default given.
        intentSdkType = getIntent().getIntExtra("SDKType", 0);
        intentSdkDetail = (SD) getIntent().getSerializableExtra("SDKDetails");
        intentIsErrorOutSide = this.getIntent().getExtras().getBoolean("IS_ERROR_OUTSIDE", false);
        intentPIN = this.getIntent().getExtras().getString("PIN", "0");
        intentUserID = this.getIntent().getExtras().getInt("USER_ID", 0);
        intentOutletID = this.getIntent().getExtras().getInt("OUTLET_ID", 0);
        intentIsBalanceOutSide = this.getIntent().getExtras().getBoolean("IS_BALANCE_OUTSIDE", false);
        intentPartnerID = this.getIntent().getExtras().getInt("PARTNER_ID", 0);
        intentServiceType = this.getIntent().getExtras().getInt("SERVICE_TYPE", 0);
        // Without SDK details, the merchant id, password and mobile stay null and the default
        // super merchant id is kept, so fingpaySubmit's validity checks decide whether a launch
        // can go ahead.
        if (intentSdkDetail != null) {
            merchantId = intentSdkDetail.getApiOutletID();
            password = intentSdkDetail.getApiOutletPassword();
            mobile = intentSdkDetail.getApiOutletMob();
            superMerchentId = intentSdkDetail.getApiPartnerID();
        }
        // A single non-cancelable loader is shared by the location helper and both backend calls,
        // so the user cannot dismiss it mid-request.
        loader = LoaderDialog.INSTANCE.getLoader(MAA.this);
        loader.setCancelable(false);

        amountEt = (EditText) findViewById(R.id.et_amount);
        transactionType = (TextView) findViewById(R.id.transactionType);
        remarksEt = (EditText) findViewById(R.id.et_remarks);
        amountView = findViewById(R.id.amountView);
        remarkView = findViewById(R.id.remarkView);
        btnTxt = (TextView) findViewById(R.id.btnTxt);
        fingPayBtn = findViewById(R.id.btn_fingpay);
        fingPayBtn.setOnClickListener(v -> launchFingpay());
        historyBtn = findViewById(R.id.btn_history);
        historyBtn.setOnClickListener(v -> historyFingpay());
        // The device id is read only when the shared cache is empty; a successful permission grant
        // refreshes it later.
        if (Utility.INSTANCE.deviceId == null || Utility.INSTANCE.deviceId.isEmpty())
            Utility.INSTANCE.deviceId = Utility.INSTANCE.getDeviceId(this);

        mGetLocation = new GL(this, false, loader);
        // Location is requested only if a coordinate is still zero. Updates start only when
        // location settings are already enabled, and the callback just fills the shared cache for
        // later submits.
        if (Utility.INSTANCE.latitude == 0.0 || Utility.INSTANCE.longitude == 0.0) {
            mGetLocation.startLocationUpdatesIfSettingEnable((lattitude, longitude) -> {
                Utility.INSTANCE.latitude = lattitude;
                Utility.INSTANCE.longitude = longitude;
            });
        }
        arrayListType.add("Cash Withdrawal");
        arrayListType.add("Cash Deposit");
        arrayListType.add("Balance Enquiry");
        arrayListType.add("Mini Statement");
        // Choosing the position already selected changes nothing. A new choice updates the label
        // and button text and shows the amount and remark fields only for positions 0 and 1,
        // because the other types carry no amount.
        transactionType.setOnClickListener(v -> mDropDownDialog.showDropDownPopup(v, selectedTypePos, arrayListType, (clickPosition, value, object) -> {
            if (selectedTypePos != clickPosition) {
                transactionType.setText("" + value);
                selectedTypePos = clickPosition;
                btnTxt.setText("Continue to " + value.toLowerCase());
                if (selectedTypePos == 0 || selectedTypePos == 1) {
                    amountView.setVisibility(View.VISIBLE);
                    remarkView.setVisibility(View.VISIBLE);
                } else {
                    amountView.setVisibility(View.GONE);
                    remarkView.setVisibility(View.GONE);
                }
            }
        }));
        // Opens the eKYC screen with the same SDK details; FLAG_ACTIVITY_SINGLE_TOP avoids
        // stacking a second copy if it is already on top.
        findViewById(R.id.btn_kyc).setOnClickListener(v -> startActivity(new Intent(MAA.this, EKYCPA.class).putExtra("SDKDetail", intentSdkDetail).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so permissions revoked while the app was in
        // the background are requested again; the grant is handled in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            mRunTimePermissionCheck.checkPhonePermission(this, false);

        }
    }

    void launchFingpay() {
        // tid is cleared first so a value from an earlier transaction cannot leak into this one.
        tid = "0";
        // The type label must be non-empty, even though selectedTypePos starts at 0, so an unset
        // label from the layout still blocks the launch.
        if (selectedTypePos != -1 && !transactionType.getText().toString().isEmpty()) {
            if (selectedTypePos == 0 && amountEt.getText().toString().isEmpty()) {
                amountEt.setError("Please enter amount.");
                amountEt.requestFocus();
            } else if (selectedTypePos == 1 && amountEt.getText().toString().isEmpty()) {
                amountEt.setError("Please enter amount.");
                amountEt.requestFocus();
            }else if (selectedTypePos == 0 || selectedTypePos == 1) {
                InitiateMiniBankWithLatLong();
            } else {
                getLocation("fingpay" + new Date().getTime());
            }
        } else NUL(findViewById(R.id.mainView), "Please select any type", Color.RED);

    }

    /**
     * Runs InitiateMiniBank at once if both cached coordinates are non-zero. Otherwise it waits
     * for a location fix, caches it, and then continues, building the location helper first if it
     * is missing.
     */
    void InitiateMiniBankWithLatLong() {
        if (Utility.INSTANCE.latitude != 0 && Utility.INSTANCE.longitude != 0) {
            InitiateMiniBank();
        } else if (mGetLocation != null) {
            mGetLocation.startLocationUpdates((lattitude, longitude) -> {
                Utility.INSTANCE.latitude = lattitude;
                Utility.INSTANCE.longitude = longitude;
                InitiateMiniBank();
            });
        } else {
            mGetLocation = new GL(this, false, loader);
            mGetLocation.startLocationUpdates((lattitude, longitude) -> {
                Utility.INSTANCE.latitude = lattitude;
                Utility.INSTANCE.longitude = longitude;
                InitiateMiniBank();
            });
        }
    }

    /**
     * The tid parameter shadows the field. For balance enquiry and mini statement it carries the
     * locally made id while the field stays "0".
     */
    void getLocation(String tid) {
        if (Utility.INSTANCE.latitude != 0 && Utility.INSTANCE.longitude != 0) {
            fingpaySubmit(tid, Utility.INSTANCE.latitude, Utility.INSTANCE.longitude);
        } else if (mGetLocation != null) {
            mGetLocation.startLocationUpdates((lattitude, longitude) -> {
                Utility.INSTANCE.latitude = lattitude;
                Utility.INSTANCE.longitude = longitude;
                fingpaySubmit(tid, lattitude, longitude);
            });
        } else {
            mGetLocation = new GL(this, false, loader);
            mGetLocation.startLocationUpdates((lattitude, longitude) -> {
                Utility.INSTANCE.latitude = lattitude;
                Utility.INSTANCE.longitude = longitude;
                fingpaySubmit(tid, lattitude, longitude);
            });
        }
    }

    /**
     * Builds the SDK launch intent. A missing merchant id or password ends the activity through
     * setResultData with code 201 before anything starts.
     */
    void fingpaySubmit(String tid, double lattitude, double longitude) {
        if (!Utility.INSTANCE.isValidString(merchantId)) {
            Utility.INSTANCE.setResultData(MAA.this,
                    false,
                    "Merchant Id Error",
                    "Invalid Merchant Id",
                    201,
                    intentIsErrorOutSide);
            return;
        }
        if (!Utility.INSTANCE.isValidString(password)) {
            Utility.INSTANCE.setResultData(MAA.this,
                    false,
                    "Password Error",
                    "Password is wrong",
                    201,
                    intentIsErrorOutSide);
            return;
        }
        Intent startFingPay = new Intent(MAA.this, MicroAtmLoginScreen.class);
        startFingPay.putExtra("MERCHANT_USERID", merchantId);
        startFingPay.putExtra("MERCHANT_PASSWORD", password);
        startFingPay.putExtra("AMOUNT", amountEt.getText().toString());
        startFingPay.putExtra("REMARKS", remarksEt.getText().toString());
        startFingPay.putExtra("MOBILE_NUMBER", mobile);
        // The amount is passed locked, so the SDK cannot change the value the backend was told
        // about in InitiateMiniBank.
        startFingPay.putExtra("AMOUNT_EDITABLE", false);
        // Concatenating with "" turns a null tid into the text "null" rather than a null extra.
        startFingPay.putExtra("TXN_ID", "" + tid);
        startFingPay.putExtra("SUPER_MERCHANTID", superMerchentId);
        startFingPay.putExtra("IMEI", Utility.INSTANCE.deviceId);
        startFingPay.putExtra("LATITUDE", lattitude);
        startFingPay.putExtra("LONGITUDE", longitude);
        // Map the selected position to the SDK's transaction type code
        switch (selectedTypePos) {
            case 0:
                if (amountEt.getText().toString().isEmpty()) {
                    amountEt.setError("Please enter amount.");
                    amountEt.requestFocus();
                    return;
                }
                startFingPay.putExtra("TYPE", 2);
                break;
            case 1:
                if (amountEt.getText().toString().isEmpty()) {
                    amountEt.setError("Please enter amount.");
                    amountEt.requestFocus();
                    return;
                }
                startFingPay.putExtra("TYPE", 3);
                break;
            case 2:
                startFingPay.putExtra("TYPE", 4);
                break;
            case 3:
                startFingPay.putExtra("TYPE", 7);
                break;
            case 4:
                startFingPay.putExtra("TYPE", 9);
                break;
            case 5:
                startFingPay.putExtra("TYPE", 10);
                break;
            case 6:
                startFingPay.putExtra("TYPE", 8);
                break;
            default:
                break;
        }
        startFingPay.putExtra("MICROATM_MANUFACTURER", 2);
        // The result comes back to onActivityResult under CODE.
        startActivityForResult(startFingPay, CODE);
    }

    /**
     * Opens the SDK history screen with the same credentials and closes this activity, so
     * returning from history does not land back here.
     */
    void historyFingpay() {
        Intent startFingPay = new Intent(MAA.this, MATMHistoryScreen.class);
        startFingPay.putExtra("MERCHANT_USERID", merchantId);
        startFingPay.putExtra("MERCHANT_PASSWORD", password);
        startFingPay.putExtra("SUPER_MERCHANTID", superMerchentId);
        startFingPay.putExtra("IMEI", Utility.INSTANCE.deviceId);
        startActivity(startFingPay);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A missing TYPE defaults to 2, so a response without it is treated as a cash
                    // withdrawal and goes through the backend status update.
                    boolean status = data.getBooleanExtra("TRANS_STATUS", false);
                    String response = data.getStringExtra("MESSAGE");
                    String bankRrn = data.getStringExtra("RRN");
                    int type = data.getIntExtra("TYPE", 2);
                    String cardNum = data.getStringExtra("CARD_NAME");
                    String bankName = data.getStringExtra("BANK_NAME");
                    // type -> CW=2, CD=3
                    if (type == 2 || type == 3) {
                        // SDK success maps to backend status 2 and failure to 3. The card and bank
                        // values and the RRN, passed as vendorId, are forwarded to the backend.
                        if (status) UpdateMiniBankStatus(cardNum, bankName, data, bankRrn, intentOutletID, 2, response);
                        else UpdateMiniBankStatus(cardNum, bankName, data, bankRrn, intentOutletID, 3, response);
                    } else {
                        // Non-cash types return right away. ERROR_CODE is 0 on success and 203 on
                        // failure, and all SDK extras are copied into the result.
                        Intent intent = new Intent();
                        intent.putExtra("ERROR_CODE", status ? 0 : 203);
                        intent.putExtra("ERROR_MSG", (status ? response + "" : "Error - " + response));
                        intent.putExtras(data);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // With no result data, a cash transaction that was already initiated is still
                    // closed on the backend as failed (status 3), so it is not left open. Other
                    // types just fail with code 210.
                    if (selectedTypePos == 0 || selectedTypePos == 1) {
                        UpdateMiniBankStatus("", "", data, "", intentOutletID, 3, "Data not found");
                    } else {
                        Utility.INSTANCE.setResultData(MAA.this,
                                false,
                                "SDK Data Error",
                                "SDK Data not available",
                                210,
                                intentIsErrorOutSide);
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancel is handled like missing data: cash types are marked failed on the
                // backend with the remark "Canceled", and other types end with code 210.
                if (selectedTypePos == 0 || selectedTypePos == 1) {
                    UpdateMiniBankStatus("", "", data, "", intentOutletID, 3, "Canceled");
                } else {
                    Utility.INSTANCE.setResultData(MAA.this,
                            false,
                            "Canceled",
                            "You have canceled",
                            210,
                            intentIsErrorOutSide);
                }
            }
        } else if (mGetLocation != null)
            mGetLocation.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this helper's own request code is handled here. On a grant it refreshes the device
        // id and starts location updates that only fill the shared cache, and any other code is
        // passed to the location helper.
        if (requestCode == mRunTimePermissionCheck.REQUEST_PERMISSIONS) {
            mRunTimePermissionCheck.onRequestPermissionsResult(this, false, requestCode, permissions, grantResults, new RTPC.RequestSucess() {
                @Override
                public void sucess(String key) {
                    Utility.INSTANCE.deviceId = Utility.INSTANCE.getDeviceId(MAA.this);
                    if (mGetLocation != null) {
                        mGetLocation.startLocationUpdates((lattitude, longitude) -> {
                            Utility.INSTANCE.latitude = lattitude;
                            Utility.INSTANCE.longitude = longitude;
                        });
                    } else {
                        mGetLocation = new GL(MAA.this, false, loader);
                        mGetLocation.startLocationUpdates((lattitude, longitude) -> {
                            Utility.INSTANCE.latitude = lattitude;
                            Utility.INSTANCE.longitude = longitude;
                        });
                    }
                }
            });
        } else if (mGetLocation != null)
            mGetLocation.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        // Pauses the location helper before the activity pauses.
        if (mGetLocation != null) mGetLocation.onPause();
        super.onPause();
    }

    /**
     * Shows the loader, then registers the transaction with the backend. The service code is the
     * service type with "01" appended as text, so 5 becomes "501", and the SDK type is sent as a
     * string.
     */
    public void InitiateMiniBank() {
        try {
            loader.show();
            Utility.INSTANCE.InitiateMiniBank(MAA.this,
                    intentUserID,
                    intentPIN,
                    intentOutletID,
                    intentPartnerID,
                    intentServiceType + "01",
                    intentSdkType + "",
                    amountEt.getText().toString().trim(),
                    loader,
                    intentIsErrorOutSide, object -> {
                        IMiniBRes response = (IMiniBRes) object;
                        // A response with data supplies the backend tid, which is stored in the
                        // field and then used to fetch location and launch the SDK. Without data
                        // the activity ends with code 202 and the server message.
                        if (response.getData() != null) {
                            tid = response.getData().getTid();
                            getLocation(tid);
                        } else Utility.INSTANCE.setResultData(MAA.this, false,
                                response.getMsg() + "", "Api Response Error", 202, intentIsErrorOutSide);
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the SDK outcome to the backend, then always ends the activity with a result built
     * from apiStatus. Status 2 gives ERROR_CODE 0 and the remark as given, and any other status
     * gives 203 and "Failed - " plus the remark.
     */
    public void UpdateMiniBankStatus(String cardNum, String bankName, Intent data, String vendorId, int outletId, int apiStatus, String remark) {
        try {
            loader.show();
            Utility.INSTANCE.UpdateMiniBankStatus(MAA.this,
                    cardNum,
                    bankName,
                    loader,
                    vendorId,
                    apiStatus,
                    remark,
                    outletId,
                    tid,
                    intentIsErrorOutSide, object -> {
                        Intent intent = new Intent();
                        intent.putExtra("ERROR_CODE", apiStatus == 2 ? 0 : 203);
                        intent.putExtra("ERROR_MSG", apiStatus == 2 ? remark : "Failed - " + remark);
                        intent.putExtra("TXN_STATUS", apiStatus);
                        // RNP_TID is added only for a real id: null, empty and the literal text
                        // "null" are all left out.
                        if (tid != null && !tid.isEmpty() && !tid.equalsIgnoreCase("null"))
                            intent.putExtra("RNP_TID", tid);
                        // SDK extras are copied after the local keys, so any key the SDK also
                        // sets, such as MESSAGE, replaces the local value. When there is no SDK
                        // data the remark is used as MESSAGE.
                        if (data != null) intent.putExtras(data);
                        else intent.putExtra("MESSAGE", "" + remark);
                        IMiniBRes miniBankResponse = (IMiniBRes) object;
                        // Backend fields are written last and win over SDK extras with the same
                        // names. The transaction id is added only when it is non-empty.
                        if (miniBankResponse.getData() != null) {
                            intent.putExtra("STATUS_CODE", miniBankResponse.getData().getStatuscode());
                            intent.putExtra("STATUS_CODE_STR", "" + miniBankResponse.getData().getStatuscode());
                            intent.putExtra("API_REQUEST_ID", miniBankResponse.getData().getApiRequestID());
                            intent.putExtra("RNP_BANK_NAME", miniBankResponse.getData().getBankName());
                            intent.putExtra("RNP_AMOUNT", miniBankResponse.getData().getAmount());
                            intent.putExtra("RNP_CARD_NAME", miniBankResponse.getData().getCardNumber());
                            intent.putExtra("RNP_BALANCE_AMOUNT", miniBankResponse.getData().getBalance());
                            intent.putExtra("TRANS_TIME", miniBankResponse.getData().getTransactionTime());
                            intent.putExtra("RNP_LIVE_ID", miniBankResponse.getData().getLiveID());
                            if (miniBankResponse.getData().getTransactionID() != null && !miniBankResponse.getData().getTransactionID().isEmpty())
                                intent.putExtra("RNP_TRANS_ID", miniBankResponse.getData().getTransactionID());
                        }
                        setResult(RESULT_OK, intent);
                        finish();

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a long snackbar on the given view with a custom background colour. Up to five lines of
     * text are allowed so longer messages are not cut to the default.
     */
    public void NUL(View view, String message, int color) {
        Snackbar snackbar = Snackbar.make(view, "" + message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(color);
        TextView mainTextView = snackBarView.findViewById(com.google.android.material.R.id.snackbar_text);
        mainTextView.setMaxLines(5);
        TextViewCompat.setTextAppearance(mainTextView, R.style.TextAppearance_AppCompat_Body2);
        snackbar.show();
    }

}
