/*
 * Each shop and wallet call builds its request lazily inside enqueue, which sends it with Retrofit
 * and dismisses the loader. enqueue shows a dialog for every failure and passes only status-1
 * bodies to the caller. Balancecheck and OperatorList also save their result as JSON in
 * AppPreferences for the matching get…Response reader. Callers supply the login from
 * getLoginResponse and the ids from getDeviceId and getSerialNumber.
 */
package com.melvevia.cheeknatelecom.ApiHits;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.melvevia.cheeknatelecom.Api.Request.BasicRequest;
import com.melvevia.cheeknatelecom.Api.Request.ShoppingFilterRequest;
import com.melvevia.cheeknatelecom.Api.Request.ShoppingRequest;
import com.melvevia.cheeknatelecom.Api.Request.PincodeRequest;
import com.melvevia.cheeknatelecom.Api.Response.BalanceResponse;
import com.melvevia.cheeknatelecom.Api.Response.BasicResponse;
import com.melvevia.cheeknatelecom.Api.Response.OperatorListResponse;
import com.melvevia.cheeknatelecom.Util.EKYCStepsDialog;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.Api.Response.ProductDescriptionResponse;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Util.AppPreferences;
import com.melvevia.cheeknatelecom.Util.CustomLoader;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.function.Supplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared helpers of the host screens: the stored login and device identity, and the dialogs that
 * report an answer of the server.
 */
public enum ApiUtilMethods {
    /**
     * A single-element enum, so INSTANCE is the one shared helper; it keeps no state of its own.
     */
    INSTANCE;

    /** The answer of a call: the body on status 1; onError(1) when the server was not reached, else onError(0). */
    public interface ApiResponseCallBack {
        /**
         * Runs on the main thread, because ApiClient posts callbacks there. object is the parsed
         * body of the call's reply type; the caller casts it.
         */
        void onSucess(Object object);

        /**
         * enqueue has already shown the dialog before this runs, so a caller only resets its own
         * state.
         */
        void onError(int error);
    }

    /** The answer of a call whose failures are only shown. */
    public interface ApiCallBack {
        void onSucess(Object object);
    }

    /**
     * Adapts an ApiCallBack for enqueue. Success is forwarded; onError does nothing because
     * enqueue has already shown the failure.
     */
    private ApiResponseCallBack onSuccessOnly(ApiCallBack callBack) {
        return new ApiResponseCallBack() {
            @Override
            public void onSucess(Object object) {
                callBack.onSucess(object);
            }

            @Override
            public void onError(int error) {
            }
        };
    }

    public AppPreferences getAppPreferences(Context context) {
        return new AppPreferences(context);
    }

    /** The LoginResponse stored at login under ApplicationConstant.LoginPref, or null. */
    public LoginResponse getLoginResponse(AppPreferences appPreferences) {
        // If nothing is stored and the read gives null, Gson returns null. Every request built
        // from that login then throws inside enqueue's supplier and is dropped.
        return new Gson().fromJson(appPreferences.getString(ApplicationConstant.INSTANCE.LoginPref), LoginResponse.class);
    }

    /**
     * Sent as the imei field of each request that basicRequest builds.
     */
    public String getDeviceId(AppPreferences appPreferences) {
        return appPreferences.getString(ApplicationConstant.INSTANCE.DeviceIdPref);
    }

    /**
     * Sent as serialNo in each request.
     */
    public String getSerialNumber(AppPreferences appPreferences) {
        return appPreferences.getString(ApplicationConstant.INSTANCE.DeviceSerialNumberPref);
    }

    /**
     * Returns false when the service is missing or there is no active network; true only for a
     * network that reports itself connected.
     */
    public boolean isNetworkAvialable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * These wrappers differ only in title and text. All of them end in showDialog with one OK
     * button.
     */
    public void Error(Context context, String message) {
        ErrorWithTitle(context, "Error", message);
    }

    public void ErrorWithTitle(Context context, String title, String message) {
        showDialog(context, title, message);
    }

    public void Successful(Context context, String message) {
        showDialog(context, "Success", message);
    }

    public void Processing(Context context, String message) {
        showDialog(context, "Processing", message);
    }

    /**
     * Also shown by apiFailureError when the host name can't be resolved.
     */
    public void NetworkError(Context context) {
        showDialog(context, "Network Error", "No internet connection, please try again.");
    }

    /**
     * enqueue shows this instead of the server's msg when a reply that isn't status 1 has
     * isVersionValid false.
     */
    public void versionDialog(Context context) {
        showDialog(context, "Update", "A new version of the app is available, please update it to go on.");
    }

    /** An HTTP error status from the server. */
    public void apiErrorHandle(Context context, int code, String message) {
        // Example: code 500 with status text Internal Server Error shows "Server error 500:
        // Internal Server Error".
        Error(context, "Server error " + code + ": " + message);
    }

    /** A call that never got an answer. */
    public void apiFailureError(Context context, Throwable t) {
        // Checked in order: host name not resolved, then a connect or read timeout, then any other
        // failure, such as a body that can't be parsed.
        if (t instanceof UnknownHostException) {
            NetworkError(context);
        } else if (t instanceof SocketTimeoutException) {
            ErrorWithTitle(context, "TIME OUT ERROR", "" + t.getMessage());
        } else {
            ErrorWithTitle(context, "FATAL ERROR", "" + t.getMessage());
        }
    }

    /**
     * Needs a context that can host a dialog window, which is why the calls take an Activity. A
     * null listener lets OK just dismiss.
     */
    private void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /** Glide options for remote images: a placeholder while loading and on failure. */
    public RequestOptions getRequestOption_With_Placeholder() {
        // One drawable serves both loading and error, so a failed image looks the same as one
        // still loading.
        return new RequestOptions().placeholder(R.drawable.ic_image_placeholder).error(R.drawable.ic_image_placeholder);
    }

    /**
     * Creates a new proxy each time from the cached Retrofit, so a changed base URL applies to the
     * next call.
     */
    private EndPointInterface api() {
        return ApiClient.getClient().create(EndPointInterface.class);
    }

    /**
     * Throws NullPointerException if login or its data is null, which is why callers build
     * requests inside enqueue's supplier. The argument order must match BasicRequest's
     * constructor; regKey and version are fixed here.
     */
    private BasicRequest basicRequest(LoginResponse login, String deviceId, String deviceSerialNum) {
        return new BasicRequest(login.getData().getUserID(), login.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID,
                deviceId, "", "1.6", deviceSerialNum, login.getData().getSessionID(), login.getData().getSession());
    }

    /**
     * Same values as basicRequest, but as a ShoppingRequest whose optional fields start null for
     * the caller to set.
     */
    private ShoppingRequest shoppingRequest(LoginResponse login, String deviceId, String deviceSerialNum) {
        return new ShoppingRequest(login.getData().getUserID(), login.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID,
                deviceId, "", "1.6", deviceSerialNum, login.getData().getSessionID(), login.getData().getSession());
    }

    /**
     * Runs a call: status 1 hands the body on, any other answer is shown and reported as onError. A
     * call that can't be made (no login data yet) is dropped.
     */
    private <T> void enqueue(final Activity context, Supplier<Call<T>> request, final CustomLoader loader, final ApiResponseCallBack callBack) {
        Call<T> call;
        try {
            // Building the call can throw, for example on a missing login. The call is then
            // dropped once the loader closes, and callBack gets neither onSucess nor onError.
            call = request.get();
        } catch (Exception e) {
            e.printStackTrace();
            if (loader != null && loader.isShowing()) loader.dismiss();
            return;
        }
        // ApiClient posts these callbacks to the main thread, so the dialogs and loader changes
        // below run on the UI thread.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // The loader closes first on every path, so no early return below can leave it
                // showing.
                if (loader != null && loader.isShowing()) loader.dismiss();
                T body = response.body();
                // A non-2xx code, or a 2xx with no body such as 204, is reported with its code and
                // status text, then onError(0).
                if (!response.isSuccessful() || body == null) {
                    apiErrorHandle(context, response.code(), response.message());
                    callBack.onError(0);
                    return;
                }
                int status;
                String msg;
                boolean versionValid;
                // ProductDescriptionResponse is read through its own getters, and every other body
                // is cast to BasicResponse. So a reply type that doesn't extend BasicResponse,
                // such as LoginResponse or ShoppingMenuResponse, can't be run through here.
                if (body instanceof ProductDescriptionResponse) {
                    ProductDescriptionResponse r = (ProductDescriptionResponse) body;
                    status = r.getStatuscode();
                    msg = r.getMsg();
                    versionValid = r.isVersionValid();
                } else {
                    BasicResponse r = (BasicResponse) body;
                    status = r.getStatuscode();
                    msg = r.getMsg();
                    versionValid = r.isVersionValid();
                }
                // Only status 1 is success. Example: statuscode 2 with isVersionValid true shows
                // msg in an Error dialog; with isVersionValid false, the update dialog is shown
                // instead.
                if (status == 1) {
                    callBack.onSucess(body);
                } else {
                    if (!versionValid) versionDialog(context);
                    else Error(context, "" + msg);
                    callBack.onError(0);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // onError(1) tells no reply at all apart from a server refusal, which is
                // onError(0).
                if (loader != null && loader.isShowing()) loader.dismiss();
                apiFailureError(context, t);
                callBack.onError(1);
            }
        });
    }

    /**
     * All three ids are boxed into the request and so always sent, even as 0. keyWord and filters
     * are left out when null.
     */
    public void getProductList(Activity context, int CID, int SID, int S2ID, String keyWord, ArrayList<String> filters, CustomLoader loader,
                               LoginResponse login, String deviceId, String deviceSerialNum, ApiResponseCallBack callBack) {
        enqueue(context, () -> {
            ShoppingRequest request = shoppingRequest(login, deviceId, deviceSerialNum);
            request.CID = CID;
            request.SID = SID;
            request.S2ID = S2ID;
            request.keyWord = keyWord;
            request.filters = filters;
            return api().GetProducts(request);
        }, loader, callBack);
    }

    public void getTrendingProductList(Activity context, CustomLoader loader, LoginResponse login, String deviceId, String deviceSerialNum, ApiResponseCallBack callBack) {
        enqueue(context, () -> api().GetTrendingProducts(basicRequest(login, deviceId, deviceSerialNum)), loader, callBack);
    }

    public void getNewArrivalProductList(Activity context, CustomLoader loader, LoginResponse login, String deviceId, String deviceSerialNum, ApiResponseCallBack callBack) {
        enqueue(context, () -> api().GetNewArrivalProducts(basicRequest(login, deviceId, deviceSerialNum)), loader, callBack);
    }

    public void getCartDetails(Activity context, CustomLoader loader, LoginResponse login, String deviceId, String deviceSerialNum, ApiResponseCallBack callBack) {
        enqueue(context, () -> api().GetCartDetail(basicRequest(login, deviceId, deviceSerialNum)), loader, callBack);
    }

    public void getProductDescription(Activity context, int productID, int productDetailID, CustomLoader loader, LoginResponse login,
                                      String deviceId, String deviceSerialNum, ApiResponseCallBack callBack) {
        // The same call with filters null, which Gson leaves out of the body.
        getProductDescriptionOnChnageFilter(context, productID, productDetailID, null, loader, login, deviceId, deviceSerialNum, callBack);
    }

    /** The variant of the product that matches the filter options chosen ("filterID_optionID"). */
    public void getProductDescriptionOnChnageFilter(Activity context, int productID, int productDetailID, ArrayList<String> filters, CustomLoader loader,
                                                    LoginResponse login, String deviceId, String deviceSerialNum, ApiResponseCallBack callBack) {
        // Filter strings are sent as given. Example: option 7 of filter 3 is "3_7".
        enqueue(context, () -> {
            ShoppingRequest request = shoppingRequest(login, deviceId, deviceSerialNum);
            request.productID = productID;
            request.productDetailID = productDetailID;
            request.filters = filters;
            return api().GetProductDescription(request);
        }, loader, callBack);
    }

    /**
     * quantity, productID and productDetailID are all sent. On success, the BasicResponse body's
     * getTotalItem gives the cart's new count.
     */
    public void addToCart(Activity context, int quantity, int productID, int productDetailID, CustomLoader loader, LoginResponse login,
                          String deviceId, String deviceSerialNum, ApiResponseCallBack callBack) {
        enqueue(context, () -> {
            ShoppingRequest request = shoppingRequest(login, deviceId, deviceSerialNum);
            request.quantity = quantity;
            request.productID = productID;
            request.productDetailID = productDetailID;
            return api().AddToCart(request);
        }, loader, callBack);
    }

    /**
     * Unlike the other calls, takes deviceId and deviceSerialNum before login, and the ids as
     * strings. It builds a ShoppingFilterRequest directly with the same session values as
     * basicRequest.
     */
    public void GetAllFiltersList(Activity context, String CID, String SID, String S2ID, CustomLoader loader, String deviceId, String deviceSerialNum,
                                  LoginResponse login, ApiResponseCallBack callBack) {
        enqueue(context, () -> {
            ShoppingFilterRequest request = new ShoppingFilterRequest(CID, SID, S2ID, login.getData().getUserID(), login.getData().getLoginTypeID(),
                    ApplicationConstant.INSTANCE.APP_ID, deviceId, "", "1.6", deviceSerialNum, login.getData().getSessionID(), login.getData().getSession());
            return api().GetAllFilters(request);
        }, loader, callBack);
    }

    /** Orders the cart's contents to the agent's address and empties the cart. */
    public void placeOrder(Activity context, CustomLoader loader, LoginResponse login, String deviceId, String deviceSerialNum, ApiResponseCallBack callBack) {
        // Sends the session fields alone; the request carries nothing about the cart.
        enqueue(context, () -> api().PlaceOrder(basicRequest(login, deviceId, deviceSerialNum)), loader, callBack);
    }

    public void getOrderList(Activity context, CustomLoader loader, LoginResponse login, String deviceId, String deviceSerialNum, ApiResponseCallBack callBack) {
        enqueue(context, () -> api().GetOrderList(basicRequest(login, deviceId, deviceSerialNum)), loader, callBack);
    }

    public void getAddressList(Activity context, CustomLoader loader, LoginResponse login, String deviceId, String deviceSerialNum, ApiResponseCallBack callBack) {
        enqueue(context, () -> api().GetAddressList(basicRequest(login, deviceId, deviceSerialNum)), loader, callBack);
    }

    /** The balances stored by the last Balancecheck, or null. */
    public BalanceResponse getBalanceResponse(AppPreferences appPreferences) {
        // Reads the JSON that Balancecheck wrote under balancePref. Gson maps bBalanceData back
        // through the same field name.
        return new Gson().fromJson(appPreferences.getString(ApplicationConstant.INSTANCE.balancePref), BalanceResponse.class);
    }

    /** Fetches and stores the agent's balances; when EKYC is forced, its state is fetched too. */
    public void Balancecheck(Activity context, CustomLoader loader, LoginResponse login, String deviceId, String deviceSerialNum,
                             AppPreferences appPreferences, EKYCStepsDialog ekycStepsDialog, ApiCallBack callBack) {
        // The balance is stored before callBack runs, so a getBalanceResponse call inside callBack
        // already sees the new value. Failures are only shown.
        enqueue(context, () -> api().Balancecheck(basicRequest(login, deviceId, deviceSerialNum)), loader, onSuccessOnly(object -> {
            BalanceResponse balance = (BalanceResponse) object;
            appPreferences.set(ApplicationConstant.INSTANCE.balancePref, new Gson().toJson(balance));
            // Skipped when no dialog is passed, even if EKYC is forced.
            if (balance.isEKYCForced() && ekycStepsDialog != null) {
                ekycStepsDialog.GetKycDetails(null);
            }
            callBack.onSucess(balance);
        }));
    }

    /** The operators stored by the last OperatorList, or null. */
    public OperatorListResponse getOperatorListResponse(AppPreferences appPreferences) {
        // Reads what OperatorList stored. That JSON was written from the reply object itself, so
        // it maps back field by field.
        return new Gson().fromJson(appPreferences.getString(ApplicationConstant.INSTANCE.operatorListPref), OperatorListResponse.class);
    }

    public void OperatorList(Activity context, CustomLoader loader, String deviceId, String deviceSerialNum, AppPreferences appPreferences,
                             LoginResponse login, ApiCallBack callBack) {
        // On success the body is saved under operatorListPref before callBack runs. A failure
        // writes nothing, so the list saved earlier stays in place.
        enqueue(context, () -> api().GetOperators(basicRequest(login, deviceId, deviceSerialNum)), loader, onSuccessOnly(object -> {
            appPreferences.set(ApplicationConstant.INSTANCE.operatorListPref, new Gson().toJson(object));
            callBack.onSucess(object);
        }));
    }

    public void PincodeArea(Activity context, String pincode, CustomLoader loader, LoginResponse login, String deviceId, String deviceSerialNum,
                            ApiCallBack callBack) {
        // Builds a PincodeRequest with the pincode first and the session values taken from login
        // as basicRequest does. Failures are only shown.
        enqueue(context, () -> api().GetPincodeArea(new PincodeRequest(pincode, login.getData().getUserID(), login.getData().getLoginTypeID(),
                ApplicationConstant.INSTANCE.APP_ID, deviceId, "", "1.6", deviceSerialNum, login.getData().getSessionID(),
                login.getData().getSession())), loader, onSuccessOnly(callBack));
    }
}
