package com.melvevia.cheeknatelecom.Dashboard.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.Api.Object.IndustryWiseData;
import com.melvevia.cheeknatelecom.Api.Object.IndustryWiseOpType;
import com.melvevia.cheeknatelecom.Api.Request.BasicRequest;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.Api.Response.OpTypeIndustryWiseResponse;
import com.melvevia.cheeknatelecom.ApiHits.ApiClient;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.ApiHits.EndPointInterface;
import com.melvevia.cheeknatelecom.Authentication.WebViewPrivacyPolicy;
import com.melvevia.cheeknatelecom.Dashboard.Adapter.HomeOptionIndustryWiseOptionListAdapter;
import com.melvevia.cheeknatelecom.Dashboard.Interface.ClickIndustryTypeOption;
import com.melvevia.cheeknatelecom.FundTransactions.Activity.WalletToWalletTransferActivity;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Activity.ShopDashboardActivity;
import com.melvevia.cheeknatelecom.Util.AppPreferences;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home grid: fetches the agent's service options and opens the screen of the option clicked
 * (serviceIntent maps each service id to its screen). Results that a screen hands back are shown.
 */
public class DashboardActivity extends AppCompatActivity implements ClickIndustryTypeOption {
    public static final int SERVICE_AEPS = 22;
    public static final int SERVICE_MICRO_ATM = 23;
    public static final int SERVICE_MINI_ATM = 24;
    public static final int SERVICE_CMS = 25;
    public static final int SERVICE_PAYMENT_GATEWAY = 26;
    public static final int SERVICE_SHOPPING = 30;
    public static final int SERVICE_FASTAG_ISSUANCE = 31;
    public static final int SERVICE_WALLET_TO_WALLET = 32;
    public static final int SERVICE_PRIVACY_POLICY = 33;

    private final ArrayList<IndustryWiseOpType> mOptionList = new ArrayList<>();
    private HomeOptionIndustryWiseOptionListAdapter mAdapter;
    private AppPreferences mAppPreferences;
    private LoginResponse mLoginDataResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mAppPreferences = ApiUtilMethods.INSTANCE.getAppPreferences(this);
        mLoginDataResponse = ApiUtilMethods.INSTANCE.getLoginResponse(mAppPreferences);
        ((TextView) findViewById(R.id.welcomeTv)).setText("Welcome, " + mLoginDataResponse.getData().getName());
        RecyclerView recyclerView = findViewById(R.id.optionRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new HomeOptionIndustryWiseOptionListAdapter(mOptionList, this, "", "", "", this);
        recyclerView.setAdapter(mAdapter);
        getOptions();
    }

    private void getOptions() {
        BasicRequest request = new BasicRequest(mLoginDataResponse.getData().getUserID(),
                mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID,
                ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences), "", "1.6",
                ApiUtilMethods.INSTANCE.getSerialNumber(mAppPreferences),
                mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession());
        ApiClient.getClient().create(EndPointInterface.class).GetOpTypesIndustryWise(request)
                .enqueue(new Callback<OpTypeIndustryWiseResponse>() {
                    @Override
                    public void onResponse(Call<OpTypeIndustryWiseResponse> call, Response<OpTypeIndustryWiseResponse> response) {
                        OpTypeIndustryWiseResponse body = response.body();
                        if (!response.isSuccessful()) {
                            ApiUtilMethods.INSTANCE.apiErrorHandle(DashboardActivity.this, response.code(), response.message());
                        } else if (body != null && body.getStatuscode() == 1 && body.getData() != null) {
                            mOptionList.clear();
                            for (IndustryWiseData industry : body.getData()) {
                                if (industry.getOpTypes() == null) continue;
                                for (IndustryWiseOpType option : industry.getOpTypes()) {
                                    if (option.isDisplayService()) mOptionList.add(option);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else if (body != null && !body.isVersionValid()) {
                            ApiUtilMethods.INSTANCE.versionDialog(DashboardActivity.this);
                        } else {
                            ApiUtilMethods.INSTANCE.Error(DashboardActivity.this,
                                    body == null ? getString(R.string.some_thing_error) : "" + body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<OpTypeIndustryWiseResponse> call, Throwable t) {
                        ApiUtilMethods.INSTANCE.apiFailureError(DashboardActivity.this, t);
                    }
                });
    }

    /** The screen of each service, or null where this build has none. */
    Intent serviceIntent(IndustryWiseOpType option) {
        switch (option.getServiceID()) {
            case SERVICE_PRIVACY_POLICY:
                return new Intent(this, WebViewPrivacyPolicy.class);
            case SERVICE_WALLET_TO_WALLET:
                return new Intent(this, WalletToWalletTransferActivity.class);
            case SERVICE_SHOPPING:
                return new Intent(this, ShopDashboardActivity.class);
            case SERVICE_FASTAG_ISSUANCE:
                return null;
            // MERGE: the other parts' entry screens, filled in when their branches land:
            // AEPS org.egram.aepslib.DashboardActivity, Micro ATM com.teldevik.microatmlib.activities.HostActivity,
            // Mini ATM com.seldeto.emoneylib.MicroATM.MAA, CMS com.selbetix.ubercms_bc_sdk.LoginScreen,
            // Payment gateway: the com.payu checkout.
            case SERVICE_AEPS:
            case SERVICE_MICRO_ATM:
            case SERVICE_MINI_ATM:
            case SERVICE_CMS:
            case SERVICE_PAYMENT_GATEWAY:
            default:
                return null;
        }
    }

    @Override
    public void onClick(IndustryWiseOpType industryWiseOpType, String upline, String uplineMobile, String ccContact) {
        Intent intent = serviceIntent(industryWiseOpType);
        if (intent == null) {
            Toast.makeText(this, R.string.service_not_available, Toast.LENGTH_SHORT).show();
        } else {
            startActivityForResult(intent, industryWiseOpType.getServiceID());
        }
    }

    @Override
    public void onPackageUpgradeClick(boolean isFromAdditionalService, int serviceId) {
        Toast.makeText(this, "Please contact your upline to upgrade your package", Toast.LENGTH_LONG).show();
    }

    /** Shows the status and message that a service screen hands back. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || data.getExtras() == null) return;
        Bundle extras = data.getExtras();
        String status = extras.get("status") == null ? (resultCode == RESULT_OK ? "Success" : "Failed") : "" + extras.get("status");
        Object message = extras.get("message") != null ? extras.get("message") : extras.get("response");
        new AlertDialog.Builder(this)
                .setTitle(status)
                .setMessage(message == null ? "" : "" + message)
                .setPositiveButton("OK", null)
                .show();
    }
}
