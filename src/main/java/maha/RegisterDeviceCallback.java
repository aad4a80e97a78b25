/*
 * Handles the reply to the dashboard's device-registration request. Any 200 reply opens
 * OtpTestingActivity in "RegisterDeviceOtp" mode, passing the BC id and phone read back from
 * SessionData, and then finishes the dashboard; the body is never inspected. A non-200 code, an
 * exception or a request failure shows a snackbar on the main layout instead and leaves the
 * dashboard open.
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

public class RegisterDeviceCallback implements Callback<ArrayList<ApiResponse>> {

    public final Dialog dialog;
    public final DashboardActivity activity;

    public RegisterDeviceCallback(DashboardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<ArrayList<ApiResponse>> call, Response<ArrayList<ApiResponse>> response) {

        if (response.code() == 200) {
            try {

                Intent intent = new Intent(DashboardActivity.getActivityContext(activity), OtpTestingActivity.class);
                intent.putExtra("Activity", "RegisterDeviceOtp");
                // These values are read from SessionData as the config callback stored them, so
                // that reply must have been handled first. PhoneNumber comes from getResponseData,
                // where the BC phone was saved.
                intent.putExtra("BcId", SessionData.getInstance().getBcId());
                intent.putExtra("PhoneNumber", SessionData.getInstance().getResponseData());
                // FORWARD_RESULT sends the OTP screen's result to whoever started the dashboard,
                // since the dashboard finishes right after starting it.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                activity.startActivity(intent);
                activity.finish();
                new MessageHelper().applyActivityTransition(activity);

            } catch (Exception e) {
                new MessageHelper().check(DashboardActivity.getMainLayout(activity), "Something went wrong.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
                e.printStackTrace();
            }
        } else {
            new MessageHelper().check(DashboardActivity.getMainLayout(activity), "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR);
        }
        // This runs on every path of onResponse, including after the dashboard has finished.
        dialog.dismiss();
    }

    @Override
    public void onFailure(Call<ArrayList<ApiResponse>> call, Throwable t) {
        dialog.dismiss();
        new MessageHelper().check(DashboardActivity.getMainLayout(activity), "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
    }
}
