/*
 * Shows the agent's service options in a grid filled from GetOpTypesIndustryWise, then turns a
 * click into the matching screen. Some services first ask the agent for a choice, an amount or a
 * PIN, and card payments from the checkout are then paid through a 3-D Secure 2 screen. Every
 * screen is started with its service id as the request code. onActivityResult uses that code to
 * read each SDK's own result keys and show one status dialog. The saved login response is the
 * shared state: it supplies ids and session values to requests and SDK extras. The payment
 * gateway's hashes are signed by the app's server, on a background thread.
 */
package com.melvevia.cheeknatelecom.Dashboard.Activity;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.cheeknatelecom.Api.Object.IndustryWiseData;
import com.melvevia.cheeknatelecom.Api.Object.IndustryWiseOpType;
import com.melvevia.cheeknatelecom.Api.Object.LoginData;
import com.melvevia.cheeknatelecom.Api.Request.BasicRequest;
import com.melvevia.cheeknatelecom.Api.Request.GeneratePGHashRequest;
import com.melvevia.cheeknatelecom.Api.Response.GeneratePGHashResponse;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.Api.Response.OpTypeIndustryWiseResponse;
import com.melvevia.cheeknatelecom.ApiHits.ApiClient;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.ApiHits.EndPointInterface;
import com.melvevia.cheeknatelecom.Authentication.WebViewPrivacyPolicy;
import com.melvevia.cheeknatelecom.BuildConfig;
import com.melvevia.cheeknatelecom.Dashboard.Adapter.HomeOptionIndustryWiseOptionListAdapter;
import com.melvevia.cheeknatelecom.Dashboard.Interface.ClickIndustryTypeOption;
import com.melvevia.cheeknatelecom.FastagIssue.Activity.FasTagIssuenceLoginActivity;
import com.melvevia.cheeknatelecom.FundTransactions.Activity.WalletToWalletTransferActivity;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Shopping.Activity.ShopDashboardActivity;
import com.melvevia.cheeknatelecom.Util.AppPreferences;
import com.payu.base.models.BaseApiLayer;
import com.payu.base.models.CardOption;
import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.PaymentOption;
import com.payu.base.models.PaymentType;
import com.payu.base.models.SavedCardOption;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.threeDS2.config.PayU3DS2Config;
import com.payu.threeDS2.network.ApiLayer;
import com.payu.threedsbase.interfaces.listeners.PayUHashGeneratedListener;
import com.payu.threedsui.PayU3DS2PaymentCallback;
import com.payu.threedsui.ThreeDSActivity;
import com.payu.ui.SdkUiInitializer;
import com.payu.ui.view.activities.CheckoutActivity;
import com.selbetix.ubercms_bc_sdk.LoginScreen;
import com.seldeto.emoneylib.MicroATM.MAA;
import com.seldeto.emoneylib.Object.SD;
import com.teldevik.microatmlib.activities.HostActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home grid: fetches the agent's service options and opens the screen of the option clicked
 * (serviceIntent maps each service id to its screen). Results that a screen hands back are shown.
 */
public class DashboardActivity extends AppCompatActivity implements ClickIndustryTypeOption {
    /**
     * Service ids as the server sends them in getServiceID(). Each one is also the request code of
     * its screen, so onActivityResult can tell which screen answered.
     */
    public static final int SERVICE_AEPS = 22;
    public static final int SERVICE_MICRO_ATM = 23;
    public static final int SERVICE_MINI_ATM = 24;
    public static final int SERVICE_CMS = 25;
    public static final int SERVICE_PAYMENT_GATEWAY = 26;
    public static final int SERVICE_SHOPPING = 30;
    public static final int SERVICE_FASTAG_ISSUANCE = 31;
    public static final int SERVICE_WALLET_TO_WALLET = 32;
    public static final int SERVICE_PRIVACY_POLICY = 33;
    /** Not a service: the 3-D Secure 2 screen that pays a card entered in the payment gateway's checkout. */
    public static final int PAYMENT_GATEWAY_CARD_3DS2 = 126;
    /** The FASTag issuer's operator id at the app's server: issuance and tag recharge go to it. */
    static final int FASTAG_OID = 501;

    /**
     * The adapter holds this same list instance, so getOptions refills it in place and then
     * notifies the adapter.
     */
    private final ArrayList<IndustryWiseOpType> mOptionList = new ArrayList<>();
    private HomeOptionIndustryWiseOptionListAdapter mAdapter;
    private AppPreferences mAppPreferences;
    /**
     * Read from preferences once in onCreate. Every request and SDK extra takes the agent's ids
     * and session from here.
     */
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
        // The activity is passed both as the context and as the ClickIndustryTypeOption, so grid
        // taps arrive at onClick. The three empty strings reach onClick as its upline arguments.
        mAdapter = new HomeOptionIndustryWiseOptionListAdapter(mOptionList, this, "", "", "", this);
        recyclerView.setAdapter(mAdapter);
        getOptions();
    }

    private void getOptions() {
        // This is the same session shape that serverHash passes first to GeneratePGHashRequest:
        // user and login type, app id, device id, an empty field, "1.6", serial, and the session
        // id and session.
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
                            // Clearing first means a repeated fetch replaces the grid rather than
                            // appending duplicates.
                            mOptionList.clear();
                            // Flattens industries into one list. Industries with null op types are
                            // skipped, as are options whose isDisplayService() is false. For
                            // example, [{A shown, B hidden}, {null}] yields [A].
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
        // Any service id not listed gets null, which onClick turns into a "not available" toast.
        switch (option.getServiceID()) {
            case SERVICE_PRIVACY_POLICY:
                return new Intent(this, WebViewPrivacyPolicy.class);
            case SERVICE_WALLET_TO_WALLET:
                return new Intent(this, WalletToWalletTransferActivity.class);
            case SERVICE_SHOPPING:
                return new Intent(this, ShopDashboardActivity.class);
            case SERVICE_FASTAG_ISSUANCE:
                // The FASTag screen receives its service id as OpType and the issuer's operator id
                // as OID.
                return new Intent(this, FasTagIssuenceLoginActivity.class).putExtra("OpType", SERVICE_FASTAG_ISSUANCE)
                        .putExtra("OID", FASTAG_OID);
            // The SDKs' entries: the host hands each the agent's own ids (userID as its merchant,
            // outlet or BC id), the app's APP_ID as client/partner id, BuildConfig.KEY as its key.
            case SERVICE_AEPS:
                return new Intent(this, org.egram.aepslib.DashboardActivity.class)
                        .putExtra("CpId", ApplicationConstant.INSTANCE.APP_ID)
                        .putExtra("BcId", agentId())
                        .putExtra("PhoneNumber", devicePhone());
            case SERVICE_MICRO_ATM: {
                // The location is read when the intent is built, that is, at the moment of the
                // tap, and is 0,0 when none is known.
                double[] place = lastPlace();
                // transactionType and amount are the agent's choice (onClick).
                return new Intent(this, HostActivity.class)
                        .putExtra("partnerId", ApplicationConstant.INSTANCE.APP_ID)
                        .putExtra("apiKey", BuildConfig.KEY)
                        .putExtra("merchantCode", agentId())
                        .putExtra("remarks", option.getName())
                        .putExtra("mobileNumber", devicePhone())
                        .putExtra("referenceNumber", agentId() + System.currentTimeMillis())
                        .putExtra("latitude", "" + place[0])
                        .putExtra("longitude", "" + place[1])
                        .putExtra("subMerchantId", agentId())
                        .putExtra("imei", deviceId())
                        // the reader's maker, 2 as MAA sends it
                        .putExtra("deviceManufacturerId", 2);
            }
            case SERVICE_MINI_ATM:
                // The PIN is the agent's to type (onClick).
                return new Intent(this, MAA.class)
                        .putExtra("SDKType", 1)
                        .putExtra("SDKDetails", new SD(agentId(), BuildConfig.KEY, devicePhone(), agentId()))
                        .putExtra("IS_ERROR_OUTSIDE", true)
                        .putExtra("USER_ID", Integer.parseInt(agentId()))
                        .putExtra("OUTLET_ID", Integer.parseInt(agentId()))
                        .putExtra("SERVICE_TYPE", option.getServiceID());
            case SERVICE_CMS: {
                double[] place = lastPlace();
                return new Intent(this, LoginScreen.class)
                        .putExtra("IMEI", deviceId())
                        .putExtra("LATITUDE", place[0])
                        .putExtra("LONGITUDE", place[1])
                        .putExtra("SUPER_MERCHANTID", agentId())
                        .putExtra("MERCHANT_ID", agentId())
                        .putExtra("SECRET KEY", BuildConfig.KEY);
            }
            case SERVICE_PAYMENT_GATEWAY:
                // The payment's parameters go to the checkout's API layer (onClick).
                return new Intent(this, CheckoutActivity.class);
            // Privacy policy, wallet transfer, shopping, FASTag and AEPS need no extra input and
            // are started directly by onClick's last branch.
            default:
                return null;
        }
    }

    private String agentId() {
        return mLoginDataResponse.getData().getUserID();
    }

    private String deviceId() {
        // The string concatenation always gives a String, even when no id was stored.
        return "" + ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences);
    }

    /** The device's own number (the agent's phone), "" where it is unknown or not allowed. */
    private String devicePhone() {
        try {
            // getLine1Number may be null when the SIM does not expose its number. A missing phone
            // permission throws SecurityException, which is caught below.
            String number = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The last known latitude and longitude, 0 where none is known or allowed. */
    private double[] lastPlace() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // GPS is tried before the network provider, and the first non-null fix is returned, so a
        // stale GPS fix wins over a fresh network one.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) return new double[]{location.getLatitude(), location.getLongitude()};
            } catch (SecurityException | IllegalArgumentException e) {
                // no such provider, or no permission
            }
        }
        // The SDKs then receive 0.0 for both coordinates rather than no value.
        return new double[]{0, 0};
    }

    /** Asks the agent for one value (an amount, a PIN), then hands it on. */
    private void ask(String title, String hint, int inputType, Consumer<String> then) {
        EditText input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setHint(hint);
        input.setInputType(inputType);
        // then runs only on Continue, with the trimmed text, which may be empty. Cancel drops the
        // dialog without calling it.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(input)
                .setPositiveButton("Continue", (d, w) -> then.accept(input.getText().toString().trim()))
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onClick(IndustryWiseOpType industryWiseOpType, String upline, String uplineMobile, String ccContact) {
        Intent intent = serviceIntent(industryWiseOpType);
        // The service id is reused as the request code, which is what onActivityResult switches
        // on.
        int requestCode = industryWiseOpType.getServiceID();
        if (intent == null) {
            Toast.makeText(this, R.string.service_not_available, Toast.LENGTH_SHORT).show();
        } else if (requestCode == SERVICE_MICRO_ATM) {
            // Balance Enquiry starts at once with amount "0". Cash Withdrawal first asks for the
            // amount, and both add their type to the same intent.
            new AlertDialog.Builder(this)
                    .setTitle(industryWiseOpType.getName())
                    .setItems(new String[]{"Balance Enquiry", "Cash Withdrawal"}, (d, which) -> {
                        if (which == 0) {
                            startActivityForResult(intent.putExtra("transactionType", "BE").putExtra("amount", "0"), requestCode);
                        } else {
                            ask("Cash Withdrawal", "Amount", InputType.TYPE_CLASS_NUMBER, amount -> startActivityForResult(
                                    intent.putExtra("transactionType", "CW").putExtra("amount", amount), requestCode));
                        }
                    })
                    .show();
        } else if (requestCode == SERVICE_PAYMENT_GATEWAY) {
            // The checkout's parameters are built only after the amount is entered. The amount is
            // passed on as the typed text.
            ask(industryWiseOpType.getName(), "Amount", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, amount -> {
                PayUPaymentParams params = new PayUPaymentParams();
                params.setKey(BuildConfig.KEY);
                // The same user-id-plus-milliseconds form as the micro ATM reference number.
                params.setTransactionId(agentId() + System.currentTimeMillis());
                params.setAmount(amount);
                params.setProductInfo(industryWiseOpType.getName());
                params.setFirstName(mLoginDataResponse.getData().getName());
                params.setPhone(devicePhone());
                // The user credential is the key and the user id joined by a colon, e.g. key "K"
                // and user "57" give "K:57".
                params.setUserCredential(BuildConfig.KEY + ":" + agentId());
                // The API layer must be set before the checkout starts, because the checkout reads
                // its parameters and hashes from it. payByCard3DS2 reads these same parameters
                // back later.
                SdkUiInitializer.INSTANCE.setApiLayer(serverSignedApiLayer(params, mLoginDataResponse.getData(),
                        ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences), ApiUtilMethods.INSTANCE.getSerialNumber(mAppPreferences)));
                startActivityForResult(intent, requestCode);
            });
        } else if (requestCode == SERVICE_MINI_ATM) {
            // The PIN is typed as a masked number and is added to the intent only when the agent
            // continues.
            ask(industryWiseOpType.getName(), "PIN", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD,
                    pin -> startActivityForResult(intent.putExtra("PIN", pin), requestCode));
        } else if (requestCode == SERVICE_CMS) {
            // By a reference (the SDK's TYPE_REF 100) or a corporate (0), or the BC's history (its own entry).
            new AlertDialog.Builder(this)
                    .setTitle(industryWiseOpType.getName())
                    .setItems(new String[]{"By Reference", "By Corporate", "History"}, (d, which) -> startActivityForResult(which == 2
                            ? intent.setClass(this, com.selbetix.ubercms_bc_sdk.HistoryNewScreen.class)
                            : intent.putExtra("TYPE_REF", which == 0 ? 100 : 0), requestCode))
                    .show();
        } else {
            // Services without a prompt, such as privacy policy, wallet, shopping, FASTag and
            // AEPS, start directly.
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The checkout's API layer: the hashes are the merchant server's to sign with its salt (the app
     * holds none), so each is asked of the app's server in the agent's session.
     */
    private static BaseApiLayer serverSignedApiLayer(PayUPaymentParams params, LoginData login, String imei, String serialNo) {
        // Only generateHash is overridden, so every hash the checkout needs goes through
        // serverHash on the thread that calls it.
        return new BaseApiLayer(params) {
            @Override
            public String generateHash(HashMap<String, String> hashParams) {
                return serverHash(hashParams, login, imei, serialNo);
            }
        };
    }

    /** The hash of hashParams' hashString (hashName, postSalt) as the app's server signs it, null when it does not (off the main thread). */
    private static String serverHash(HashMap<String, String> hashParams, LoginData login, String imei, String serialNo) {
        // The hash name, string and post-salt come from the map the SDK passes. A missing key
        // sends null for that field.
        GeneratePGHashRequest request = new GeneratePGHashRequest(login.getUserID(), login.getLoginTypeID(),
                ApplicationConstant.INSTANCE.APP_ID, imei, "", "1.6", serialNo, login.getSessionID(), login.getSession(),
                hashParams.get("hashName"), hashParams.get("hashString"), hashParams.get("postSalt"));
        try {
            // execute() blocks, so this must run off the main thread. A non-2xx reply gives a null
            // body, and a status code other than 1 also gives null.
            GeneratePGHashResponse body = ApiClient.getClient().create(EndPointInterface.class).GeneratePGHash(request).execute().body();
            return body != null && body.getStatuscode() == 1 ? body.getHash() : null;
        } catch (IOException e) {
            // A network failure gives null, the same as a refused hash, so callers cannot tell the
            // two apart.
            return null;
        }
    }

    /**
     * Pays the card entered or saved card chosen in the checkout through the 3DS2 screen (a card not
     * on 3DS2 with the bank's OTP; an EMI card in instalments): the checkout's payment with the card,
     * its hashes signed by the app's server as the checkout's are.
     */
    private void payByCard3DS2(PaymentOption option) {
        // This reads the parameters onClick put into the checkout's API layer, so it only runs
        // after a checkout started from this screen.
        PayUPaymentParams payment = SdkUiInitializer.INSTANCE.getApiLayer().getPayUPaymentParams();
        PaymentParams params = new PaymentParams();
        params.setKey(payment.getKey());
        params.setTxnId(payment.getTransactionId());
        params.setAmount(payment.getAmount());
        params.setProductInfo(payment.getProductInfo());
        params.setFirstName(payment.getFirstName());
        params.setEmail(payment.getEmail());
        params.setPhone(payment.getPhone());
        params.setSurl(payment.getSurl());
        params.setFurl(payment.getFurl());
        if (option instanceof SavedCardOption) {
            // a saved card by its token in the agent's vault; its masked number still shows the BIN
            SavedCardOption saved = (SavedCardOption) option;
            // Takes the first six characters of the masked number as the BIN, which needs a number
            // of at least six characters.
            params.setCardBin(saved.getCardNumber().substring(0, 6));
            params.setCardToken(saved.getCardToken());
            params.setUserCredentials(payment.getUserCredential());
        } else {
            CardOption card = (CardOption) option;
            params.setCardNumber(card.getCardNumber());
            params.setNameOnCard(card.getNameOnCard());
            // The month is padded to two digits: 3 becomes "03", and 11 stays "11".
            params.setExpiryMonth((card.getExpiryMonth() < 10 ? "0" : "") + card.getExpiryMonth());
            params.setExpiryYear("" + card.getExpiryYear());
            params.setCvv(card.getCvv());
            if (card.getPaymentType() == PaymentType.EMI)  // an EMI card, in instalments of the tenure chosen
                params.setBankCode(String.valueOf(((java.util.Map<?, ?>) card.getOtherParams()).get("bankCode")));
        }
        LoginData login = mLoginDataResponse.getData();
        // Captured here so that the hash thread below does not touch the activity's fields.
        String imei = ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences), serialNo = ApiUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);
        PayU3DS2Config config = new PayU3DS2Config();
        config.setFallbackAllowed(true);  // a card not on 3DS2 is paid with the bank's OTP
        // This is the 3DS2 UI's own initializer, which is separate from the checkout's
        // SdkUiInitializer used above.
        com.payu.threedsui.SdkUiInitializer.INSTANCE.setApiLayer(new ApiLayer(this, config, params));
        // The screen hands its result back (onActivityResult); the callback only signs.
        com.payu.threedsui.SdkUiInitializer.INSTANCE.setCallback(new PayU3DS2PaymentCallback() {
            @Override public void onPaymentSuccess(Object response) { }
            @Override public void onPaymentFailure(Object response) { }
            @Override public void onPaymentCancel(boolean isTxnInitiated) { }
            @Override public void onError(int errorCode, String errorMessage) { }

            @Override
            public void generateHash(HashMap<String, String> map, PayUHashGeneratedListener listener) {
                // serverHash blocks, so it runs on a new thread, while the listener is called back
                // on the main looper. A refused hash hands over an empty map; a signed one is
                // stored under the request's hashName.
                Handler main = new Handler(Looper.getMainLooper());
                new Thread(() -> {
                    String hash = serverHash(map, login, imei, serialNo);
                    HashMap<String, String> hashes = new HashMap<>();
                    if (hash != null) hashes.put(map.get("hashName"), hash);
                    main.post(() -> listener.onHashGenerated(hashes));
                }).start();
            }
        });
        // The result comes back under PAYMENT_GATEWAY_CARD_3DS2, which onActivityResult reads the
        // same way as a checkout result.
        startActivityForResult(new Intent(this, ThreeDSActivity.class), PAYMENT_GATEWAY_CARD_3DS2);
    }

    /** The gateway's answer (JSON, or its "result"): its status, and the amount and payment id; other text as it is. */
    private static String[] gatewayAnswer(String status, String response) {
        // For example, {"result":{"status":"success","amount":"10.00","mihpayid":"7"}} gives
        // ["success", "Amount 10.00\nPayment id 7"]. Missing keys show as empty text.
        try {
            JSONObject json = new JSONObject(response);
            if (json.optJSONObject("result") != null) json = json.getJSONObject("result");
            return new String[]{json.optString("status", status),
                    "Amount " + json.optString("amount") + "\nPayment id " + json.optString("mihpayid")};
        } catch (JSONException | NullPointerException e) {
            // Text that is not JSON, or a null response, is shown unchanged under the status the
            // screen gave.
            return new String[]{status, response};
        }
    }

    @Override
    public void onPackageUpgradeClick(boolean isFromAdditionalService, int serviceId) {
        // The service id and flag are not used; every upgrade tap shows the same toast.
        Toast.makeText(this, "Please contact your upline to upgrade your package", Toast.LENGTH_LONG).show();
    }

    /** Shows the status and message that a service screen hands back. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that returns without extras, as after Back, shows no dialog at all.
        if (data == null || data.getExtras() == null) return;
        Bundle extras = data.getExtras();
        // These are the defaults for any screen not handled below: the "status" extra, or Success
        // or Failed from the result code, and "message", else "response".
        String status = extras.get("status") == null ? (resultCode == RESULT_OK ? "Success" : "Failed") : "" + extras.get("status");
        Object message = extras.get("message") != null ? extras.get("message") : extras.get("response");
        // Each SDK names its status and message in its own way.
        if (requestCode == SERVICE_AEPS) {
            // The AEPS status falls back to the default status when TxnStatus is missing.
            status = extras.getString("TxnStatus", status);
            // The balance enquiries and the mini statement hand back the bank's message only.
            message = extras.get("Message") != null ? extras.get("Message") : extras.get("bankMessage");
        } else if (requestCode == SERVICE_MICRO_ATM) {
            // Only the string "true" counts as success. A missing or Boolean extra gives Failed.
            status = "true".equals(extras.getString("status")) ? "Success" : "Failed";
        } else if (requestCode == SERVICE_MINI_ATM) {
            // A missing ERROR_CODE reads as -1, so only an explicit 0 is reported as success.
            status = extras.getInt("ERROR_CODE", -1) == 0 ? "Success" : "Failed";
            message = extras.get("ERROR_MSG");
        } else if (requestCode == SERVICE_PAYMENT_GATEWAY || requestCode == PAYMENT_GATEWAY_CARD_3DS2) {
            PaymentOption option = SdkUiInitializer.INSTANCE.getSelectedPaymentOption();
            // A checkout that returns OK without a status, with a card selected, has not paid yet.
            // It is routed to 3DS2 with no dialog, and the real outcome arrives later.
            if (requestCode == SERVICE_PAYMENT_GATEWAY && resultCode == RESULT_OK && !extras.containsKey(CheckoutActivity.EXTRA_STATUS)
                    && (option instanceof CardOption || option instanceof SavedCardOption)) {
                // A card, entered or saved, is yet to be paid: through 3-D Secure 2 (or OTP assist).
                payByCard3DS2(option);
                return;
            }
            // A status from either screen is parsed by gatewayAnswer. Without one, the screen's
            // error extra becomes the message.
            if (extras.containsKey(CheckoutActivity.EXTRA_STATUS)) {
                String[] answer = gatewayAnswer(extras.getString(CheckoutActivity.EXTRA_STATUS), extras.getString(CheckoutActivity.EXTRA_RESPONSE));
                status = answer[0];
                message = answer[1];
            } else {
                message = extras.get(CheckoutActivity.EXTRA_ERROR);
            }
        } else if (requestCode == SERVICE_CMS) {
            // A missing TRANS_STATUS reads as false, so it is reported as Failed.
            status = extras.getBoolean("TRANS_STATUS") ? "Success" : "Failed";
            // The transaction id is appended on its own line only when the SDK returns one.
            message = extras.get("MESSAGE") + (extras.get("TXN_ID") == null ? "" : "\nTxn " + extras.get("TXN_ID"));
        }
        // A null message shows an empty body, so the dialog always has at least the status as its
        // title.
        new AlertDialog.Builder(this)
                .setTitle(status)
                .setMessage(message == null ? "" : "" + message)
                .setPositiveButton("OK", null)
                .show();
    }
}
