/*
 * Runs an agent-facing Android screen that finds a customer by a 10-digit mobile number, lists the
 * vehicles linked to that customer, signs up new customers, adds or removes vehicle numbers, and
 * applies for a new tag. Entering ten digits calls GetVehicleList; an unknown customer falls
 * through to CheckCustomerExistance, which opens either the OTP panel (checked by VerifyIssuance)
 * or a three-page sign-up form that createAccount walks through before CustomerOnboarding sends
 * it. Each successful server change (onboarding, OTP match, vehicle add or remove, tag issue) ends
 * in a fresh GetVehicleList call. The methods share the customer number, the customer, request and
 * reference IDs, the two step counters, the picked image files and one loader dialog. The last
 * customer number, the last vehicle-list response and a list of recent customers are kept in
 * preferences so the next launch can reopen the same customer.
 */
package com.melvevia.cheeknatelecom.FastagIssue.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.b2b.imagepicker.ImagePicker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvevia.cheeknatelecom.Activities.PermissionActivity;
import com.melvevia.cheeknatelecom.Api.Object.BalanceData;
import com.melvevia.cheeknatelecom.Api.Object.BalanceType;
import com.melvevia.cheeknatelecom.Api.Object.FasTagClassList;
import com.melvevia.cheeknatelecom.Api.Object.FasTagVehicleList;
import com.melvevia.cheeknatelecom.Api.Object.OperatorList;
import com.melvevia.cheeknatelecom.Api.Object.PincodeArea;
import com.melvevia.cheeknatelecom.Api.Object.RecentDmrLogin;
import com.melvevia.cheeknatelecom.Api.Request.BasicRequest;
import com.melvevia.cheeknatelecom.Api.Request.FasTagIssuenseOnboardDocRequest;
import com.melvevia.cheeknatelecom.Api.Request.FasTagIssuenseOnboardRequest;
import com.melvevia.cheeknatelecom.Api.Request.FasTagIssuenseRequest;
import com.melvevia.cheeknatelecom.Api.Request.FasTagNewIssuenseRequest;
import com.melvevia.cheeknatelecom.Api.Response.BalanceResponse;
import com.melvevia.cheeknatelecom.Api.Response.FasTagIssuenseResponse;
import com.melvevia.cheeknatelecom.Api.Response.GetEKYCDetailResponse;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.Api.Response.OperatorListResponse;
import com.melvevia.cheeknatelecom.Api.Response.PincodeAreaResponse;
import com.melvevia.cheeknatelecom.ApiHits.ApiClient;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.ApiHits.EndPointInterface;
import com.melvevia.cheeknatelecom.Dashboard.Adapter.WalletBalanceAdapter;
import com.melvevia.cheeknatelecom.FastagIssue.Adapter.VehicleListAdapter;
import com.melvevia.cheeknatelecom.FundTransactions.Adapter.RecentDmrLoginAdapter;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Recharge.Activity.RechargeBillPaymentActivity;
import com.melvevia.cheeknatelecom.Util.AppPreferences;
import com.melvevia.cheeknatelecom.Util.CustomAlertDialog;
import com.melvevia.cheeknatelecom.Util.CustomLoader;
import com.melvevia.cheeknatelecom.Util.DropdownDialog.DropDownDialog;
import com.melvevia.cheeknatelecom.Util.EKYCStepsDialog;
import com.melvevia.cheeknatelecom.Util.PinEntryEditText;
import com.melvevia.cheeknatelecom.Util.Utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so one onClick method handles every main-screen view that
 * SetListener registers with this; the new-tag and add-vehicle dialogs use their own lambdas
 * instead.
 */
public class FasTagIssuenceLoginActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Session data read once in onCreate; its user ID, login type ID, session ID and session value
     * are copied into every request this screen sends, so the first nested post must have set it
     * before any call runs.
     */
    LoginResponse mLoginDataResponse;
    Gson gson;
    EKYCStepsDialog mEKYCStepsDialog;
    /**
     * Starts from the stored preference flag and is overwritten by the KYC lookup callback in
     * showBalanceData; it only decides whether that lookup runs.
     */
    boolean isEKYCCompleted;
    AppPreferences mAppPreferences;
    /**
     * One progress dialog shared by all network calls; each call path shows it first and every
     * response branch dismisses it, except the paths that pass control on to another call that
     * dismisses it later.
     */
    CustomLoader loader = null;
    /**
     * Stepper header views of the main sign-up form; onClick, clearAllEditText and createAccount
     * recolour them together, so a new step colour rule must be changed in all three places.
     */
    View step1, step2, step3;
    TextView step1_tv, step2_tv, step3_tv, step1_name, step2_name, step3_name;
    ImageView step1_iv, step2_iv, step3_iv;
    View step1_line, step2_line;
    /**
     * Shared popup picker used for gender, the new-tag document type and the tag class; created in
     * the second posted block, so it is null until onCreate's setup has finished.
     */
    DropDownDialog mDropDownDialog;
    /**
     * Filled with fixed entries in onCreate and shown as-is by the gender popup.
     */
    ArrayList<String> genderList = new ArrayList<>();
    /**
     * Document types offered in the new-tag dialog; it holds a single fixed entry added in
     * onCreate.
     */
    ArrayList<String> newTagDocTypeList = new ArrayList<>();
    /**
     * Vehicle delete confirmation; kept in a field so confirmationDialog can refuse to open a
     * second copy while one is showing.
     */
    Dialog dialog;
    private VehicleListAdapter mAdapter;
    private View vehicleListView;
    /**
     * Three pages of the sign-up form; exactly one of them is visible for the current
     * registerStep.
     */
    public View addressDetailView, personalDetailView, uploadDocView;
    /**
     * List state views: noDataView when the customer has no vehicles, loaderView while loading;
     * both are toggled with vehicleListView and noNetworkView.
     */
    public View noDataView, loaderView;
    private View noNetworkView;
    private CardView addVehicleView;
    private View newTagView;
    private LinearLayout customerLoginLayout, recentLoginView, otpView;
    private LinearLayout userRegister;
    private LinearLayout detailLayout;
    private EditText mobileNoEt, firstNameEt, middleNameEt, lastNameEt, emailIdEt, pincodeEt, address1Et, address2Et, address3Et, uidEt, gstNoEt;
    private TextView dobTv, genderTv, monthlyLimitTv, cityTv, districtTv, stateTv, countryTv;
    private TextView customerName, customerNum, resendTv, timerTv;
    private PinEntryEditText otpEt;
    private ImageView customerLogout, newTagDocImage, phoneBookIv;
    private TextView heading, imageError, radioBtnError, noticeMsg;
    private EditText senderNumberEt,searchEt;
    private RadioButton yesRadio, noRadio;
    /**
     * Device identity values read from preferences in onCreate and sent with every request.
     */
    private String deviceId, deviceSerialNum;
    private int INTENT_ADD_BENE = 5553;
    private Button submit, verifyOtpBtn;
    private RadioGroup radioGroup;
    CustomAlertDialog mCustomAlertDialogs;
    private ImagePicker imagePicker;
    /**
     * Intent extras read in onCreate, 0 when absent; oidIntent goes into customer, OTP, onboarding
     * and vehicle requests.
     */
    private int oidIntent;
    private int opTypeIntent;
    /**
     * Operator ID used to find the recharge operator; when the intent leaves it 0, GetVehicleList
     * takes it from the server response.
     */
    private int planOidIntent;
    /**
     * isDocImage and isNewTagDocImage tell the image picker callback which target gets the picked
     * file; each chooser click sets one true and the other false before opening the picker.
     */
    private boolean isDocImage;
    /**
     * ID document image for sign-up; base64-encoded in CustomerOnboarding, sent as an empty string
     * when still null.
     */
    private File uidFile;
    private ImageView docImage;
    private FrameLayout docImageChooser;
    /**
     * Document image for a new tag; cleared whenever the customer changes or the new-tag dialog
     * opens, so an old image is never sent for a different customer.
     */
    private File newTagFile;
    private boolean isNewTagDocImage;
    private int INTENT_SEND_MONEY = 4324;
    /**
     * Number of the customer now in view; empty means no customer. It is saved under
     * fastagCustomerNumberPref so setDbData can restore it at the next launch.
     */
    private String customerMobileNumber = "";
    private RecyclerView recyclerView , recentRecyclerView;
    /**
     * Recent customer list; setDbData replaces it with whatever Gson parses from preferences,
     * which can be null, so each reader checks for null first.
     */
    private ArrayList<RecentDmrLogin> mRecentCustomerLoginsList = new ArrayList<>();
    private ArrayList<FasTagVehicleList> mVehicleList = new ArrayList<>();
    /**
     * customerIdCustomer, requestIdCustomer and refferencNoCustomer come from
     * CheckCustomerExistance; VerifyIssuance sends the request and reference IDs back with the
     * OTP, and the customer ID is shown in and sent from the new-tag dialog.
     */
    private String customerIdCustomer = "";
    private String requestIdCustomer = "";
    private String refferencNoCustomer = "";
    /**
     * Current page of the sign-up form: 1 personal, 2 address, 3 document; createAccount sets 4
     * once page 3 passes, which triggers submission.
     */
    private int registerStep = 1;
    /**
     * Page of the new-tag dialog, 1 to 3, with 4 meaning all pages passed and TagIssuance is
     * called; reset to 1 each time the dialog opens.
     */
    private int newTagStep = 1;
    /**
     * OTP resend countdown; cancelled and nulled whenever the OTP panel closes and in onDestroy so
     * no tick writes to a hidden or destroyed view.
     */
    private CountDownTimer countDownTimer;
    /**
     * Request code for PermissionActivity; onActivityResult opens the picker directly when that
     * activity returns RESULT_OK.
     */
    private int INTENT_PERMISSION_IMAGE = 7623;
    private View dobView, genderView;
    /**
     * Tag classes offered in the new-tag dialog; filled by TagClassList, which GetVehicleList
     * calls only while this list is empty.
     */
    private ArrayList<FasTagClassList> vehcleClassList = new ArrayList<>();
    /**
     * Kept as fields so network callbacks can close them: ManageVRN closes the add-vehicle dialog
     * and TagIssuance closes the new-tag dialog.
     */
    private AlertDialog alertDialogAddVehicle, alertDialogNewTag;
    /**
     * tagOID, cch and tvc are copied from the chosen tag class and sent by TagIssuance;
     * newTagDialog resets them to 0 and empty strings each time it opens.
     */
    private int tagOID;
    private String cch = "", tvc = "";
    /**
     * Chosen tag class; TagIssuance reads its product value, and it is set by the same picker
     * callback that fills the tag class text that page 2 requires.
     */
    private FasTagClassList selectedTagClass;
    /**
     * Recharge operator found by getOperator; RechargeClick refuses to open the recharge screen
     * while it is null.
     */
    private OperatorList fasTagOperator;

    /**
     * Shows the loader, then defers layout and setup through main-looper posts so the loader can
     * appear before the heavier inflation work runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        loader.show();


        // First posted block: inflates the layout, loads stored session and device values, then
        // binds views; everything after it depends on findViews having run.
        new Handler(Looper.getMainLooper()).post(() -> {
            setContentView(R.layout.activity_fastag_issuence_login);
            mAppPreferences = ApiUtilMethods.INSTANCE.getAppPreferences(FasTagIssuenceLoginActivity.this);
            gson = new Gson();
            mLoginDataResponse = ApiUtilMethods.INSTANCE.getLoginResponse(mAppPreferences);
            deviceId = ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences);
            deviceSerialNum = ApiUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);
            findViews();

            // Second post, queued after the first has bound all views, so the dialogs and
            // setDbData below can use the view fields.
            new Handler(Looper.getMainLooper()).post(() -> {
                mEKYCStepsDialog = new EKYCStepsDialog(FasTagIssuenceLoginActivity.this,
                        mLoginDataResponse, deviceId, deviceSerialNum, mAppPreferences);
                mDropDownDialog = new DropDownDialog(FasTagIssuenceLoginActivity.this);
                // Read before showBalanceData, which decides from this value whether to look up
                // KYC details.
                isEKYCCompleted = mAppPreferences.getBoolean(ApplicationConstant.INSTANCE.isEKYCComplete);
                mCustomAlertDialogs = new CustomAlertDialog(FasTagIssuenceLoginActivity.this);
                opTypeIntent = getIntent().getIntExtra("OpType", 0);
                oidIntent = getIntent().getIntExtra("OID", 0);
                planOidIntent = getIntent().getIntExtra("PlanOID", 0);

                // Fills the wallet list from cached or fetched balance data.
                showBalanceData();
                // Restores the last customer from preferences; when none is stored it also
                // dismisses the loader shown at the top of onCreate.
                setDbData();
                genderList.add("Male");
                genderList.add("Female");
                newTagDocTypeList.add("Vehicel Registration Certificate");

                // Only an operator ID passed in the intent triggers the lookup here; otherwise
                // GetVehicleList may supply one later.
                if (planOidIntent != 0) {
                    OperatorListResponse operatorListResponse = ApiUtilMethods.INSTANCE.getOperatorListResponse(mAppPreferences);
                    getOperator(operatorListResponse);
                }
            });
        });
    }



    /**
     * Binds every view field and sets up both lists and the balance list; it must run before
     * SetListener and before any method that touches these fields.
     */
    private void findViews() {
        ((TextView) findViewById(R.id.errorMsg)).setText("Vehicle list is not available");
        noticeMsg = findViewById(R.id.noticeMsg);
        customerLoginLayout = findViewById(R.id.customer_login_layout);
        recentLoginView = findViewById(R.id.recent_login_view);
        otpView = findViewById(R.id.otpView);
        otpEt = findViewById(R.id.txt_pin_entry);
        timerTv = findViewById(R.id.timer);
        resendTv = findViewById(R.id.resend);
        heading = findViewById(R.id.heading);
        senderNumberEt = findViewById(R.id.senderNumberEt);
        userRegister = findViewById(R.id.user_register);
        personalDetailView = findViewById(R.id.personalDetailView);
        addressDetailView = findViewById(R.id.addressDetailView);
        uploadDocView = findViewById(R.id.uploadDocView);
        firstNameEt = findViewById(R.id.firstNameEt);
        middleNameEt = findViewById(R.id.middleNameEt);
        lastNameEt = findViewById(R.id.lastNameEt);
        mobileNoEt = findViewById(R.id.mobileNoEt);
        emailIdEt = findViewById(R.id.emailIdEt);
        pincodeEt = findViewById(R.id.pincodeEt);
        cityTv = findViewById(R.id.cityTv);
        districtTv = findViewById(R.id.districtTv);
        stateTv = findViewById(R.id.stateTv);
        countryTv = findViewById(R.id.countryTv);
        uidEt = findViewById(R.id.uidEt);
        gstNoEt = findViewById(R.id.gstNoEt);
        radioBtnError = findViewById(R.id.radioBtnError);
        imageError = findViewById(R.id.imageError);
        radioGroup = findViewById(R.id.radioGroup);
        yesRadio = findViewById(R.id.yesRadio);
        noRadio = findViewById(R.id.noRadio);
        address1Et = findViewById(R.id.address1Et);
        address2Et = findViewById(R.id.address2Et);
        address3Et = findViewById(R.id.address3Et);
        dobTv = findViewById(R.id.dobTv);
        genderTv = findViewById(R.id.genderTv);
        monthlyLimitTv = findViewById(R.id.monthlyLimitTv);
        submit = findViewById(R.id.submit);
        verifyOtpBtn = findViewById(R.id.verifyOtpBtn);
        phoneBookIv = findViewById(R.id.phoneBookIv);
        detailLayout = findViewById(R.id.detail_layout);
        customerName = findViewById(R.id.customer_name);
        customerNum = findViewById(R.id.customer_num);
        customerLogout = findViewById(R.id.customer_logout);
        docImageChooser = findViewById(R.id.docImageChooser);
        docImage = findViewById(R.id.docImage);
        addVehicleView = findViewById(R.id.addVehicleView);
        newTagView = findViewById(R.id.newTagView);

        loaderView = findViewById(R.id.loaderView);
        noDataView = findViewById(R.id.noDataView);
        noNetworkView = findViewById(R.id.noNetworkView);
        vehicleListView = findViewById(R.id.vehicleListView);

        searchEt = findViewById(R.id.searchEt);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recentRecyclerView = findViewById(R.id.recentRecyclerView);
        recentRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        dobView = findViewById(R.id.dobView);
        genderView = findViewById(R.id.genderView);

        step1_tv = findViewById(R.id.step1_tv);
        step2_tv = findViewById(R.id.step2_tv);
        step3_tv = findViewById(R.id.step3_tv);
        step1_name = findViewById(R.id.step1_name);
        step2_name = findViewById(R.id.step2_name);
        step3_name = findViewById(R.id.step3_name);
        step1_iv = findViewById(R.id.step1_iv);
        step2_iv = findViewById(R.id.step2_iv);
        step3_iv = findViewById(R.id.step3_iv);
        step1_line = findViewById(R.id.step1_line);
        step2_line = findViewById(R.id.step2_line);
        step1 = findViewById(R.id.step1);
        step2 = findViewById(R.id.step2);
        step3 = findViewById(R.id.step3);

        // Balance list is bound to the mBalanceTypes object itself, so showBalanceData only needs
        // to change that list and call notifyDataSetChanged.
        RecyclerView balanceRecyclerView = findViewById(R.id.balanceRecyclerView);
        balanceRecyclerView.setLayoutManager(new LinearLayoutManager(FasTagIssuenceLoginActivity.this));
        mWalletBalanceAdapter = new WalletBalanceAdapter(mBalanceTypes, R.layout.adapter_wallet_balance);
        balanceRecyclerView.setAdapter(mWalletBalanceAdapter);


        // Vehicle adapter holds mVehicleList itself; setCustomerExistData and logout change that
        // same list in place instead of replacing it, so the adapter keeps seeing the data.
        mAdapter = new VehicleListAdapter(mVehicleList, FasTagIssuenceLoginActivity.this);
        recyclerView.setAdapter(mAdapter);

        // Listeners go on last, after all view fields and adapters exist.
        SetListener();
    }

    /**
     * Wires clicks to onClick and adds text watchers for customer number, search and pincode; it
     * also creates the image picker whose callback routes picked images by the two flags.
     */
    private void SetListener()
    {
        phoneBookIv.setOnClickListener(this);
        submit.setOnClickListener(this);
        verifyOtpBtn.setOnClickListener(this);
        customerLogout.setOnClickListener(this);
        addVehicleView.setOnClickListener(this);
        newTagView.setOnClickListener(this);
        dobView.setOnClickListener(this);
        genderView.setOnClickListener(this);

        step1.setOnClickListener(this);
        step2.setOnClickListener(this);
        step3.setOnClickListener(this);
        resendTv.setOnClickListener(this);
        docImageChooser.setOnClickListener(this);

        // Clearing the search box fires the search watcher with an empty filter, which restores
        // the full vehicle list.
        findViewById(R.id.clearIcon).setOnClickListener(v -> searchEt.setText(""));


        // Drives customer lookup from the number field; setDbData and recentLogin also set this
        // field's text, so they start a lookup through here too.
        senderNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every change: ten characters start a lookup, and any change also closes the
            // OTP, sign-up and detail panels so no panel of a previous customer stays open.
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Fires only at exactly ten characters, for example when the tenth digit is typed
                // or ten digits are pasted; an eleventh character or a deletion does not trigger a
                // lookup.
                if (s.length() == 10) {
                    loader.show();
                    // Saved before the call because GetVehicleList reads the number from this
                    // field, not from the view.
                    customerMobileNumber = s.toString();
                    GetVehicleList();
                }
                // Closing the OTP panel also clears the typed OTP so it cannot be sent for the new
                // number.
                if (otpView.getVisibility() == View.VISIBLE) {
                    otpView.setVisibility(View.GONE);
                    otpEt.setText("");
                }
                // Clearing the form here also resets registerStep to 1 through clearAllEditText.
                if (userRegister.getVisibility() == View.VISIBLE) {
                    userRegister.setVisibility(View.GONE);
                    clearAllEditText();
                }
                // Drops the new-tag image of the previous customer along with the detail panel.
                if (detailLayout.getVisibility() == View.VISIBLE) {
                    detailLayout.setVisibility(View.GONE);
                    newTagFile = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Retries the last lookup only when a full ten-digit number is saved.
        findViewById(R.id.retryBtn).setOnClickListener(v -> {
            noNetworkView.setVisibility(View.GONE);
            if (customerMobileNumber != null && customerMobileNumber.length() == 10) {
                loader.show();
                GetVehicleList();
            }
        });

        // Passes each change to the adapter's filter, which narrows the vehicle list shown.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keeps the area fields tied to the current pincode: any edit wipes them, and a complete
        // code looks them up again.
        pincodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing these on every edit means a failed lookup leaves them empty, and
                // createAccount page 2 then rejects the pincode.
                if (districtTv.getText().length() > 0) {
                    districtTv.setText("");
                }
                if (cityTv.getText().length() > 0) {
                    cityTv.setText("");
                }
                if (stateTv.getText().length() > 0) {
                    stateTv.setText("");
                }
                if (countryTv.getText().length() > 0) {
                    countryTv.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lookup runs only at exactly six characters, for example after the sixth digit of
                // a code is typed.
                if (s.length() == 6) {
                    PincodeArea();
                }
            }
        });
        // Placeholder options shared by both preview images loaded below.
        RequestOptions requestOptions = ApiUtilMethods.INSTANCE.getRequestOption_With_Placeholder();

        // Picker callback receives a cropped image URI, builds a File from its path and previews
        // it; the flags set by the last chooser click decide whether it is the sign-up ID image or
        // the new-tag image.
        imagePicker = new ImagePicker(FasTagIssuenceLoginActivity.this, null, imageUri -> {
            if (isDocImage) {
                uidFile = new File(imageUri.getPath());
                Glide.with(this)
                        .load(uidFile)
                        .apply(requestOptions)
                        .into(docImage);
            } else if (isNewTagDocImage) {
                newTagFile = new File(imageUri.getPath());
                // newTagDocImage points into the new-tag dialog and stays null until that dialog
                // has been opened once.
                if (newTagDocImage != null) {
                    Glide.with(this)
                            .load(newTagFile)
                            .apply(requestOptions)
                            .into(newTagDocImage);
                }
            }
        }).setWithImageCrop();
    }

    /**
     * Single click handler for the main screen views; each branch compares the clicked view by
     * identity with a field set in findViews.
     */
    @Override
    public void onClick(View v) {
        // Birth date picker starts on today and shows the pick as "dd MMM yyyy" in Locale.US; the
        // listener's month is zero-based, so year 2000, month 2, day 5 is shown as "05 Mar 2000".
        if (v == dobView) {
            final Calendar myCalendar = Calendar.getInstance();
            DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd MMM yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                dobTv.setText(sdf.format(myCalendar.getTime()));
            };
            DatePickerDialog mDatePicker = new DatePickerDialog(FasTagIssuenceLoginActivity.this, date,
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            // latest selectable birth date lies about 18 years back
            mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 568123200000L);
            mDatePicker.show();
        } else if (v == genderView) {
            mDropDownDialog.showDropDownPopup(v,
                    -1,
                    genderList, new DropDownDialog.ClickDropDownItem() {
                        @Override
                        public void onClick(int clickPosition, String value, Object object) {
                            genderTv.setText(value);
                        }
                    });
        } else if (v == step1) {
            if (registerStep > 1) {
                registerStep = 1;
                personalDetailView.setVisibility(View.VISIBLE);
                uploadDocView.setVisibility(View.GONE);
                addressDetailView.setVisibility(View.GONE);
                step1_tv.setVisibility(View.VISIBLE);
                step1_iv.setVisibility(View.GONE);
                step1_name.setTextColor(getResources().getColor(R.color.color_orange_light));
                ViewCompat.setBackgroundTintList(step1_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.color_orange_light));
                step1_line.setBackgroundColor(getResources().getColor(R.color.devider_color));

                step2_iv.setVisibility(View.GONE);
                step2_tv.setVisibility(View.VISIBLE);
                ViewCompat.setBackgroundTintList(step2_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.devider_color));
                step2_name.setTextColor(getResources().getColor(R.color.greycon));
                step2_line.setBackgroundColor(getResources().getColor(R.color.devider_color));

                step3_iv.setVisibility(View.GONE);
                step3_tv.setVisibility(View.VISIBLE);
                ViewCompat.setBackgroundTintList(step3_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.devider_color));
                step3_name.setTextColor(getResources().getColor(R.color.greycon));
                submit.setText("Next");
            }
        } else if (v == step2) {
            if (registerStep > 2) {
                registerStep = 2;
                personalDetailView.setVisibility(View.GONE);
                uploadDocView.setVisibility(View.GONE);
                addressDetailView.setVisibility(View.VISIBLE);

                step1_line.setBackgroundColor(getResources().getColor(R.color.color_orange_light));
                step2_tv.setVisibility(View.VISIBLE);
                step2_iv.setVisibility(View.GONE);
                step2_name.setTextColor(getResources().getColor(R.color.color_orange_light));
                ViewCompat.setBackgroundTintList(step2_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.color_orange_light));
                step2_line.setBackgroundColor(getResources().getColor(R.color.devider_color));

                step3_iv.setVisibility(View.GONE);
                step3_tv.setVisibility(View.VISIBLE);
                ViewCompat.setBackgroundTintList(step3_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.devider_color));
                step3_name.setTextColor(getResources().getColor(R.color.greycon));
                submit.setText("Next");
            }
        } else if (v == submit) {
            createAccount();
        } else if (v == customerLogout) {
            mCustomAlertDialogs.WarningWithCallBack("Are you sure, you want to logout this customer?",
                    "Logout", true, new CustomAlertDialog.DialogCallBack() {
                        @Override
                        public void onPositiveClick() {
                            // Emptying the number field also fires its watcher, which closes the
                            // OTP, sign-up and detail panels.
                            senderNumberEt.setText("");
                            customerName.setText("");
                            customerNum.setText("");
                            customerMobileNumber = "";
                            // Saving an empty number makes setDbData show the login panel at the
                            // next launch.
                            mAppPreferences.set(ApplicationConstant.INSTANCE.fastagCustomerNumberPref, customerMobileNumber);
                            mVehicleList.clear();
                            mAdapter.notifyDataSetChanged();
                            noDataView.setVisibility(View.GONE);
                            noNetworkView.setVisibility(View.GONE);
                            customerLoginLayout.setVisibility(View.VISIBLE);
                            clearAllEditText();

                            otpEt.setText("");
                            uidFile = null;
                            newTagFile = null;
                            setRecentLoginListData();
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    });
        } else if (v == addVehicleView) {
            addVehicleDialog();
        } else if (v == newTagView) {
            newTagDialog();
        } else if (v == resendTv) {
            resendTv.setVisibility(View.GONE);
            loader.show();
            CheckCustomerExistance(true);
        } else if (v == verifyOtpBtn) {
            otpEt.setError(null);

            if (otpEt.getText().length() != 6) {
                otpEt.setError("Please enter valid 6 digt OTP");
                otpEt.requestFocus();
                return;
            } else {
                VerifyIssuance(otpEt.getText().toString());
            }
        } else if (v == docImageChooser) {
            isDocImage = true;
            isNewTagDocImage = false;
            if (ContextCompat.checkSelfPermission(FasTagIssuenceLoginActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(FasTagIssuenceLoginActivity.this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                imagePicker.choosePictureWithoutPermission(true, true);
            } else {
                Intent in = new Intent(FasTagIssuenceLoginActivity.this, PermissionActivity.class);
                startActivityForResult(in, INTENT_PERMISSION_IMAGE);
            }
        }
    }

    /**
     * Rows of the balance list, shared by reference with the adapter set up in findViews.
     */
    ArrayList<BalanceType> mBalanceTypes = new ArrayList<>();
    WalletBalanceAdapter mWalletBalanceAdapter;

    /**
     * Cached balance response; while null, showBalanceData loads it from preferences or the
     * network.
     */
    BalanceResponse balanceCheckResponse;

    /**
     * Works in two passes: with no cached response it loads one from preferences, or fetches one,
     * and then calls itself again to take the first branch and build the rows. Each wallet is
     * listed only when its flag is set.
     */
    private void showBalanceData() {
        // Clearing first means a repeat call rebuilds the rows instead of adding duplicates.
        mBalanceTypes.clear();
        if (balanceCheckResponse != null
                && balanceCheckResponse.getBalanceData() != null) {
            BalanceData mBalanceData = balanceCheckResponse.getBalanceData();
            if (mBalanceData.getIsBalance()) {
                String walletName = "Prepaid Wallet";
                // A non-empty custom name gets " Wallet" added, so "Main" becomes "Main Wallet"; a
                // null or empty name keeps the default label.
                if (mBalanceData.getPrepaidWalletName() != null && !mBalanceData.getPrepaidWalletName().isEmpty()) {
                    walletName = mBalanceData.getPrepaidWalletName() + " Wallet";
                }
                mBalanceTypes.add(new BalanceType(walletName, mBalanceData.getBalance()));
            }
            if (mBalanceData.getIsUBalance()) {
                String walletName = "Utility Wallet";
                if (mBalanceData.getUtilityWalletName() != null && !mBalanceData.getUtilityWalletName().isEmpty()) {
                    walletName = mBalanceData.getUtilityWalletName() + " Wallet";
                }
                mBalanceTypes.add(new BalanceType(walletName, mBalanceData.getuBalance()));
            }
            if (mBalanceData.getIsCBalance()) {
                String walletName = "Card Wallet";
                if (mBalanceData.getCardWalletName() != null && !mBalanceData.getCardWalletName().isEmpty()) {
                    walletName = mBalanceData.getCardWalletName() + " Wallet";
                }
                mBalanceTypes.add(new BalanceType(walletName, mBalanceData.getcBalance()));
            }
            if (mBalanceData.getIsIDBalance()) {
                String walletName = "Registration Wallet";
                if (mBalanceData.getRegIDWalletName() != null && !mBalanceData.getRegIDWalletName().isEmpty()) {
                    walletName = mBalanceData.getRegIDWalletName() + " Wallet";
                }
                mBalanceTypes.add(new BalanceType(walletName, mBalanceData.getIdBalnace()));
            }
            // This wallet always uses a fixed label; no custom name is read for it.
            if (mBalanceData.getIsAEPSBalance()) {
                mBalanceTypes.add(new BalanceType("Aeps Wallet", mBalanceData.getAepsBalnace()));
            }
            if (mBalanceData.getIsPacakgeBalance()) {
                String walletName = "Package Wallet";
                if (mBalanceData.getPackageWalletName() != null && !mBalanceData.getPackageWalletName().isEmpty()) {
                    walletName = mBalanceData.getPackageWalletName() + " Wallet";
                }
                mBalanceTypes.add(new BalanceType(walletName, mBalanceData.getPackageBalnace()));
            }
            // Rows are only updated when the first branch runs; the other branch ends in a
            // recursive call that reaches this line.
            mWalletBalanceAdapter.notifyDataSetChanged();
        } else {
            // First look in preferences before making a network call.
            balanceCheckResponse = ApiUtilMethods.INSTANCE.getBalanceResponse(mAppPreferences);
            // KYC details are fetched only when the server forces KYC and the stored flag says it
            // is not done; the result only updates isEKYCCompleted.
            if (balanceCheckResponse != null && balanceCheckResponse.isEKYCForced() && !isEKYCCompleted) {
                mEKYCStepsDialog.GetKycDetails(new EKYCStepsDialog.ApiCallBackTwoMethod() {
                    @Override
                    public void onSucess(GetEKYCDetailResponse object) {
                        isEKYCCompleted = object.getData().isIsEKYCDone();
                    }

                    @Override
                    public void onError(Object object) {

                    }
                });
            }

            // Stored data lets the recursive call build the rows without a network call.
            if (balanceCheckResponse != null && balanceCheckResponse.getBalanceData() != null) {
                showBalanceData();
            } else {
                // Network fallback; the callback draws the rows only when the reply has balance
                // data, so a failed check leaves the list empty.
                ApiUtilMethods.INSTANCE.Balancecheck(
                        FasTagIssuenceLoginActivity.this,
                        null, mLoginDataResponse,
                        deviceId, deviceSerialNum,
                        mAppPreferences,
                        mEKYCStepsDialog,
                        object -> {
                            balanceCheckResponse = (BalanceResponse) object;
                            if (balanceCheckResponse != null && balanceCheckResponse.getBalanceData() != null) {
                                showBalanceData();
                            }
                        });
            }
        }
    }

    /**
     * Resets every sign-up field, the ID image and the stepper to page 1; used whenever the
     * sign-up panel is hidden and on logout, so a new customer never starts with old input.
     */
    void clearAllEditText() {
        firstNameEt.setText("");
        middleNameEt.setText("");
        lastNameEt.setText("");
        mobileNoEt.setText("");
        emailIdEt.setText("");
        dobTv.setText("");
        genderTv.setText("");
        gstNoEt.setText("");
        radioGroup.clearCheck();
        address1Et.setText("");
        address2Et.setText("");
        address3Et.setText("");
        // Clearing the pincode also fires its watcher, which empties the area fields again.
        pincodeEt.setText("");
        districtTv.setText("");
        countryTv.setText("");
        cityTv.setText("");
        stateTv.setText("");
        uidEt.setText("");
        imageError.setText("");
        uidFile = null;
        // Resource 0 removes the preview image.
        docImage.setImageResource(0);
        registerStep = 1;
        personalDetailView.setVisibility(View.VISIBLE);
        uploadDocView.setVisibility(View.GONE);
        addressDetailView.setVisibility(View.GONE);
        step1_tv.setVisibility(View.VISIBLE);
        step1_iv.setVisibility(View.GONE);
        step1_name.setTextColor(getResources().getColor(R.color.color_orange_light));
        ViewCompat.setBackgroundTintList(step1_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.color_orange_light));
        step1_line.setBackgroundColor(getResources().getColor(R.color.devider_color));

        step2_iv.setVisibility(View.GONE);
        step2_tv.setVisibility(View.VISIBLE);
        ViewCompat.setBackgroundTintList(step2_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.devider_color));
        step2_name.setTextColor(getResources().getColor(R.color.greycon));
        step2_line.setBackgroundColor(getResources().getColor(R.color.devider_color));

        step3_iv.setVisibility(View.GONE);
        step3_tv.setVisibility(View.VISIBLE);
        ViewCompat.setBackgroundTintList(step3_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.devider_color));
        step3_name.setTextColor(getResources().getColor(R.color.greycon));
        submit.setText("Next");
    }

    /**
     * Each call checks only the current page and moves one page on when it passes; when page 3
     * passes it sets registerStep to 4 and the same call falls through to submission.
     */
    void createAccount() {
        // All old error marks are cleared first so only the first failing field on this page shows
        // an error.
        radioBtnError.setText("");
        imageError.setText("");
        firstNameEt.setError(null);
        middleNameEt.setError(null);
        lastNameEt.setError(null);
        mobileNoEt.setError(null);
        emailIdEt.setError(null);
        dobTv.setError(null);
        genderTv.setError(null);
        address1Et.setError(null);
        address2Et.setError(null);
        address3Et.setError(null);
        pincodeEt.setError(null);
        uidEt.setError(null);

        if (registerStep == 1) {
            // Checks run in order and stop at the first failure; middle name is optional and never
            // checked.
            if (firstNameEt.getText().length() == 0) {
                firstNameEt.setError(getString(R.string.err_empty_field));
                firstNameEt.requestFocus();
                return;
            } else if (lastNameEt.getText().length() == 0) {
                lastNameEt.setError(getString(R.string.err_empty_field));
                lastNameEt.requestFocus();
                return;
            } else if (mobileNoEt.getText().length() != 10) {
                mobileNoEt.setError("Please Enter Valid 10 Digits Mobile Number");
                mobileNoEt.requestFocus();
                return;
            } else if (emailIdEt.getText().length() > 0 && !(emailIdEt.getText().toString().contains("@") && emailIdEt.getText().toString().contains("."))) {
                emailIdEt.setError("Please Enter Valid Email Id");
                emailIdEt.requestFocus();
                return;
            } else if (dobTv.getText().length() == 0) {
                dobTv.setError(getString(R.string.err_empty_field));
                dobTv.requestFocus();
                return;
            } else if (genderTv.getText().length() == 0) {
                genderTv.setError(getString(R.string.err_empty_field));
                genderTv.requestFocus();
                return;
            } else if (!(yesRadio.isChecked() || noRadio.isChecked())) {
                radioBtnError.setText("Please Select Consent");
                return;
            } else {
                // Moves to page 2 and recolours the headers: step 1 done in green, step 2 active.
                registerStep = 2;
                step1_tv.setVisibility(View.GONE);
                step1_iv.setVisibility(View.VISIBLE);
                step1_name.setTextColor(getResources().getColor(R.color.green));
                step1_line.setBackgroundColor(getResources().getColor(R.color.color_orange_light));

                step2_name.setTextColor(getResources().getColor(R.color.color_orange_light));
                ViewCompat.setBackgroundTintList(step2_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.color_orange_light));

                personalDetailView.setVisibility(View.GONE);
                uploadDocView.setVisibility(View.GONE);
                addressDetailView.setVisibility(View.VISIBLE);
                submit.setText("Next");
            }
        } else if (registerStep == 2) {
            if (address1Et.getText().length() == 0) {
                address1Et.setError(getString(R.string.err_empty_field));
                address1Et.requestFocus();
                return;
            } else if (address2Et.getText().length() == 0) {
                address2Et.setError(getString(R.string.err_empty_field));
                address2Et.requestFocus();
                return;
            } else if (address3Et.getText().length() == 0) {
                address3Et.setError(getString(R.string.err_empty_field));
                address3Et.requestFocus();
                return;
            } else if (pincodeEt.getText().length() == 0) {
                pincodeEt.setError(getString(R.string.err_empty_field));
                pincodeEt.requestFocus();
                return;
            } else if (pincodeEt.getText().length() != 6) {
                pincodeEt.setError(getString(R.string.pincode_error));
                pincodeEt.requestFocus();
                return;
            } else if (districtTv.getText().length() == 0
                    || cityTv.getText().length() == 0
                    || stateTv.getText().length() == 0
                    || countryTv.getText().length() == 0) {
                pincodeEt.setError(getString(R.string.pincode_error));
                pincodeEt.requestFocus();
                return;
            } else {
                // Page 2 passed: the submit label changes to "Register" for the last page.
                registerStep = 3;
                step2_tv.setVisibility(View.GONE);
                step2_iv.setVisibility(View.VISIBLE);
                step2_name.setTextColor(getResources().getColor(R.color.green));
                step1_line.setBackgroundColor(getResources().getColor(R.color.green));
                step2_line.setBackgroundColor(getResources().getColor(R.color.color_orange_light));
                step3_name.setTextColor(getResources().getColor(R.color.color_orange_light));
                ViewCompat.setBackgroundTintList(step3_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.color_orange_light));

                personalDetailView.setVisibility(View.GONE);
                addressDetailView.setVisibility(View.GONE);
                uploadDocView.setVisibility(View.VISIBLE);
                submit.setText("Register");
            }
        } else if (registerStep == 3) {
            if (uidEt.getText().length() == 0) {
                uidEt.setError(getString(R.string.err_empty_field));
                uidEt.requestFocus();
                return;
            } else if (uidEt.getText().length() != 12) {
                uidEt.setError("Please Enter Valid 12 Digits AADHAR Number");
                uidEt.requestFocus();
                return;
            } else {
                registerStep = 4;
            }
        }

        // Submission block. registerStep stays 4 after this point, and only clearAllEditText sets
        // it back to 1, so until then every submit tap comes straight here.
        if (registerStep == 4) {
            if (ApiUtilMethods.INSTANCE.isNetworkAvialable(this)) {
                loader.show();
                // The loader cannot be dismissed by the user while onboarding runs, so the form
                // cannot be used mid-request.
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                CustomerOnboarding();
            } else {
                ApiUtilMethods.INSTANCE.NetworkError(this);
            }
        }
    }

    /**
     * Looks up the customer under customerMobileNumber. A known customer opens the detail panel
     * with the vehicle list. An unknown one passes to CheckCustomerExistance with the loader still
     * showing, and that method dismisses it.
     */
    public void GetVehicleList() {
        try {
            EndPointInterface git = ApiClient.getClient().create(EndPointInterface.class);
            // Request carries oidIntent, the customer number, session fields and device IDs; the
            // same argument order is used by every request built with this constructor here.
            Call<FasTagIssuenseResponse> call = git.GetVehicleList(new FasTagIssuenseRequest(oidIntent, customerMobileNumber, "" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID, deviceId, "", "1.6", deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession()));

            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse mVehicleListResponse = response.body();
                            if (mVehicleListResponse != null) {
                                if (mVehicleListResponse.getStatuscode() == 1) {
                                    // Status 1 alone does not mean the customer exists; this flag
                                    // picks between showing details and starting the existence or
                                    // OTP check.
                                    if (mVehicleListResponse.isCustomerExist()) {
                                        // Tag classes are fetched once per screen, the first time
                                        // a known customer is shown.
                                        if(vehcleClassList == null || vehcleClassList.size() == 0){
                                            TagClassList();
                                        }
                                        detailLayout.setVisibility(View.VISIBLE);
                                        customerLoginLayout.setVisibility(View.GONE);
                                        customerNum.setText("" + customerMobileNumber);
                                        if (mVehicleListResponse.getVehicleListResponse() != null) {
                                            setCustomerExistData(mVehicleListResponse.getVehicleListResponse());
                                            // When the intent gave no operator ID, one comes from
                                            // the server reply and triggers an operator lookup
                                            // only if no operator is set yet.
                                            if(planOidIntent == 0) {
                                                planOidIntent = mVehicleListResponse.getVehicleListResponse().getOperatorId();
                                                if(planOidIntent != 0 && fasTagOperator == null) {
                                                    OperatorListResponse operatorListResponse = ApiUtilMethods.INSTANCE.getOperatorListResponse(mAppPreferences);
                                                    getOperator(operatorListResponse);
                                                }
                                            }
                                            // The reply is cached so setDbData can draw this list
                                            // at the next launch before the refresh reply arrives.
                                            mAppPreferences.set(ApplicationConstant.INSTANCE.vehicleListResponsePref, gson.toJson(mVehicleListResponse.getVehicleListResponse()));
                                        } else {
                                            // A known customer without vehicle data gets an empty
                                            // ID and the no-data view.
                                            customerIdCustomer = "";
                                            customerName.setVisibility(View.GONE);
                                            vehicleListView.setVisibility(View.GONE);
                                            noDataView.setVisibility(View.VISIBLE);
                                            noNetworkView.setVisibility(View.GONE);
                                            loaderView.setVisibility(View.GONE);
                                        }
                                        // The number is saved and added to recents only for known
                                        // customers; the name is taken from customerName after
                                        // setCustomerExistData has filled it.
                                        mAppPreferences.set(ApplicationConstant.INSTANCE.fastagCustomerNumberPref, customerMobileNumber);
                                        setRecentLoginData(customerName.getText().toString(), customerMobileNumber);

                                        if (loader != null && loader.isShowing()) {
                                            loader.dismiss();
                                        }
                                    } else {
                                        detailLayout.setVisibility(View.GONE);
                                        customerLoginLayout.setVisibility(View.VISIBLE);
                                        if (userRegister.getVisibility() == View.VISIBLE) {
                                            userRegister.setVisibility(View.GONE);
                                            clearAllEditText();
                                        }
                                        newTagFile = null;
                                        CheckCustomerExistance(false);
                                    }
                                } else {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    // A non-1 status shows the version dialog when the version is
                                    // marked invalid, otherwise the server message.
                                    if (!mVehicleListResponse.isVersionValid())
                                        ApiUtilMethods.INSTANCE.versionDialog(FasTagIssuenceLoginActivity.this);
                                    else
                                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "" + mVehicleListResponse.getMsg());
                                }
                            } else {
                                if (loader != null && loader.isShowing()) {
                                    loader.dismiss();
                                }
                            }
                        } else {
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();
                            }
                            ApiUtilMethods.INSTANCE.apiErrorHandle(FasTagIssuenceLoginActivity.this, response.code(), response.message());
                        }
                    } catch (Exception e) {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                    }
                }

                // Transport failure; the helper's IllegalStateException is caught and its message
                // shown as an error instead.
                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(FasTagIssuenceLoginActivity.this, t);
                    } catch (IllegalStateException ise) {
                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, ise.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            e.printStackTrace();
            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, e.getMessage());
        }
    }

    /**
     * Shows a known customer: stores the customer ID, shows the name only when non-empty, and
     * refills the vehicle list or shows the no-data view when the reply has no vehicles.
     */
    void setCustomerExistData(FasTagIssuenseResponse mResponse) {
        customerIdCustomer = mResponse.getCustomerId();
        if (mResponse.getName() != null && !mResponse.getName().isEmpty()) {
            customerName.setVisibility(View.VISIBLE);
            customerName.setText(mResponse.getName());
        } else {
            customerName.setVisibility(View.GONE);
        }

        if (mResponse.getVehicleList() != null && mResponse.getVehicleList().size() > 0) {
            vehicleListView.setVisibility(View.VISIBLE);
            loaderView.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            // The list is changed in place because the adapter holds this exact object.
            mVehicleList.clear();
            mVehicleList.addAll(mResponse.getVehicleList());
            mAdapter.notifyDataSetChanged();

        } else {
            noDataView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            vehicleListView.setVisibility(View.GONE);
            loaderView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server whether the customer exists and whether an OTP is needed. A customer ID in
     * the reply opens an empty detail panel; otherwise the OTP panel with timer or the sign-up
     * form opens. isFromResend restores the resend link on any failure.
     */
    public void CheckCustomerExistance(boolean isFromResend) {
        try {
            EndPointInterface git = ApiClient.getClient().create(EndPointInterface.class);
            Call<FasTagIssuenseResponse> call = git.CheckCustomerExistence(new FasTagIssuenseRequest(oidIntent, customerMobileNumber, "" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID, deviceId, "", "1.6", deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession()));

            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse mCustomerExistResponse = response.body();
                            if (mCustomerExistResponse != null) {
                                if (mCustomerExistResponse.getStatuscode() == 1) {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    // IDs from the OTP part of the reply are kept for
                                    // VerifyIssuance and the new-tag dialog.
                                    if (mCustomerExistResponse.getIssuanceOTPResponse() != null) {
                                        refferencNoCustomer = mCustomerExistResponse.getIssuanceOTPResponse().getRefferencNo();
                                        requestIdCustomer = mCustomerExistResponse.getIssuanceOTPResponse().getRequestId();
                                        customerIdCustomer = mCustomerExistResponse.getIssuanceOTPResponse().getCustomerId();
                                        // A non-empty customer ID opens the detail panel with the
                                        // no-data view, since no vehicles were loaded.
                                        if (customerIdCustomer != null && !customerIdCustomer.isEmpty()) {
                                            detailLayout.setVisibility(View.VISIBLE);
                                            customerLoginLayout.setVisibility(View.GONE);
                                            otpView.setVisibility(View.GONE);
                                            otpEt.setText("");
                                            noDataView.setVisibility(View.VISIBLE);
                                            noNetworkView.setVisibility(View.GONE);
                                            vehicleListView.setVisibility(View.GONE);
                                            loaderView.setVisibility(View.GONE);
                                        } else if (mCustomerExistResponse.isOTPRequired()) {
                                            detailLayout.setVisibility(View.GONE);
                                            customerLoginLayout.setVisibility(View.VISIBLE);
                                            otpView.setVisibility(View.VISIBLE);
                                            setTimer();
                                            timerTv.setVisibility(View.VISIBLE);
                                            resendTv.setVisibility(View.GONE);
                                            if (userRegister.getVisibility() == View.VISIBLE) {
                                                userRegister.setVisibility(View.GONE);
                                                clearAllEditText();
                                            }
                                            newTagFile = null;
                                        } else {
                                            detailLayout.setVisibility(View.GONE);
                                            customerLoginLayout.setVisibility(View.VISIBLE);
                                            otpView.setVisibility(View.GONE);
                                            otpEt.setText("");
                                            userRegister.setVisibility(View.VISIBLE);
                                            personalDetailView.setVisibility(View.VISIBLE);
                                            uploadDocView.setVisibility(View.GONE);
                                            addressDetailView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        customerIdCustomer = "";
                                        refferencNoCustomer = "";
                                        requestIdCustomer = "";
                                        if (mCustomerExistResponse.isOTPRequired()) {
                                            detailLayout.setVisibility(View.GONE);
                                            customerLoginLayout.setVisibility(View.VISIBLE);
                                            otpView.setVisibility(View.VISIBLE);
                                            setTimer();
                                            timerTv.setVisibility(View.VISIBLE);
                                            resendTv.setVisibility(View.GONE);
                                            if (userRegister.getVisibility() == View.VISIBLE) {
                                                userRegister.setVisibility(View.GONE);
                                                clearAllEditText();
                                            }
                                            newTagFile = null;
                                        } else {
                                            detailLayout.setVisibility(View.GONE);
                                            customerLoginLayout.setVisibility(View.VISIBLE);
                                            otpView.setVisibility(View.GONE);
                                            otpEt.setText("");
                                            userRegister.setVisibility(View.VISIBLE);
                                            personalDetailView.setVisibility(View.VISIBLE);
                                            uploadDocView.setVisibility(View.GONE);
                                            addressDetailView.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // Resend link comes back only for a resend call, because only
                                    // the resend click hid it.
                                    if (isFromResend) {
                                        resendTv.setVisibility(View.VISIBLE);
                                    }
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    if (!mCustomerExistResponse.isVersionValid())
                                        ApiUtilMethods.INSTANCE.versionDialog(FasTagIssuenceLoginActivity.this);
                                    else
                                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "" + mCustomerExistResponse.getMsg());
                                }
                            } else {
                                if (isFromResend) {
                                    resendTv.setVisibility(View.VISIBLE);
                                }
                                if (loader != null && loader.isShowing()) {
                                    loader.dismiss();
                                }
                            }
                        } else {
                            if (isFromResend) {
                                resendTv.setVisibility(View.VISIBLE);
                            }
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();
                            }
                            ApiUtilMethods.INSTANCE.apiErrorHandle(FasTagIssuenceLoginActivity.this, response.code(), response.message());
                        }
                    } catch (Exception e) {
                        if (isFromResend) {
                            resendTv.setVisibility(View.VISIBLE);
                        }
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                    if (isFromResend) {
                        resendTv.setVisibility(View.VISIBLE);
                    }
                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(FasTagIssuenceLoginActivity.this, t);
                    } catch (IllegalStateException ise) {
                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, ise.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            if (isFromResend) {
                resendTv.setVisibility(View.VISIBLE);
            }
            e.printStackTrace();
            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, e.getMessage());
        }
    }

    /**
     * Sends the typed OTP with the reference and request IDs from CheckCustomerExistance. A
     * matched existing customer reloads through GetVehicleList; in all other success cases the OTP
     * panel closes and the sign-up form opens. A success message is shown either way.
     */
    public void VerifyIssuance(String OTP) {
        try {
            loader.show();
            EndPointInterface git = ApiClient.getClient().create(EndPointInterface.class);
            Call<FasTagIssuenseResponse> call = git.VerifyIssuance(new FasTagIssuenseRequest(oidIntent, customerMobileNumber, OTP, refferencNoCustomer, requestIdCustomer, "" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID, deviceId, "", "1.6", deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession()));

            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse respnseData = response.body();
                            if (respnseData != null) {
                                if (respnseData.getStatuscode() == 1) {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    if (respnseData.getIssuanceMatchOTPResponse() != null) {
                                        if (respnseData.getIssuanceMatchOTPResponse().isCustomerFound()) {
                                            // The loader was dismissed just above, so this reload
                                            // runs without it.
                                            GetVehicleList();
                                        } else {
                                            otpView.setVisibility(View.GONE);
                                            otpEt.setText("");
                                            // Timer is stopped so its finish handler does not show
                                            // the resend link on a closed panel.
                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                                countDownTimer = null;
                                            }
                                            userRegister.setVisibility(View.VISIBLE);
                                            personalDetailView.setVisibility(View.VISIBLE);
                                            uploadDocView.setVisibility(View.GONE);
                                            addressDetailView.setVisibility(View.GONE);
                                        }

                                    } else {
                                        otpView.setVisibility(View.GONE);
                                        otpEt.setText("");
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                            countDownTimer = null;
                                        }
                                        userRegister.setVisibility(View.VISIBLE);
                                        personalDetailView.setVisibility(View.VISIBLE);
                                        uploadDocView.setVisibility(View.GONE);
                                        addressDetailView.setVisibility(View.GONE);
                                    }
                                    ApiUtilMethods.INSTANCE.Successful(FasTagIssuenceLoginActivity.this, "" + respnseData.getMsg());
                                } else {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    if (!respnseData.isVersionValid())
                                        ApiUtilMethods.INSTANCE.versionDialog(FasTagIssuenceLoginActivity.this);
                                    else
                                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "" + respnseData.getMsg());
                                }
                            } else {
                                if (loader != null && loader.isShowing()) {
                                    loader.dismiss();
                                }
                            }
                        } else {
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();
                            }
                            ApiUtilMethods.INSTANCE.apiErrorHandle(FasTagIssuenceLoginActivity.this, response.code(), response.message());
                        }
                    } catch (Exception e) {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(FasTagIssuenceLoginActivity.this, t);
                    } catch (IllegalStateException ise) {
                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, ise.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            e.printStackTrace();
            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, e.getMessage());
        }
    }

    /**
     * Looks up the area for the six-digit pincode and fills city, district, state and country from
     * the first area returned; an empty reply shows an error and leaves the fields empty. The
     * loader is handed to the helper along with the request values.
     */
    void PincodeArea() {
        loader.show();
        ApiUtilMethods.INSTANCE.PincodeArea(
                FasTagIssuenceLoginActivity.this,
                pincodeEt.getText().toString().trim(),
                loader,
                mLoginDataResponse,
                deviceId,
                deviceSerialNum, object -> {
                    PincodeAreaResponse mPincodeAreaResponse = (PincodeAreaResponse) object;
                    if (mPincodeAreaResponse != null && mPincodeAreaResponse.getAreas() != null && mPincodeAreaResponse.getAreas().size() > 0) {
                        // Only the first area is used, even when the pincode has several.
                        PincodeArea mPincodeArea = mPincodeAreaResponse.getAreas().get(0);
                        if (mPincodeArea != null) {
                            cityTv.setText("" + mPincodeArea.getCity());
                            districtTv.setText("" + mPincodeArea.getDistrictname());
                            stateTv.setText("" + mPincodeArea.getStatename());
                            countryTv.setText("" + mPincodeArea.getCountry());
                        } else {
                            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "Data is not available");
                        }
                    } else {
                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "Data is not available");
                    }
                });
    }

    /**
     * Sends the sign-up form. The ID image, if any, goes as a single-line base64 string next to
     * the 12-character ID number; on success a message is shown and GetVehicleList loads the new
     * customer.
     */
    public void CustomerOnboarding() {
        try {
            loader.show();
            EndPointInterface git = ApiClient.getClient().create(EndPointInterface.class);
            String bytesStr = "";
            if (uidFile != null && uidFile.isFile()) {
                // NO_WRAP keeps the base64 text free of line breaks.
                bytesStr = android.util.Base64.encodeToString(Utility.INSTANCE.fullyReadFileToBytes(uidFile), android.util.Base64.NO_WRAP);
            }

            ArrayList<FasTagIssuenseOnboardDocRequest> mDocRequestArrayList = new ArrayList<>();
            // One document entry: fixed type literals, the typed ID number and the encoded image,
            // or an empty string.
            mDocRequestArrayList.add(new FasTagIssuenseOnboardDocRequest("IDN", "Aadhaar Card", uidEt.getText().toString(), bytesStr));


            // Arguments are positional and follow the form order; the consent radio becomes "Y"
            // when yes is checked and "N" otherwise.
            FasTagIssuenseOnboardRequest mFasTagIssuenseOnboardRequest = new FasTagIssuenseOnboardRequest(oidIntent, customerMobileNumber,
                    mLoginDataResponse.getData().getUserID(),
                    firstNameEt.getText().toString(),
                    middleNameEt.getText().toString(),
                    lastNameEt.getText().toString(),
                    genderTv.getText().toString(),
                    dobTv.getText().toString(),
                    mobileNoEt.getText().toString(),
                    emailIdEt.getText().toString(),
                    address1Et.getText().toString(),
                    address2Et.getText().toString(),
                    address3Et.getText().toString(),
                    districtTv.getText().toString(),
                    cityTv.getText().toString(),
                    countryTv.getText().toString(),
                    pincodeEt.getText().toString(),
                    stateTv.getText().toString(),
                    yesRadio.isChecked() ? "Y" : "N",
                    mDocRequestArrayList);


            // The onboarding request is wrapped inside the common request that carries the session
            // and device fields.
            Call<FasTagIssuenseResponse> call = git.CustomerOnboarding(new FasTagIssuenseRequest(mFasTagIssuenseOnboardRequest, oidIntent, customerMobileNumber, "" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID, deviceId, "", "1.6", deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession()));

            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse respnseData = response.body();
                            if (respnseData != null) {
                                if (respnseData.getStatuscode() == 1) {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    ApiUtilMethods.INSTANCE.Successful(FasTagIssuenceLoginActivity.this, "" + respnseData.getMsg());
                                    // The reload starts while the success message is shown.
                                    GetVehicleList();
                                } else {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    if (!respnseData.isVersionValid())
                                        ApiUtilMethods.INSTANCE.versionDialog(FasTagIssuenceLoginActivity.this);
                                    else
                                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "" + respnseData.getMsg());
                                }
                            } else {
                                if (loader != null && loader.isShowing()) {
                                    loader.dismiss();
                                }

                            }
                        } else {
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();
                            }
                            ApiUtilMethods.INSTANCE.apiErrorHandle(FasTagIssuenceLoginActivity.this, response.code(), response.message());
                        }
                    } catch (Exception e) {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(FasTagIssuenceLoginActivity.this, t);
                    } catch (IllegalStateException ise) {
                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, ise.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            e.printStackTrace();
            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, e.getMessage());
        }
    }

    /**
     * Adds a vehicle number when isRemove is false (add-vehicle dialog) or removes it when true
     * (delete confirmation). The outer status closes the add dialog; the inner status decides
     * between reloading the list and showing the server message.
     */
    public void ManageVRN(String vrn, boolean isRemove) {
        try {
            loader.show();
            EndPointInterface git = ApiClient.getClient().create(EndPointInterface.class);
            Call<FasTagIssuenseResponse> call = git.ManageVRN(new FasTagIssuenseRequest(oidIntent, vrn, isRemove, "" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID, deviceId, "", "1.6", deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession()));

            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse respnseData = response.body();
                            if (respnseData != null) {
                                if (respnseData.getStatuscode() == 1) {
                                    // The add dialog closes on any outer success, even when the
                                    // inner result below is a failure.
                                    if (alertDialogAddVehicle != null && alertDialogAddVehicle.isShowing()) {
                                        alertDialogAddVehicle.dismiss();
                                    }

                                    if (respnseData.getManageVRNResponse() != null) {
                                        if (respnseData.getManageVRNResponse().getStatuscode() == 1) {
                                            // The loader is left showing; the GetVehicleList
                                            // callbacks dismiss it.
                                            GetVehicleList();
                                            ApiUtilMethods.INSTANCE.Successful(FasTagIssuenceLoginActivity.this, "" + respnseData.getManageVRNResponse().getMsg());
                                        } else {
                                            if (loader != null && loader.isShowing()) {
                                                loader.dismiss();
                                            }
                                            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "" + respnseData.getManageVRNResponse().getMsg());
                                        }
                                    } else {
                                        if (loader != null && loader.isShowing()) {
                                            loader.dismiss();
                                        }
                                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, getString(R.string.some_thing_error));
                                    }
                                } else {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    if (!respnseData.isVersionValid())
                                        ApiUtilMethods.INSTANCE.versionDialog(FasTagIssuenceLoginActivity.this);
                                    else
                                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "" + respnseData.getMsg());
                                }
                            } else {
                                if (loader != null && loader.isShowing()) {
                                    loader.dismiss();
                                }
                            }
                        } else {
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();
                            }
                            ApiUtilMethods.INSTANCE.apiErrorHandle(FasTagIssuenceLoginActivity.this, response.code(), response.message());
                        }
                    } catch (Exception e) {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(FasTagIssuenceLoginActivity.this, t);
                    } catch (IllegalStateException ise) {
                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, ise.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            e.printStackTrace();
            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, e.getMessage());
        }
    }

    /**
     * Fetches tag classes in the background with no loader and no error message; the stored list
     * is replaced only by a non-empty reply, so a failed or empty reply keeps the previous
     * classes.
     */
    public void TagClassList() {
        try {
            EndPointInterface git = ApiClient.getClient().create(EndPointInterface.class);
            Call<FasTagIssuenseResponse> call = git.TagVehicelList(new BasicRequest("" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID, deviceId, "", "1.6", deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession()));

            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse responseData = response.body();
                            if (responseData != null && responseData.getStatuscode() == 1) {
                                if (responseData.getIssuanceTagRequest() != null
                                        && responseData.getIssuanceTagRequest().getTagVehicleList() != null
                                        && responseData.getIssuanceTagRequest().getTagVehicleList().size() > 0) {
                                    vehcleClassList = responseData.getIssuanceTagRequest().getTagVehicleList();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a vehicle number from the new-tag dialog. Status 1 shows "VRN is already taken";
     * status 2 locks the field and swaps the validate button for edit. The dialog's Next button
     * only checks that the field is non-empty, so this check is not required before applying.
     */
    public void ValidateVRN(EditText vrnEt, TextView editBtn, TextView validateBtn) {
        try {
            loader.show();
            EndPointInterface git = ApiClient.getClient().create(EndPointInterface.class);
            Call<FasTagIssuenseResponse> call = git.ValidateVRN(new FasTagIssuenseRequest(oidIntent, vrnEt.getText().toString(), false, "" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID, deviceId, "", "1.6", deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession()));

            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse respnseData = response.body();
                            if (respnseData != null) {
                                if (respnseData.getStatuscode() == 1) {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    ApiUtilMethods.INSTANCE.Processing(FasTagIssuenceLoginActivity.this, "VRN is already taken");
                                } else if (respnseData.getStatuscode() == 2) {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    validateBtn.setVisibility(View.GONE);
                                    editBtn.setVisibility(View.VISIBLE);
                                    // Locking focus and clicks makes the validated number
                                    // read-only until the edit button unlocks it.
                                    vrnEt.setFocusable(false);
                                    vrnEt.setFocusableInTouchMode(false);
                                    vrnEt.setClickable(false);
                                    vrnEt.setLongClickable(false);
                                    vrnEt.setBackgroundResource(R.drawable.rounded_edittext_unfocus);
                                } else {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    if (!respnseData.isVersionValid()) {
                                        ApiUtilMethods.INSTANCE.versionDialog(FasTagIssuenceLoginActivity.this);
                                    } else
                                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "" + respnseData.getMsg());
                                }
                            } else {
                                if (loader != null && loader.isShowing()) {
                                    loader.dismiss();
                                }
                            }
                        } else {
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();
                            }
                            ApiUtilMethods.INSTANCE.apiErrorHandle(FasTagIssuenceLoginActivity.this, response.code(), response.message());
                        }
                    } catch (Exception e) {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(FasTagIssuenceLoginActivity.this, t);
                    } catch (IllegalStateException ise) {
                        ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, ise.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            e.printStackTrace();
            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, e.getMessage());
        }
    }

    /**
     * Sends the new-tag application. It reports through the dialog's own loader and error views
     * rather than the shared loader, and re-shows the apply button on any failure so the user can
     * try again.
     */
    public void TagIssuance(TextView verifyBtn, LinearLayout loaderView, LinearLayout apiErrorView, TextView apiErrorTv, String vrn, String barCode, String engineNumber, String chasisNumber,
                            String vehicleNumberAvailability, String tagVehicleClass, String cch, String regDate, String docNum, int tagOID) {
        try {
            EndPointInterface git = ApiClient.getClient().create(EndPointInterface.class);

            String bytesStr = "";
            // Same single-line base64 encoding as onboarding; empty when no document image was
            // picked.
            if (newTagFile != null && newTagFile.isFile()) {
                bytesStr = android.util.Base64.encodeToString(Utility.INSTANCE.fullyReadFileToBytes(newTagFile), android.util.Base64.NO_WRAP);
            }


            // Positional constructor with fixed literals in many slots; the number is passed both
            // as VRN and in the next slot, and the argument order must match the request class
            // exactly.
            FasTagNewIssuenseRequest mFasTagNewIssuenseRequest = new FasTagNewIssuenseRequest(
                    tagOID
                    , customerMobileNumber
                    , "false"
                    , mLoginDataResponse.getData().getUserID()
                    , customerIdCustomer
                    , ""
                    , ""
                    , ""
                    , vrn
                    , vrn
                    , ""
                    , barCode
                    , engineNumber
                    , chasisNumber
                    , vehicleNumberAvailability
                    , "" + selectedTagClass.getProduct()
                    , tagVehicleClass,
                    cch
                    , null
                    , ""
                    , regDate
                    , "0"
                    , "0"
                    , ""
                    , ""
                    , "0"
                    , "0"
                    , "IDN"
                    , "Vehicle Registration Certificate"
                    , docNum
                    , bytesStr);

            // Wrapped in the common request with the chosen class's tagOID, not oidIntent.
            Call<FasTagIssuenseResponse> call = git.TagIssuance(new FasTagIssuenseRequest(mFasTagNewIssuenseRequest,
                    tagOID
                    , customerMobileNumber
                    , "" + mLoginDataResponse.getData().getUserID(),
                    mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID, deviceId, "", "1.6", deviceSerialNum,
                    mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession()));

            call.enqueue(new Callback<FasTagIssuenseResponse>() {
                @Override
                public void onResponse(Call<FasTagIssuenseResponse> call, Response<FasTagIssuenseResponse> response) {
                    try {
                        if (response.isSuccessful()) {
                            FasTagIssuenseResponse respnseData = response.body();
                            if (respnseData != null) {
                                // Inner status 1 closes the dialog with a processing message.
                                // Inner status 2 closes it with a success message and reloads the
                                // list. The two ifs are separate, so status 1 also runs the else
                                // of the second check.
                                if (respnseData.getStatuscode() == 1) {
                                    if (loaderView != null && loaderView.getVisibility() == View.VISIBLE) {
                                        loaderView.setVisibility(View.GONE);
                                    }
                                    if (respnseData.getIssuanceCommonResponse() != null) {
                                        if (respnseData.getIssuanceCommonResponse().getStatuscode() == 1) {
                                            if (alertDialogNewTag != null && alertDialogNewTag.isShowing())
                                                alertDialogNewTag.dismiss();
                                            ApiUtilMethods.INSTANCE.Processing(
                                                    FasTagIssuenceLoginActivity.this,
                                                    "" + respnseData.getIssuanceCommonResponse().getMsg());
                                        }

                                        if (respnseData.getIssuanceCommonResponse().getStatuscode() == 2) {
                                            if (alertDialogNewTag != null && alertDialogNewTag.isShowing())
                                                alertDialogNewTag.dismiss();
                                            ApiUtilMethods.INSTANCE.Successful(FasTagIssuenceLoginActivity.this,
                                                    "" + respnseData.getIssuanceCommonResponse().getMsg());

                                            GetVehicleList();
                                        } else {
                                            // Any inner status other than 2 shows its message in
                                            // the dialog and brings back the apply button.
                                            if (verifyBtn != null)
                                                verifyBtn.setVisibility(View.VISIBLE);
                                            apiErrorView.setVisibility(View.VISIBLE);
                                            apiErrorTv.setText("" + respnseData.getIssuanceCommonResponse().getMsg());
                                        }
                                    } else {
                                        if (verifyBtn != null)
                                            verifyBtn.setVisibility(View.VISIBLE);
                                        apiErrorView.setVisibility(View.VISIBLE);
                                        apiErrorTv.setText(getString(R.string.some_thing_error));
                                    }
                                } else {
                                    if (loaderView != null && loaderView.getVisibility() == View.VISIBLE) {
                                        loaderView.setVisibility(View.GONE);
                                    }
                                    if (verifyBtn != null)
                                        verifyBtn.setVisibility(View.VISIBLE);
                                    // An invalid version opens the version dialog; any other
                                    // failure shows its message inside the dialog.
                                    if (!respnseData.isVersionValid())
                                        ApiUtilMethods.INSTANCE.versionDialog(FasTagIssuenceLoginActivity.this);
                                    else {
                                        apiErrorView.setVisibility(View.VISIBLE);
                                        apiErrorTv.setText("" + respnseData.getMsg());
                                    }
                                }
                            } else {
                                if (loaderView != null && loaderView.getVisibility() == View.VISIBLE) {
                                    loaderView.setVisibility(View.GONE);
                                }
                                if (verifyBtn != null)
                                    verifyBtn.setVisibility(View.VISIBLE);
                                apiErrorView.setVisibility(View.VISIBLE);
                                apiErrorTv.setText(getString(R.string.some_thing_error));
                            }
                        } else {
                            if (loaderView != null && loaderView.getVisibility() == View.VISIBLE) {
                                loaderView.setVisibility(View.GONE);
                            }
                            if (verifyBtn != null)
                                verifyBtn.setVisibility(View.VISIBLE);
                            ApiUtilMethods.INSTANCE.apiErrorHandle(FasTagIssuenceLoginActivity.this, response.code(), response.message());
                        }
                    } catch (Exception e) {
                        if (loaderView != null && loaderView.getVisibility() == View.VISIBLE) {
                            loaderView.setVisibility(View.GONE);
                        }
                        if (verifyBtn != null)
                            verifyBtn.setVisibility(View.VISIBLE);
                        apiErrorView.setVisibility(View.VISIBLE);
                        apiErrorTv.setText("" + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<FasTagIssuenseResponse> call, Throwable t) {
                    if (loaderView != null && loaderView.getVisibility() == View.VISIBLE) {
                        loaderView.setVisibility(View.GONE);
                    }
                    if (verifyBtn != null)
                        verifyBtn.setVisibility(View.VISIBLE);
                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(FasTagIssuenceLoginActivity.this, t);
                    } catch (IllegalStateException ise) {
                        apiErrorView.setVisibility(View.VISIBLE);
                        apiErrorTv.setText("" + ise.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (loaderView != null && loaderView.getVisibility() == View.VISIBLE) {
                loaderView.setVisibility(View.GONE);
            }
            if (verifyBtn != null)
                verifyBtn.setVisibility(View.VISIBLE);
            apiErrorView.setVisibility(View.VISIBLE);
            apiErrorTv.setText("" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Adds the customer to the stored recent list unless an entry with the same number, compared
     * case-insensitively, is already there; an existing entry keeps its old name. The whole list
     * is then saved as JSON.
     */
    void setRecentLoginData(String name, String number) {
        RecentDmrLogin mRecentCustLogin = new RecentDmrLogin(name.trim(), number.trim(), "");

        // The list can be null when nothing parsed from preferences, so a new list is made in that
        // case.
        if (mRecentCustomerLoginsList != null) {
            boolean isAvailable = false;
            if (mRecentCustomerLoginsList.size() > 0) {
                for (RecentDmrLogin item : mRecentCustomerLoginsList) {
                    if (item.getNumber().equalsIgnoreCase(number.trim())) {
                        isAvailable = true;
                        break;
                    }
                }
            }
            if (!isAvailable)
                mRecentCustomerLoginsList.add(mRecentCustLogin);
        } else {
            mRecentCustomerLoginsList = new ArrayList<>();
            mRecentCustomerLoginsList.add(mRecentCustLogin);
        }
        // Stored with setNonRemoval and read back in setDbData with getNonRemovalString under the
        // same key.
        mAppPreferences.setNonRemoval(ApplicationConstant.INSTANCE.RecentFastagCustomerLoginPref, gson.toJson(mRecentCustomerLoginsList));
    }

    /**
     * Shows the recent customers with a new adapter each time, or hides the section when the list
     * is null or empty.
     */
    private void setRecentLoginListData() {
        if (mRecentCustomerLoginsList != null && mRecentCustomerLoginsList.size() > 0) {
            recentLoginView.setVisibility(View.VISIBLE);
            recentRecyclerView.setAdapter(new RecentDmrLoginAdapter(mRecentCustomerLoginsList, this));
        } else {
            recentLoginView.setVisibility(View.GONE);
        }
    }

    /**
     * Restores state at launch. A saved number with a cached reply shows that list at once and
     * then refreshes it. A saved number without a cache only fills the number field. With no saved
     * number, the login panel opens.
     */
    void setDbData() {
        // TypeToken keeps the element type so Gson builds RecentDmrLogin objects rather than maps.
        mRecentCustomerLoginsList = gson.fromJson(mAppPreferences.getNonRemovalString(ApplicationConstant.INSTANCE.RecentFastagCustomerLoginPref),
                new TypeToken<ArrayList<RecentDmrLogin>>() {
                }.getType());

        customerMobileNumber = mAppPreferences.getString(ApplicationConstant.INSTANCE.fastagCustomerNumberPref);
        if (customerMobileNumber != null && !customerMobileNumber.isEmpty()) {
            FasTagIssuenseResponse mVehicleListResponse = gson.fromJson(mAppPreferences.getString(ApplicationConstant.INSTANCE.vehicleListResponsePref),
                    FasTagIssuenseResponse.class);

            if (mVehicleListResponse != null) {
                detailLayout.setVisibility(View.VISIBLE);
                customerLoginLayout.setVisibility(View.GONE);
                customerNum.setText("" + customerMobileNumber);
                setCustomerExistData(mVehicleListResponse);
                // Refresh after drawing the cached list; its callbacks dismiss the loader from
                // onCreate.
                GetVehicleList();
            } else {
                // Setting the text fires the number watcher, which starts the lookup when the
                // saved number has ten digits.
                senderNumberEt.setText(customerMobileNumber);
            }
        } else {
            // Only this branch starts no network call, so it must dismiss the onCreate loader
            // itself.
            loader.dismiss();
            customerLoginLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
            setRecentLoginListData();
        }

    }

    /**
     * Confirms removal of one vehicle; a second tap while the dialog is open is ignored. The
     * dialog cannot be cancelled by the user, and OK calls ManageVRN with isRemove true after a
     * network check.
     */
    public void confirmationDialog(FasTagVehicleList operator) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_vehicle_delete_confirm, null);
        ((TextView) view.findViewById(R.id.vrn)).setText("" + operator.getVrn());
        ((TextView) view.findViewById(R.id.desc)).setText("" + operator.getVehDesc());
        ((TextView) view.findViewById(R.id.className)).setText("Class : " + operator.getVehClass());
        ((TextView) view.findViewById(R.id.balance)).setText(Utility.INSTANCE.formatedAmountWithRupees("" + operator.getAvailableBal()));

        dialog = new Dialog(FasTagIssuenceLoginActivity.this, R.style.alert_dialog_light);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        // Full width and content height, set after setContentView so the window has its content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.ok).setOnClickListener(v -> {
            dialog.dismiss();
            if (ApiUtilMethods.INSTANCE.isNetworkAvialable(FasTagIssuenceLoginActivity.this)) {
                loader.show();
                loader.setCancelable(false);
                loader.setCanceledOnTouchOutside(false);
                ManageVRN(operator.getVrn(), true);
            } else {
                ApiUtilMethods.INSTANCE.NetworkError(FasTagIssuenceLoginActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * Opens a non-cancellable dialog to add one vehicle number; send requires a non-empty number
     * and calls ManageVRN, which closes this dialog on success. Opening errors are caught and
     * dropped.
     */
    public void addVehicleDialog() {
        try {
            if (alertDialogAddVehicle != null && alertDialogAddVehicle.isShowing())
                return;

            alertDialogAddVehicle = new AlertDialog.Builder(FasTagIssuenceLoginActivity.this, R.style.dialog).create();
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_add_vehicle, null);
            AppCompatEditText vrnEt = dialogView.findViewById(R.id.vrnEt);
            AppCompatTextView cancelBtn = dialogView.findViewById(R.id.cancelBtn);
            AppCompatTextView sendBtn = dialogView.findViewById(R.id.sendBtn);
            AppCompatImageView closeIv = dialogView.findViewById(R.id.closeIv);

            closeIv.setOnClickListener(v -> alertDialogAddVehicle.dismiss());

            cancelBtn.setOnClickListener(v -> alertDialogAddVehicle.dismiss());

            sendBtn.setOnClickListener(v -> {
                if (vrnEt.getText().toString().isEmpty()) {
                    vrnEt.setError("Please Enter Valid VRN");
                    vrnEt.requestFocus();
                    return;
                } else {
                    ManageVRN(vrnEt.getText().toString(), false);
                }
            });
            alertDialogAddVehicle.setCancelable(false);
            alertDialogAddVehicle.setView(dialogView);
            alertDialogAddVehicle.show();
        } catch (IllegalStateException ise) {
        } catch (IllegalArgumentException ise) {
        } catch (WindowManager.BadTokenException bde) {
            bde.printStackTrace();
        } catch (RuntimeException re) {
            re.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the three-page new-tag dialog (vehicle, tag, document) each time it opens, resetting
     * the step, chosen class and image first. Its views are local and captured by the lambdas, and
     * page 4 calls TagIssuance.
     */
    public void newTagDialog() {
        try {
            if (alertDialogNewTag != null && alertDialogNewTag.isShowing())
                return;
            // Reset before building so a reopened dialog never starts mid-flow or sends the class
            // or image from a previous try.
            newTagStep = 1;
            selectedTagClass = null;
            newTagFile = null;
            alertDialogNewTag = new AlertDialog.Builder(FasTagIssuenceLoginActivity.this, R.style.dialog).create();
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_new_fastag, null);
            NestedScrollView scrollView = dialogView.findViewById(R.id.scrollView);
            ImageView closeIv = dialogView.findViewById(R.id.closeIv);
            LinearLayout step1 = dialogView.findViewById(R.id.step1);
            TextView step1_tv = dialogView.findViewById(R.id.step1_tv);
            ImageView step1_iv = dialogView.findViewById(R.id.step1_iv);
            TextView step1_name = dialogView.findViewById(R.id.step1_name);
            View step1_line = dialogView.findViewById(R.id.step1_line);
            LinearLayout step2 = dialogView.findViewById(R.id.step2);
            TextView step2_tv = dialogView.findViewById(R.id.step2_tv);
            ImageView step2_iv = dialogView.findViewById(R.id.step2_iv);
            TextView step2_name = dialogView.findViewById(R.id.step2_name);
            View step2_line = dialogView.findViewById(R.id.step2_line);
            LinearLayout step3 = dialogView.findViewById(R.id.step3);
            TextView step3_tv = dialogView.findViewById(R.id.step3_tv);
            ImageView step3_iv = dialogView.findViewById(R.id.step3_iv);
            TextView step3_name = dialogView.findViewById(R.id.step3_name);
            LinearLayout apiErrorView = dialogView.findViewById(R.id.apiErrorView);
            TextView apiErrorTv = dialogView.findViewById(R.id.apiErrorTv);
            LinearLayout vehicleDetailView = dialogView.findViewById(R.id.vehicleDetailView);
            RadioGroup regRadioGroup = dialogView.findViewById(R.id.regRadioGroup);
            RadioButton yesRadio = dialogView.findViewById(R.id.yesRadio);
            RadioButton noRadio = dialogView.findViewById(R.id.noRadio);
            TextView radioTagBtnError = dialogView.findViewById(R.id.radioBtnError);
            EditText vrnEt = dialogView.findViewById(R.id.vrnEt);
            TextView validateBtn = dialogView.findViewById(R.id.validateBtn);
            TextView editBtn = dialogView.findViewById(R.id.editBtn);
            EditText etChassisNo = dialogView.findViewById(R.id.etChassisNo);
            EditText etEngineNo = dialogView.findViewById(R.id.etEngineNo);
            View regDateChooserView = dialogView.findViewById(R.id.regDateChooserView);
            View tagDocChooseView = dialogView.findViewById(R.id.tagDocChooseView);
            TextView regDateTv = dialogView.findViewById(R.id.regDateTv);
            ImageView regDateIv = dialogView.findViewById(R.id.regDateIv);
            LinearLayout tagDetailsView = dialogView.findViewById(R.id.tagDetailsView);
            TextView customerIdTv = dialogView.findViewById(R.id.customerId);
            View tagClassChooserView = dialogView.findViewById(R.id.tagClassChooserView);
            TextView tagClass = dialogView.findViewById(R.id.tagClass);
            ImageView tagClassArrow = dialogView.findViewById(R.id.tagClassArrow);
            EditText barCodeEt = dialogView.findViewById(R.id.barCodeEt);
            LinearLayout tagDocUploadView = dialogView.findViewById(R.id.docUploadView);
            View docTypeChooserView = dialogView.findViewById(R.id.docTypeChooserView);
            TextView docTypeTv = dialogView.findViewById(R.id.docTypeTv);
            ImageView docTypeArrow = dialogView.findViewById(R.id.docTypeArrow);
            EditText docNumEt = dialogView.findViewById(R.id.docNumEt);
            TextView imageTagError = dialogView.findViewById(R.id.imageError);
            LinearLayout firstImageViewCenterView = dialogView.findViewById(R.id.firstImageViewCenterView);
            // Stored in a field so the image picker callback can draw the picked document into
            // this dialog.
            newTagDocImage = dialogView.findViewById(R.id.newTagDocImage);
            LinearLayout checkBoxView = dialogView.findViewById(R.id.checkBoxView);
            CheckBox checkbox = dialogView.findViewById(R.id.checkbox);
            TextView consentError = dialogView.findViewById(R.id.consentError);
            TextView verifyBtn = dialogView.findViewById(R.id.verifyBtn);
            LinearLayout loaderView = dialogView.findViewById(R.id.loaderView);
            ProgressBar bar = dialogView.findViewById(R.id.progress);
            // Shows the customer ID from the lookups; page 2 refuses to continue while it is
            // empty.
            customerIdTv.setText("" + customerIdCustomer);

            // Choosing either registration answer clears its error.
            regRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> radioTagBtnError.setText(""));

            closeIv.setOnClickListener(clickView -> alertDialogNewTag.dismiss());

            docTypeChooserView.setOnClickListener(clickView -> {
                mDropDownDialog.showDropDownPopup(clickView,
                        -1,
                        newTagDocTypeList, (clickPosition, value, object) -> {
                            docTypeTv.setError(null);
                            docTypeTv.setText(value);
                        });
            });

            // Class values reset each time the dialog opens; the class picker sets all three
            // together.
            cch = "";
            tvc = "";
            tagOID = 0;
            // With no classes loaded it starts a new fetch and shows an error; the user has to tap
            // again after the fetch finishes.
            tagClassChooserView.setOnClickListener(clickView -> {
                if (vehcleClassList != null && vehcleClassList.size() > 0) {
                    mDropDownDialog.showDropDownPopupTagClss(clickView,
                            -1,
                            vehcleClassList, (clickPosition, value, object) -> {
                                tagClass.setError(null);
                                tagClass.setText(value);
                                // cch, tvc and tagOID are copied from the chosen class and sent by
                                // TagIssuance.
                                cch = object.getMapperVehicleClass();
                                tvc = object.getTagVehicleClass();
                                tagOID = object.getOid();

                                selectedTagClass = object;
                            });
                } else {
                    TagClassList();
                    ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "Class List is not available");
                }
            });

            // Registration date cannot be later than today; it uses the same "dd MMM yyyy"
            // Locale.US format as the birth date.
            regDateChooserView.setOnClickListener(v -> {
                final Calendar myCalendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    String myFormat = "dd MMM yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                    regDateTv.setText(sdf.format(myCalendar.getTime()));
                };
                DatePickerDialog mDatePicker = new DatePickerDialog(FasTagIssuenceLoginActivity.this, date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePicker.show();
            });

            // Validation needs a non-empty number; the reply decides whether the field is locked.
            validateBtn.setOnClickListener(clickView -> {
                if (vrnEt.getText().toString().isEmpty()) {
                    vrnEt.setError("Please Enter Valid VRN");
                    vrnEt.requestFocus();
                    return;
                } else {
                    ValidateVRN(vrnEt, editBtn, validateBtn);
                }
            });

            // Undoes the lock from ValidateVRN and shows the validate button again.
            editBtn.setOnClickListener(clickView -> {
                vrnEt.setFocusable(true);
                vrnEt.setFocusableInTouchMode(true);
                vrnEt.setClickable(true);
                vrnEt.setLongClickable(true);
                vrnEt.setBackgroundResource(R.drawable.edittext_bg);
                validateBtn.setVisibility(View.VISIBLE);
                editBtn.setVisibility(View.GONE);
            });

            // Marks the new-tag image as the picker target, using the same permission path as the
            // sign-up image chooser.
            tagDocChooseView.setOnClickListener(clickView -> {
                isDocImage = false;
                isNewTagDocImage = true;
                if (ContextCompat.checkSelfPermission(FasTagIssuenceLoginActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(FasTagIssuenceLoginActivity.this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    imagePicker.choosePictureWithoutPermission(true, true);
                } else {
                    Intent in = new Intent(FasTagIssuenceLoginActivity.this, PermissionActivity.class);
                    startActivityForResult(in, INTENT_PERMISSION_IMAGE);
                }
            });


            // Header click only moves back to page 1, hiding the later pages and the consent
            // checkbox.
            step1.setOnClickListener(clickView -> {
                if (newTagStep > 1) {
                    newTagStep = 1;
                    vehicleDetailView.setVisibility(View.VISIBLE);
                    tagDetailsView.setVisibility(View.GONE);
                    tagDocUploadView.setVisibility(View.GONE);
                    checkBoxView.setVisibility(View.GONE);

                    step1_tv.setVisibility(View.VISIBLE);
                    step1_iv.setVisibility(View.GONE);
                    step1_name.setTextColor(getResources().getColor(R.color.color_orange_light));
                    ViewCompat.setBackgroundTintList(step1_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.color_orange_light));
                    step1_line.setBackgroundColor(getResources().getColor(R.color.devider_color));

                    step2_iv.setVisibility(View.GONE);
                    step2_tv.setVisibility(View.VISIBLE);
                    ViewCompat.setBackgroundTintList(step2_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.devider_color));
                    step2_name.setTextColor(getResources().getColor(R.color.greycon));
                    step2_line.setBackgroundColor(getResources().getColor(R.color.devider_color));

                    step3_iv.setVisibility(View.GONE);
                    step3_tv.setVisibility(View.VISIBLE);
                    ViewCompat.setBackgroundTintList(step3_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.devider_color));
                    step3_name.setTextColor(getResources().getColor(R.color.greycon));
                    verifyBtn.setText("Next");
                }
            });

            // Moves back to page 2 only from page 3.
            View.OnClickListener step2Listener = clickView -> {
                if (newTagStep > 2) {
                    newTagStep = 2;
                    vehicleDetailView.setVisibility(View.GONE);
                    tagDetailsView.setVisibility(View.VISIBLE);
                    tagDocUploadView.setVisibility(View.GONE);
                    checkBoxView.setVisibility(View.GONE);

                    step1_line.setBackgroundColor(getResources().getColor(R.color.color_orange_light));
                    step2_tv.setVisibility(View.VISIBLE);
                    step2_iv.setVisibility(View.GONE);
                    step2_name.setTextColor(getResources().getColor(R.color.color_orange_light));
                    ViewCompat.setBackgroundTintList(step2_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.color_orange_light));
                    step2_line.setBackgroundColor(getResources().getColor(R.color.devider_color));

                    step3_iv.setVisibility(View.GONE);
                    step3_tv.setVisibility(View.VISIBLE);
                    ViewCompat.setBackgroundTintList(step3_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.devider_color));
                    step3_name.setTextColor(getResources().getColor(R.color.greycon));
                    verifyBtn.setText("Next");
                }
            };

            step2.setOnClickListener(step2Listener);

            // Handles Next and Apply: clears all dialog errors, checks the current page, moves one
            // page on, and when page 3 passes goes straight into sending.
            View.OnClickListener nextListener = clickView -> {

                radioTagBtnError.setText("");
                imageTagError.setText("");
                consentError.setText("");
                vrnEt.setError(null);
                regDateTv.setError(null);
                customerIdTv.setError(null);
                tagClass.setError(null);
                barCodeEt.setError(null);
                docTypeTv.setError(null);
                docNumEt.setError(null);
                apiErrorTv.setText("");
                apiErrorView.setVisibility(View.GONE);

                if (newTagStep == 1) {
                    // Registration answer is checked first; the scroll brings its error, at the
                    // top, into view.
                    if (!(yesRadio.isChecked() || noRadio.isChecked())) {
                        scrollView.fullScroll(View.FOCUS_UP);
                        radioTagBtnError.setText("Please Select Vehicle Registerd Or Not");
                        return;
                    } else if (vrnEt.getText().length() == 0) {
                        vrnEt.setError(getString(R.string.err_empty_field));
                        vrnEt.requestFocus();
                        return;
                    } else if (regDateTv.getText().length() == 0) {
                        regDateTv.setError("Choose Vehicle Registration Date");
                        regDateTv.requestFocus();
                        return;
                    } else {
                        newTagStep = 2;
                        step1_tv.setVisibility(View.GONE);
                        step1_iv.setVisibility(View.VISIBLE);
                        step1_name.setTextColor(getResources().getColor(R.color.green));
                        step1_line.setBackgroundColor(getResources().getColor(R.color.color_orange_light));

                        step2_name.setTextColor(getResources().getColor(R.color.color_orange_light));
                        ViewCompat.setBackgroundTintList(step2_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.color_orange_light));

                        vehicleDetailView.setVisibility(View.GONE);
                        tagDocUploadView.setVisibility(View.GONE);
                        tagDetailsView.setVisibility(View.VISIBLE);
                        checkBoxView.setVisibility(View.GONE);
                        verifyBtn.setText("Next");
                    }
                } else if (newTagStep == 2) {
                    // Tag class, bar code and customer ID are all required on page 2.
                    if (tagClass.getText().length() == 0) {
                        tagClass.setError("Select Tag Class");
                        tagClass.requestFocus();
                        return;
                    } else if (barCodeEt.getText().length() == 0) {
                        barCodeEt.setError(getString(R.string.err_empty_field));
                        barCodeEt.requestFocus();
                        return;
                    } else if (customerIdTv.getText().length() == 0) {
                        customerIdTv.setError(getString(R.string.err_empty_field));
                        customerIdTv.requestFocus();
                        return;
                    } else {
                        newTagStep = 3;
                        step2_tv.setVisibility(View.GONE);
                        step2_iv.setVisibility(View.VISIBLE);
                        step2_name.setTextColor(getResources().getColor(R.color.green));
                        step1_line.setBackgroundColor(getResources().getColor(R.color.green));
                        step2_line.setBackgroundColor(getResources().getColor(R.color.color_orange_light));
                        step3_name.setTextColor(getResources().getColor(R.color.color_orange_light));
                        ViewCompat.setBackgroundTintList(step3_tv, ContextCompat.getColorStateList(FasTagIssuenceLoginActivity.this, R.color.color_orange_light));

                        vehicleDetailView.setVisibility(View.GONE);
                        tagDetailsView.setVisibility(View.GONE);
                        tagDocUploadView.setVisibility(View.VISIBLE);
                        checkBoxView.setVisibility(View.VISIBLE);
                        verifyBtn.setText("Apply");
                    }
                } else if (newTagStep == 3) {
                    // Page 3 needs a document type, a document number and the consent box; the
                    // document image is optional.
                    if (docTypeTv.getText().length() == 0) {
                        docTypeTv.setError("Select Document Type");
                        docTypeTv.requestFocus();
                        return;
                    } else if (docNumEt.getText().length() == 0) {
                        docNumEt.setError(getString(R.string.err_empty_field));
                        docNumEt.requestFocus();
                        return;
                    } else if (!checkbox.isChecked()) {
                        consentError.setText("Please Check Consent");
                        return;
                    } else {
                        newTagStep = 4;
                    }
                }

                // Sending state: the button hides and the dialog loader shows. newTagStep stays 4,
                // so when TagIssuance brings the button back, a tap sends again without
                // re-checking the pages.
                if (newTagStep == 4) {
                    verifyBtn.setVisibility(View.GONE);
                    loaderView.setVisibility(View.VISIBLE);

                    // Scroll is posted so it runs after the loader view has been laid out.
                    scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
                    TagIssuance(verifyBtn,
                            loaderView,
                            apiErrorView,
                            apiErrorTv,
                            vrnEt.getText().toString(),
                            barCodeEt.getText().toString(),
                            etEngineNo.getText().toString(),
                            etChassisNo.getText().toString(),
                            yesRadio.isChecked() ? "Y" : "N",
                            tvc,
                            cch,
                            regDateTv.getText().toString(),
                            docNumEt.getText().toString(),
                            tagOID);
                }
            };

            verifyBtn.setOnClickListener(nextListener);

            alertDialogNewTag.setCancelable(false);
            alertDialogNewTag.setView(dialogView);
            alertDialogNewTag.show();
        } catch (IllegalStateException ise) {
        } catch (IllegalArgumentException ise) {
        } catch (WindowManager.BadTokenException bde) {
            bde.printStackTrace();
        } catch (RuntimeException re) {
            re.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Starts a 30-second countdown ticking once a second, replacing any running one. Each tick
     * shows minutes and remaining seconds; when it finishes the timer hides and the resend link
     * shows.
     */
    public void setTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        timerTv.setVisibility(View.VISIBLE);
        resendTv.setVisibility(View.GONE);
        // Placeholder text until the first tick replaces it.
        timerTv.setText("Resend OTP - 00:00");
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Seconds are the remainder after whole minutes: 25,000 ms left gives 0 minutes
                // and 25 seconds, shown as "Resend OTP - 00:25".
                timerTv.setText("Resend OTP - " + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                ));
            }

            @Override
            public void onFinish() {
                timerTv.setText("");
                timerTv.setVisibility(View.GONE);
                resendTv.setVisibility(View.VISIBLE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        }.start();
    }

    /**
     * Called for a tapped recent customer; setting the number lets the number watcher start the
     * lookup.
     */
    public void recentLogin(RecentDmrLogin operator) {
        senderNumberEt.setText(operator.getNumber());
    }

    /**
     * Stops the countdown so no tick or finish handler touches views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finds the first active operator whose ID equals planOidIntent and stores it for
     * RechargeClick; an inactive match is skipped. An empty or missing list is fetched and this
     * method runs again with the result, while a full list without a match leaves the operator
     * unset.
     */
    void getOperator(OperatorListResponse mOperatorListResponse) {
        if (mOperatorListResponse != null && mOperatorListResponse.getOperators() != null && mOperatorListResponse.getOperators().size() > 0) {
            for (OperatorList op :
                    mOperatorListResponse.getOperators()) {
                if (op.getOid() == planOidIntent) {
                    if (op.isActive()) {
                        fasTagOperator = op;
                        return;
                    }
                }
            }
        } else {
            // These locals hide the fields of the same name but are read from the same
            // preferences.
            String deviceId = ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences);
            String deviceSerialNum = ApiUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);
            ApiUtilMethods.INSTANCE.OperatorList(FasTagIssuenceLoginActivity.this, null, deviceId, deviceSerialNum, mAppPreferences, mLoginDataResponse, object -> {
                OperatorListResponse operatorListResponse = (OperatorListResponse) object;
                if (operatorListResponse != null && operatorListResponse.getOperators() != null && operatorListResponse.getOperators().size() > 0) {
                    getOperator(operatorListResponse);
                }
            });
        }
    }

    /**
     * Opens recharge for the given vehicle, passing the operator, the vehicle number if present
     * and the customer number; without a resolved operator it only shows an error.
     */
    public void RechargeClick(FasTagVehicleList mVehicleList) {
        if (fasTagOperator != null) {
            Intent clickIntent = new Intent(FasTagIssuenceLoginActivity.this, RechargeBillPaymentActivity.class);
            clickIntent.putExtra("SelectedOperator", fasTagOperator);
            clickIntent.putExtra("from", "FASTag");
            if (mVehicleList != null) {
                clickIntent.putExtra("VRN", "" + mVehicleList.getVrn());
            }
            clickIntent.putExtra("TagMobNum", "" + customerMobileNumber);
            clickIntent.putExtra("fromId", fasTagOperator.getOpType());
            // SINGLE_TOP reuses a recharge screen already at the top instead of stacking another.
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(clickIntent);
        } else {
            ApiUtilMethods.INSTANCE.Error(FasTagIssuenceLoginActivity.this, "Operator is not available or deactivate");
        }
    }

    /**
     * Saves the picker's static camera file name so a camera capture can still be found after the
     * activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("photopath", ImagePicker.currentCameraFileName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("photopath")) {
            // The saved name is used only when the static field holds fewer than 5 characters; a
            // longer name already present is kept.
            if (ImagePicker.currentCameraFileName.length() < 5) {
                ImagePicker.currentCameraFileName = savedInstanceState.getString("photopath");
            }
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the picker, which holds any pending picture request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.handlePermission(requestCode, grantResults);
    }

    /**
     * A RESULT_OK from PermissionActivity opens the picker; the target flags set by the earlier
     * chooser click still decide where the image goes. Every other result goes to the picker's own
     * handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_PERMISSION_IMAGE && resultCode == RESULT_OK) {
            imagePicker.choosePictureWithoutPermission(true, true);
        } else {
            imagePicker.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
