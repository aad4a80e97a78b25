package com.melvevia.cheeknatelecom.ApiHits;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.Util.AppPreferences;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Shared helpers of the host screens: the stored login and device identity, and the dialogs that
 * report an answer of the server.
 */
public enum ApiUtilMethods {
    INSTANCE;

    public AppPreferences getAppPreferences(Context context) {
        return new AppPreferences(context);
    }

    /** The LoginResponse stored at login under ApplicationConstant.LoginPref, or null. */
    public LoginResponse getLoginResponse(AppPreferences appPreferences) {
        return new Gson().fromJson(appPreferences.getString(ApplicationConstant.INSTANCE.LoginPref), LoginResponse.class);
    }

    public String getDeviceId(AppPreferences appPreferences) {
        return appPreferences.getString(ApplicationConstant.INSTANCE.DeviceIdPref);
    }

    public String getSerialNumber(AppPreferences appPreferences) {
        return appPreferences.getString(ApplicationConstant.INSTANCE.DeviceSerialNumberPref);
    }

    public boolean isNetworkAvialable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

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

    public void NetworkError(Context context) {
        showDialog(context, "Network Error", "No internet connection, please try again.");
    }

    public void versionDialog(Context context) {
        showDialog(context, "Update", "A new version of the app is available, please update it to go on.");
    }

    /** An HTTP error status from the server. */
    public void apiErrorHandle(Context context, int code, String message) {
        Error(context, "Server error " + code + ": " + message);
    }

    /** A call that never got an answer. */
    public void apiFailureError(Context context, Throwable t) {
        if (t instanceof UnknownHostException) {
            NetworkError(context);
        } else if (t instanceof SocketTimeoutException) {
            ErrorWithTitle(context, "TIME OUT ERROR", "" + t.getMessage());
        } else {
            ErrorWithTitle(context, "FATAL ERROR", "" + t.getMessage());
        }
    }

    private void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
