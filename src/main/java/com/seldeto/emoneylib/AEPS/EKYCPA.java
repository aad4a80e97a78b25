/*
 * Reads the outlet details from the launching intent, shows a loader and sends one status request.
 * Whichever callback fires, success or failure, ends in show, which hides the loader and writes
 * the text to the single status view.
 */
package com.seldeto.emoneylib.AEPS;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.seldeto.emoneylib.Object.SD;
import com.seldeto.emoneylib.Object.SDKDReq;
import com.seldeto.emoneylib.Object.SDKDRes;
import com.seldeto.emoneylib.R;
import com.seldeto.emoneylib.Utils.LoaderDialog;
import com.seldeto.emoneylib.Utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The outlet's e-KYC: asks EP (SDK/Check2faStatus) for the outlet's KYC status and shows it. */
public class EKYCPA extends AppCompatActivity {
    private TextView statusTv;
    private AlertDialog loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ekycpa);
        setTitle(R.string.ekyc_title);
        statusTv = findViewById(R.id.tv_ekyc_status);
        // Reads the extra named SDKDetail. A missing extra gives null, and the screen stops before
        // any request.
        SD sdkDetail = (SD) getIntent().getSerializableExtra("SDKDetail");
        if (sdkDetail == null) {
            statusTv.setText("SDK details not available");
            return;
        }
        // The loader is created only on this path, so show must run only after a request has been
        // sent.
        loader = LoaderDialog.INSTANCE.getLoader(this);
        loader.show();
        Utility.INSTANCE.getEndPoint().check2faStatus(new SDKDReq(sdkDetail.getApiOutletID(), sdkDetail.getApiPartnerID()))
                .enqueue(new Callback<SDKDRes>() {
                    @Override
                    public void onResponse(Call<SDKDRes> call, Response<SDKDRes> response) {
                        // A reply counts only with a 2xx code and a body. Otherwise the HTTP code
                        // is shown, for example "Server answered 500".
                        runOnUiThread(() -> show(response.isSuccessful() && response.body() != null
                                ? response.body().getMsg() : "Server answered " + response.code()));
                    }

                    @Override
                    public void onFailure(Call<SDKDRes> call, Throwable t) {
                        // Network and conversion failures land here, and the concatenation hands
                        // setText a string even when the throwable has no message.
                        runOnUiThread(() -> show("" + t.getMessage()));
                    }
                });
    }

    private void show(String message) {
        // Checking isShowing first avoids dismissing a loader that is already closed.
        if (loader.isShowing()) loader.dismiss();
        statusTv.setText(message);
    }
}
