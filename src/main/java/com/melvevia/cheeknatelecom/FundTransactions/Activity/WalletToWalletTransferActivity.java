/*
 * Lets a logged-in user move money to another user's wallet in two network steps. When the
 * mobile-number field holds 10 digits, a lookup call runs. Its reply shows the input section,
 * shows only the wallet radio buttons the recipient supports and stores the recipient's user ID in
 * uid. Pressing transfer checks the amount and PIN fields, then sends a transfer request built
 * from the stored login session, uid, the wallet code in walletID and the form text. Both calls
 * run asynchronously through Retrofit and share one CustomLoader, which each callback dismisses
 * before updating the views. Views, listeners and session data are all set up inside the runnable
 * posted in onCreate.
 */
package com.melvevia.cheeknatelecom.FundTransactions.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.melvevia.cheeknatelecom.Api.Object.UserDetailsWTW;
import com.melvevia.cheeknatelecom.Api.Request.UserDetailByMobRequest;
import com.melvevia.cheeknatelecom.Api.Request.WalletToWalletFTRequest;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.Api.Response.UserDetailByMobResponse;
import com.melvevia.cheeknatelecom.ApiHits.ApiClient;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.ApiHits.EndPointInterface;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Util.AppPreferences;
import com.melvevia.cheeknatelecom.Util.CustomLoader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletToWalletTransferActivity extends AppCompatActivity implements View.OnClickListener {
    private LoginResponse mLoginDataResponse;
    private Activity activity;
    private AppPreferences mAppPreferences;
    private CustomLoader loader;
    private CardView pinNoEdit;
    private View amountView, customerNoView, customerDetailsView, remarkView, pinPassView, inputsView;
    private EditText amountEdit, customerNoEdit, remarkEdit, txt_pinNo;
    private RadioGroup radioGroup;
    private RadioButton prepaidRadioBtn, utilityRadioBtn, bankRadioBtn;
    private Button transferBtn;
    /**
     * uid is the recipient's user ID from the last lookup that returned a record. It is reset to 0
     * on each edit of the number field that leaves it non-empty, and stays 0 until a lookup
     * answers with a record.
     */
    private int roleId, uid;
    String deviceId,deviceSerialNum;
    private AppCompatTextView customerDetailsTv;
    /**
     * Wallet code sent with the transfer: 1, 2 or 3 for the prepaid, utility or bank radio button.
     * It starts at 1, so a transfer made without touching the radio group uses the prepaid code.
     */
    private int walletID=1;
    /**
     * Shows the lookup's failure message under the number field. It is cleared when the number is
     * not 10 long and when a lookup returns a record.
     */
    TextView numberError;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The loader is shown before the layout is inflated, so the user sees progress while the
        // screen is built.
        this.loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        this.loader.show();
        // Inflation, view lookup and preference reads are posted to the main looper. They run
        // after onCreate returns, which lets the translucent loader draw first. The runnable
        // dismisses the loader as its last step.
        new Handler(Looper.getMainLooper()).post(() -> {
            setContentView(R.layout.activity_wallet_to_wallet_transfer);
            getIDS();
            // These must be read before any API call, because both requests take the user ID,
            // session and device fields from mLoginDataResponse, deviceId and deviceSerialNum.
            mAppPreferences = ApiUtilMethods.INSTANCE.getAppPreferences(this);
            mLoginDataResponse = ApiUtilMethods.INSTANCE.getLoginResponse(mAppPreferences);
            deviceId = ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences);
            deviceSerialNum = ApiUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);

            // Maps the checked radio button to walletID. A checked ID other than the three buttons
            // leaves walletID unchanged.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.btnRd_prepaid) {
                        walletID=1;
                    } else if (checkedId == R.id.btnRd_utility) {
                        walletID=2;
                    }
                    else if (checkedId == R.id.btnRd_bank) {
                        walletID=3;
                    }
                }
            });
            customerNoEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty field is ignored. Deleting the whole number therefore leaves the
                    // inputs section, the error text and uid as they were.
                    if (!customerNoEdit.getText().toString().isEmpty()) {
                        // The lookup fires when the field holds exactly 10 characters, or when one
                        // change inserted 10 characters, as with a paste. Example: typing the
                        // tenth digit gives length 10 and a lookup. Pasting 10 digits into a field
                        // already holding 3 gives length 13 but count 10, so the lookup still
                        // fires.
                        if ((customerNoEdit.getText().toString().length() == 10) || (count == 10)) {
                            customerNoEdit.setError(null);
                            // uid is cleared before the lookup, so an earlier recipient's ID is
                            // not kept if this lookup returns no record.
                            uid=0;
                            getUDetailByMobAPI();
                        } else {
                            // Any other non-empty length hides the inputs section and puts an
                            // inline error on the number field.
                            inputsView.setVisibility(View.GONE);
                            numberError.setText("");
                            uid=0;
                            customerNoEdit.setError("Mobile No should be length of 10 digits");
                            customerNoEdit.requestFocus();
                        }

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            loader.dismiss();
        });

    }

    /**
     * Binds the layout's views to fields and registers this activity as the transfer button's
     * click listener. It must run after setContentView, because findViewById searches the inflated
     * layout. The inputs section starts hidden until a lookup returns a record.
     */
    private void getIDS() {
        this.activity = this;
        this.radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        this.prepaidRadioBtn = (RadioButton) findViewById(R.id.btnRd_prepaid);
        this.utilityRadioBtn = (RadioButton) findViewById(R.id.btnRd_utility);
        this.bankRadioBtn = (RadioButton) findViewById(R.id.btnRd_bank);

        this.customerNoView = (View) findViewById(R.id.customerNoView);
        this.customerDetailsView = (View) findViewById(R.id.customerDetailsView);
        this.amountView = (View) findViewById(R.id.amountView);
        this.remarkView = (View) findViewById(R.id.remarkView);
        this.pinPassView = (View) findViewById(R.id.pinPassView);
        this.inputsView = (View) findViewById(R.id.inputsView);

        this.pinNoEdit = (CardView) findViewById(R.id.edit_pinNo);
        this.txt_pinNo = (EditText) findViewById(R.id.txt_pinNo);
        this.numberError = (TextView) findViewById(R.id.numberError);
        this.remarkEdit = (EditText) findViewById(R.id.edit_remark);
        this.amountEdit = (EditText) findViewById(R.id.edit_amount);
        this.customerNoEdit = (EditText) findViewById(R.id.edit_customerNo);
        this.customerDetailsTv = (AppCompatTextView) findViewById(R.id.customerDetailsTv);
        this.transferBtn = (Button) findViewById(R.id.btn_transfer);
        this.transferBtn.setOnClickListener(this);
        inputsView.setVisibility(View.GONE);

    }


    @Override
    public void onClick(View view) {
        // Only the transfer button is handled. validateForm runs first, so no request is sent
        // while the amount is empty, or while the PIN is empty and the PIN section is visible.
        if (view == transferBtn) {
            if (!validateForm()) {
                return;
            }
            callWalletToWalletFTAPI();
        }
    }

    /**
     * Sends the trimmed mobile number together with the session and device fields. The loader is
     * made non-cancelable, so it stays up until a callback or the outer catch dismisses it.
     * Retrofit on Android delivers these callbacks on the main thread, which lets them change
     * views directly.
     */
    private void getUDetailByMobAPI() {
        loader.show();
        loader.setCancelable(false);
        UserDetailByMobRequest userDetailByMobRequest = new UserDetailByMobRequest(
                mLoginDataResponse.getData().getUserID(),
                mLoginDataResponse.getData().getLoginTypeID(),
                ApplicationConstant.INSTANCE.APP_ID,
                deviceId,
                "",
                "1.6",
                deviceSerialNum,
                mLoginDataResponse.getData().getSessionID(),
                mLoginDataResponse.getData().getSession(),
                customerNoEdit.getText().toString().trim());

        try {

            @SuppressLint("CheckResult") Call<UserDetailByMobResponse> call = ApiClient.getClient()
                    .create(EndPointInterface.class)
                    .getUDetailByMob(userDetailByMobRequest);

            call.enqueue(new Callback<UserDetailByMobResponse>() {
                @Override
                public void onResponse(final Call<UserDetailByMobResponse> call, Response<UserDetailByMobResponse> response) {
                    try {
                        // Dismissing first means every outcome closes the loader, including the
                        // exception path below. A successful reply with a null body then shows
                        // nothing else.
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                        if (response.isSuccessful()) {
                            if (response.body()!=null) {
                                // Status code 1 means the lookup worked. Any other code hides the
                                // inputs and shows the server's message both in numberError and
                                // through ApiUtilMethods.Error.
                                if (response.body().getStatuscode()==1) {
                                    UserDetailsWTW mUserDetailsWTW = response.body().getuDetailsWTW();

                                    if (mUserDetailsWTW!=null) {
                                        // Reveals the inputs and clears any amount and remark
                                        // typed for an earlier recipient.
                                        inputsView.setVisibility(View.VISIBLE);
                                        numberError.setText("");
                                        amountEdit.setText("");
                                        remarkEdit.setText("");
                                        // Each wallet radio button is shown only when the
                                        // recipient's matching flag is true.
                                        if (mUserDetailsWTW.isPrepaidB()){
                                            prepaidRadioBtn.setVisibility(View.VISIBLE);
                                        }else {
                                            prepaidRadioBtn.setVisibility(View.GONE);
                                        }
                                        if (mUserDetailsWTW.isUtilityB()){
                                            utilityRadioBtn.setVisibility(View.VISIBLE);
                                        }else {
                                            utilityRadioBtn.setVisibility(View.GONE);
                                        }
                                        if (mUserDetailsWTW.isBankB()){
                                            bankRadioBtn.setVisibility(View.VISIBLE);
                                        }else {
                                            bankRadioBtn.setVisibility(View.GONE);
                                        }
                                        if (!mUserDetailsWTW.isDoubleFactor()){
                                            mAppPreferences.getBoolean(ApplicationConstant.INSTANCE.DoubleFactorPref);
                                        }
                                        // The PIN section is shown for every returned record,
                                        // which makes validateForm require a PIN.
                                        pinPassView.setVisibility(View.VISIBLE);
                                        // This is the only place uid gets a recipient's ID for the
                                        // transfer request.
                                        uid = mUserDetailsWTW.getUserID();
                                        // Example: outlet name Shop A with user ID 42 is shown as
                                        // "Shop A [ 42 ]".
                                        customerDetailsTv.setText(mUserDetailsWTW.getOutletName()+" [ "+mUserDetailsWTW.getUserID()+" ]");
                                    }else {
                                        inputsView.setVisibility(View.GONE);
                                        pinPassView.setVisibility(View.GONE);
                                        numberError.setText("No Record Found");
                                        ApiUtilMethods.INSTANCE.Error(WalletToWalletTransferActivity.this, "No Record Found");
                                    }

                                } else {
                                    inputsView.setVisibility(View.GONE);
                                    numberError.setText(""+response.body().getMsg());
                                    ApiUtilMethods.INSTANCE.Error(WalletToWalletTransferActivity.this, ""+response.body().getMsg());
                                }
                            }
                        }else {
                            // An HTTP error status is passed to the shared handler with its code
                            // and message.
                            ApiUtilMethods.INSTANCE.apiErrorHandle(WalletToWalletTransferActivity.this,response.code(),response.message());
                        }
                    } catch (Exception e) {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<UserDetailByMobResponse> call, Throwable t) {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(WalletToWalletTransferActivity.this, t);
                    }catch (IllegalStateException ise){
                        ApiUtilMethods.INSTANCE.Error(WalletToWalletTransferActivity.this, ise.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            ApiUtilMethods.INSTANCE.Error(WalletToWalletTransferActivity.this, ""+e.getMessage());
        }
    }


    /**
     * Builds the transfer from the session fields, uid, the trimmed amount, the untrimmed remark,
     * walletID and the PIN text. The amount is sent as text, and the login type ID is turned into
     * text by string concatenation. The form is not cleared after either reply.
     */
    private void callWalletToWalletFTAPI() {
        loader.show();
        loader.setCancelable(false);
        WalletToWalletFTRequest walletFTRequest = new WalletToWalletFTRequest(
                mLoginDataResponse.getData().getUserID(),
                mLoginDataResponse.getData().getLoginTypeID()+"",
                ApplicationConstant.INSTANCE.APP_ID,
                deviceId,
                "",
                "1.6",
                deviceSerialNum,
                mLoginDataResponse.getData().getSessionID(),
                mLoginDataResponse.getData().getSession(),
                uid,
                amountEdit.getText().toString().trim(),
                remarkEdit.getText().toString(),
                walletID,
                txt_pinNo.getText().toString());

        try {

            @SuppressLint("CheckResult") Call<UserDetailByMobResponse> call = ApiClient.getClient()
                    .create(EndPointInterface.class)
                    .walletToWalletFT(walletFTRequest);

            call.enqueue(new Callback<UserDetailByMobResponse>() {
                @Override
                public void onResponse(final Call<UserDetailByMobResponse> call, Response<UserDetailByMobResponse> response) {
                    try {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                        if (response.isSuccessful()) {
                            if (response.body()!=null) {
                                // The reply is read as UserDetailByMobResponse, and only its
                                // status code and message are used. Code 1 shows the message as a
                                // success, and any other code shows it as an error.
                                if (response.body().getStatuscode()==1) {
                                    ApiUtilMethods.INSTANCE.Successful(WalletToWalletTransferActivity.this, ""+response.body().getMsg());
                                } else {
                                    ApiUtilMethods.INSTANCE.Error(WalletToWalletTransferActivity.this, ""+response.body().getMsg());
                                }
                            }
                        }else {
                            ApiUtilMethods.INSTANCE.apiErrorHandle(WalletToWalletTransferActivity.this,response.code(),response.message());
                        }
                    } catch (Exception e) {
                        if (loader != null && loader.isShowing()) {
                            loader.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<UserDetailByMobResponse> call, Throwable t) {
                    if (loader != null && loader.isShowing()) {
                        loader.dismiss();
                    }
                    try {
                        ApiUtilMethods.INSTANCE.apiFailureError(WalletToWalletTransferActivity.this, t);
                    }catch (IllegalStateException ise){
                        ApiUtilMethods.INSTANCE.Error(WalletToWalletTransferActivity.this, ise.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            ApiUtilMethods.INSTANCE.Error(WalletToWalletTransferActivity.this, ""+e.getMessage());
        }
    }


    /**
     * Returns false at the first failing check and puts the error and focus on that field. The
     * amount is checked only for emptiness, not for a numeric or positive value. The PIN is
     * required only while pinPassView is visible, which happens after a lookup returns a record.
     * When both checks pass, the errors on both fields are cleared.
     */
    private boolean validateForm() {
        if (amountEdit.getText().toString().isEmpty()) {
            amountEdit.setError(getString(R.string.err_empty_field));
            amountEdit.requestFocus();
            return false;

        } else if ((pinPassView.getVisibility() == View.VISIBLE) && txt_pinNo.getText().toString().isEmpty()) {
            txt_pinNo.setError(getString(R.string.err_empty_field));
            txt_pinNo.requestFocus();
            return false;
        } else {
            amountEdit.setError(null);
            txt_pinNo.setError(null);
            return true;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow finishes the activity, returning to the previous screen just as
        // back does.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
