/*
 * Gates the app on a stored login flag. When the flag is set, the dashboard opens at once;
 * otherwise the form is shown and the device's Android id and serial are stored for later
 * requests. A click checks both fields and posts them with the app id and device values. On status
 * code 1 with data, it stores the response as JSON and sets the flag before moving on. Other
 * screens read that stored JSON back as the agent's session. Server errors, old-version replies
 * and network failures go to the shared ApiUtilMethods handlers.
 */
package com.melvevia.cheeknatelecom.Authentication;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.melvevia.cheeknatelecom.Api.Request.LoginRequest;
import com.melvevia.cheeknatelecom.Api.Response.LoginResponse;
import com.melvevia.cheeknatelecom.ApiHits.ApiClient;
import com.melvevia.cheeknatelecom.ApiHits.ApiUtilMethods;
import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;
import com.melvevia.cheeknatelecom.ApiHits.EndPointInterface;
import com.melvevia.cheeknatelecom.Dashboard.Activity.DashboardActivity;
import com.melvevia.cheeknatelecom.R;
import com.melvevia.cheeknatelecom.Util.AppPreferences;
import com.melvevia.cheeknatelecom.Util.CustomLoader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: posts the agent's credentials to the app's server, stores the LoginResponse under
 * ApplicationConstant's keys for every host screen, and opens the dashboard.
 */
public class LoginActivity extends AppCompatActivity {
    private AppPreferences mAppPreferences;
    private EditText userIdEt, passwordEt;
    private CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppPreferences = ApiUtilMethods.INSTANCE.getAppPreferences(this);
        // Returning before setContentView means no form or loader is built for a stored login, and
        // login() is never reachable on that path.
        if (mAppPreferences.getBoolean(ApplicationConstant.INSTANCE.IsLoginPref)) {
            openDashboard();
            return;
        }
        setContentView(R.layout.activity_login);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        userIdEt = findViewById(R.id.userIdEt);
        passwordEt = findViewById(R.id.passwordEt);
        findViewById(R.id.loginBtn).setOnClickListener(v -> login());
        // These values are stored each time the form opens. getDeviceId and getSerialNumber read
        // them back for every request. The string concatenation stores a null id as the text
        // "null".
        mAppPreferences.set(ApplicationConstant.INSTANCE.DeviceIdPref,
                "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        mAppPreferences.set(ApplicationConstant.INSTANCE.DeviceSerialNumberPref, Build.SERIAL);
    }

    private void login() {
        // Only the user id is trimmed, so leading or trailing spaces in a password are sent as
        // typed.
        String userId = userIdEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        if (userId.isEmpty()) {
            userIdEt.setError(getString(R.string.err_empty_field));
            return;
        }
        if (password.isEmpty()) {
            passwordEt.setError(getString(R.string.err_empty_field));
            return;
        }
        // The loader is dismissed in both callbacks, so every outcome ends with it hidden.
        loader.show();
        LoginRequest request = new LoginRequest(userId, password, ApplicationConstant.INSTANCE.APP_ID,
                ApiUtilMethods.INSTANCE.getDeviceId(mAppPreferences), "1.6",
                ApiUtilMethods.INSTANCE.getSerialNumber(mAppPreferences));
        // Retrofit on Android delivers enqueue callbacks on the main thread, so the dialogs and
        // startActivity below run on the UI thread.
        ApiClient.getClient().create(EndPointInterface.class).secureLogin(request).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                loader.dismiss();
                LoginResponse loginResponse = response.body();
                // For a non-2xx reply the body is null, so only the HTTP code and message are
                // reported.
                if (!response.isSuccessful()) {
                    ApiUtilMethods.INSTANCE.apiErrorHandle(LoginActivity.this, response.code(), response.message());
                } else if (loginResponse != null && loginResponse.getStatuscode() == 1 && loginResponse.getData() != null) {
                    Gson gson = new Gson();
                    mAppPreferences.set(ApplicationConstant.INSTANCE.LoginPref, gson.toJson(loginResponse));
                    mAppPreferences.set(ApplicationConstant.INSTANCE.UserDetailPref, gson.toJson(loginResponse.getData()));
                    // The flag is set after both JSON values are stored, so a later launch that
                    // sees it also finds the session.
                    mAppPreferences.set(ApplicationConstant.INSTANCE.IsLoginPref, true);
                    openDashboard();
                } else if (loginResponse != null && !loginResponse.isVersionValid()) {
                    ApiUtilMethods.INSTANCE.versionDialog(LoginActivity.this);
                } else {
                    ApiUtilMethods.INSTANCE.Error(LoginActivity.this,
                            loginResponse == null ? getString(R.string.some_thing_error) : "" + loginResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                loader.dismiss();
                ApiUtilMethods.INSTANCE.apiFailureError(LoginActivity.this, t);
            }
        });
    }

    private void openDashboard() {
        // finish() removes the login screen, so Back from the dashboard leaves the app instead of
        // returning here.
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }
}
