/*
 * Pays the operator passed in the "SelectedOperator" extra. The account field is prefilled from
 * "VRN" and the mobile field from "TagMobNum". On pay, both account and amount must be non-blank;
 * the button is then disabled and a RechargeRequest is built from the operator id, the inputs, the
 * saved login session and the device identifiers, and sent through Retrofit. The reply re-enables
 * the button and shows success when statuscode is 1, the server message as an error otherwise, or
 * the shared error handling for an empty body or a network failure.
 */
package com.melvevia.cheeknatelecom.Recharge.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvevia.cheeknatelecom.Api.Object.OperatorList;
import com.melvevia.cheeknatelecom.Api.Request.RechargeRequest;
import com.melvevia.cheeknatelecom.Api.Response.BasicResponse;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.ApiHits.ApiClient;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.ApiHits.EndPointInterface;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Util.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pays an operator ("SelectedOperator") for an account: for a FASTag ("from" FASTag) the
 * vehicle's VRN, with the tag's mobile number ("TagMobNum").
 */
public class RechargeBillPaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the up arrow that onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_recharge_bill_payment);
        // This extra is required: its name sets the title on the next line, and its oid goes into
        // every request.
        OperatorList operator = (OperatorList) getIntent().getSerializableExtra("SelectedOperator");
        getSupportActionBar().setTitle(operator.getName());
        EditText accountEt = findViewById(R.id.accountEt);
        EditText amountEt = findViewById(R.id.amountEt);
        // Without a VRN extra the account field starts empty, and the user must type the account
        // before paying.
        accountEt.setText(getIntent().getStringExtra("VRN"));
        ((TextView) findViewById(R.id.mobileTv)).setText(getIntent().getStringExtra("TagMobNum"));
        findViewById(R.id.payBtn).setOnClickListener(v -> {
            // Account is checked before amount, so each tap marks at most the first blank field.
            if (accountEt.getText().toString().trim().isEmpty()) {
                accountEt.setError(getString(R.string.err_empty_field));
                return;
            }
            if (amountEt.getText().toString().trim().isEmpty()) {
                amountEt.setError(getString(R.string.err_empty_field));
                return;
            }
            // Kept disabled until a callback arrives, so one payment cannot be sent twice while
            // the first call is pending; both callbacks enable it again.
            v.setEnabled(false);
            AppPreferences mAppPreferences = ApiUtilMethods.INSTANCE.getAppPreferences(this);
            LoginResponse login = ApiUtilMethods.INSTANCE.getLoginResponse(mAppPreferences);
            // The mobile number comes from the intent again, not from the text view. The session
            // ids and login type come from the saved login response, and the argument order must
            // match the RechargeRequest constructor.
            RechargeRequest request = new RechargeRequest(operator.getOid(), accountEt.getText().toString().trim(),
                    getIntent().getStringExtra("TagMobNum"), amountEt.getText().toString().trim(),
                    login.getData().getUserID(), login.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID,
                    ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences), "", "1.6", ApiUtilMethods.INSTANCE.getSerialNumber(mAppPreferences),
                    login.getData().getSessionID(), login.getData().getSession());
            ApiClient.getClient().create(EndPointInterface.class).Recharge(request).enqueue(new Callback<BasicResponse>() {
                @Override
                public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                    v.setEnabled(true);
                    BasicResponse body = response.body();
                    // Retrofit leaves the body null for non-2xx responses; the status code and
                    // message go to the shared handler.
                    if (body == null) {
                        ApiUtilMethods.INSTANCE.apiErrorHandle(RechargeBillPaymentActivity.this, response.code(), response.message());
                    } else if (body.getStatuscode() == 1) {
                        ApiUtilMethods.INSTANCE.Successful(RechargeBillPaymentActivity.this, "" + body.getMsg());
                    } else {
                        ApiUtilMethods.INSTANCE.Error(RechargeBillPaymentActivity.this, "" + body.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<BasicResponse> call, Throwable t) {
                    v.setEnabled(true);
                    ApiUtilMethods.INSTANCE.apiFailureError(RechargeBillPaymentActivity.this, t);
                }
            });
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
