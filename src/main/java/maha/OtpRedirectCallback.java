/*
 * Retrofit callback that, once the server answers HTTP 200, moves from the dashboard to
 * OtpTestingActivity in "BcOtp" mode and then finishes the dashboard. It carries over the stored
 * activity name, bcId, phone number and onlyKyc flag. The response body is never read; only the
 * status code decides the path. Failures show a snackbar on the dashboard's root layout, and the
 * progress dialog is dismissed on both the failure and the response paths.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;

import java.util.ArrayList;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.aeps.OtpTestingActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpRedirectCallback implements Callback<ArrayList<ApiResponse>> {
    public final DashboardActivity activity;
    public final String activityName;
    public final String bcId;
    public final String phoneNumber;
    public final boolean onlyKyc;
    public final Dialog dialog;


    public OtpRedirectCallback(DashboardActivity activity,
                               String activityName, String bcId, String phoneNumber,
                               boolean onlyKyc, Dialog dialog) {
        this.activity = activity;
        this.activityName = activityName;
        this.bcId = bcId;
        this.phoneNumber = phoneNumber;
        this.onlyKyc = onlyKyc;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<ArrayList<ApiResponse>> call, Throwable t) {
        dialog.dismiss();
        new MessageHelper().showMessage(DashboardActivity.getRootLayout(activity),
                "Connection Problem.Please try again later.",
                AepsConstants.SNACK_BAR_COLOR);
    }

    @Override
    public void onResponse(Call<ArrayList<ApiResponse>> call, Response<ArrayList<ApiResponse>> response) {
        if (response.code() == 200) {
            try {
                Intent intent = new Intent(DashboardActivity.getActivityContext(activity),
                        OtpTestingActivity.class);
                 intent.putExtra("Activity", "BcOtp");
                intent.putExtra("ActivityName", activityName);
                intent.putExtra("BcId", bcId);
                intent.putExtra("PhoneNumber", phoneNumber);
                 // onlyKyc goes in as a boolean extra, so the receiver must read it with
                 // getBooleanExtra, unlike the string extras above.
                 intent.putExtra("onlyKyc", onlyKyc);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                activity.startActivity(intent);
                activity.finish();
                new MessageHelper().showSuccess(activity);
            } catch (Exception e) {
                new MessageHelper().showMessage(DashboardActivity.getRootLayout(activity),
                        "Something went wrong.Please try again later.",
                        AepsConstants.SNACK_BAR_COLOR);
            }
        } else {
            new MessageHelper().showMessage(DashboardActivity.getRootLayout(activity),
                    "Server Error.Please try again later",
                    AepsConstants.SNACK_BAR_COLOR);
        }
        // Dismissed after the branches rather than first, so the dialog stays visible while the
        // next screen starts; it runs after the success, catch and non-200 branches alike.
        dialog.dismiss();
    }
}
