package com.seldeto.emoneylib.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AlertDialog;

import com.seldeto.emoneylib.Network.EP;
import com.seldeto.emoneylib.Object.IMBReq;
import com.seldeto.emoneylib.Object.IMiniBRes;
import com.seldeto.emoneylib.Object.UMBSReq;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared state and calls of the mini ATM: the device id and last location, the EP client, and the
 * result that ends MAA (ERROR_CODE, ERROR_MSG).
 */
public enum Utility {
    INSTANCE;

    // The host app's placeholder domain; the system property seldeto.baseUrl sets the real one.
    private static final String BASE_URL = "https://company.example/";

    public String deviceId;
    public double latitude;
    public double longitude;

    public interface ApiResponseCallBack {
        void onSucess(Object object);
    }

    public EP getEndPoint() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("seldeto.baseUrl", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(EP.class);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = telephonyManager.getDeviceId();
        } catch (Exception ignored) {
            // no READ_PHONE_STATE, or the platform keeps the IMEI to itself
        }
        if (!isValidString(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    public boolean isValidString(String value) {
        return value != null && !value.trim().isEmpty() && !value.equalsIgnoreCase("null");
    }

    /**
     * Ends the activity with ERROR_CODE and ERROR_MSG ("title - message"). With isErrorOutside the
     * host shows the error; otherwise it is shown here first and the activity ends on OK.
     */
    public void setResultData(Activity activity, boolean status, String title, String message, int errorCode, boolean isErrorOutside) {
        Intent intent = new Intent();
        intent.putExtra("ERROR_CODE", errorCode);
        intent.putExtra("ERROR_MSG", title + " - " + message);
        if (status || isErrorOutside) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                })
                .show();
    }

    public void InitiateMiniBank(Activity activity, int userId, String pin, int outletId, int partnerId, String spKey,
                                 String sdkType, String amount, AlertDialog loader, boolean isErrorOutside,
                                 ApiResponseCallBack callBack) {
        IMBReq request = new IMBReq(userId, pin, outletId, partnerId, spKey, sdkType, amount, latitude, longitude, deviceId);
        enqueue(activity, getEndPoint().InitiateMiniBank(request), loader, isErrorOutside, callBack);
    }

    public void UpdateMiniBankStatus(Activity activity, String cardNumber, String bankName, AlertDialog loader,
                                     String vendorId, int apiStatus, String remark, int outletId, String tid,
                                     boolean isErrorOutside, ApiResponseCallBack callBack) {
        UMBSReq request = new UMBSReq(outletId, tid, vendorId, apiStatus, remark, cardNumber, bankName, deviceId);
        enqueue(activity, getEndPoint().UpdateMiniBankStatus(request), loader, isErrorOutside, callBack);
    }

    // Answers on the main thread; a failed call ends the activity with error 202.
    private void enqueue(Activity activity, Call<IMiniBRes> call, AlertDialog loader, boolean isErrorOutside,
                         ApiResponseCallBack callBack) {
        call.enqueue(new Callback<IMiniBRes>() {
            @Override
            public void onResponse(Call<IMiniBRes> call, Response<IMiniBRes> response) {
                activity.runOnUiThread(() -> {
                    if (loader != null && loader.isShowing()) loader.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        callBack.onSucess(response.body());
                    } else {
                        setResultData(activity, false, "Api Error", "Server answered " + response.code(), 202, isErrorOutside);
                    }
                });
            }

            @Override
            public void onFailure(Call<IMiniBRes> call, Throwable t) {
                activity.runOnUiThread(() -> {
                    if (loader != null && loader.isShowing()) loader.dismiss();
                    setResultData(activity, false, "Api Error", "" + t.getMessage(), 202, isErrorOutside);
                });
            }
        });
    }
}
