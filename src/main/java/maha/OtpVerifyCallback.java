/*
 * Retrofit callback for OTP verification that decides which screen comes next. A successful reply
 * from a device-registration flow leads to ChangeDeviceRegisterActivity. Otherwise a status of "K"
 * leads to the KYC step of agent registration. Every other reply shows a snackbar. Extras from
 * this activity's own intent are copied forward, and the progress dialog is dismissed on every
 * path.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;

import java.util.ArrayList;

import org.egram.aepslib.aeps.AgentRegisterSecondActivity;
import org.egram.aepslib.aeps.ChangeDeviceRegisterActivity;
import org.egram.aepslib.aeps.OtpTestingActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerifyCallback implements Callback<ArrayList<ApiResponse>> {

    public final OtpTestingActivity activity;
    public final Dialog dialog;

    public OtpVerifyCallback(OtpTestingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<ArrayList<ApiResponse>> call, Response<ArrayList<ApiResponse>> response) {
        // The try only wraps the 200 branch. Other HTTP codes go straight to the server-error
        // snackbar.
        if (response.code() == 200)
            try {
                if (response.body() != null && !response.body().isEmpty())
                    if (response.body().get(0).getStatusCode().equalsIgnoreCase("1"))
                        if (activity.getIntent().getStringExtra("Activity").equalsIgnoreCase("RegisterDeviceOtp")) {
                            Intent intent = new Intent(OtpTestingActivity.getActivityContext(activity), ChangeDeviceRegisterActivity.class);
                            intent.putExtra("Activity", activity.getIntent().getStringExtra("Activity"));
                            intent.putExtra("BcId", activity.getIntent().getStringExtra("BcId"));
                            intent.putExtra("PhoneNumber", activity.getIntent().getStringExtra("PhoneNumber"));
                            // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on
                            // to the next screen. Whatever that screen returns goes to whoever
                            // started the OTP screen, since this one finishes.
                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            activity.startActivity(intent);
                            activity.finish();
                            new MessageHelper().applyTransition(activity);
                        } else if (response.body().get(0).getStatus().equalsIgnoreCase("K")) {
                            Intent intent = new Intent(OtpTestingActivity.getActivityContext(activity), AgentRegisterSecondActivity.class);
                            intent.putExtra("BcId", activity.getIntent().getStringExtra("BcId"));
                            intent.putExtra("PhoneNumber", activity.getIntent().getStringExtra("PhoneNumber"));
                            intent.putExtra("ActivityName", activity.getIntent().getStringExtra("ActivityName"));
                            intent.putExtra("onlyKyc", true);
                            // The server message is passed on as "Msg". A null message arrives as
                            // the text "null".
                            intent.putExtra("Msg", "" + response.body().get(0).getMessage());
                            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                            activity.startActivity(intent);
                            activity.finish();
                            new MessageHelper().applyTransition(activity);
                        } else
                            new MessageHelper().showSnackbar(OtpTestingActivity.getRootLayout(activity), "KYC not uploaded!", AepsConstants.SNACK_BAR_COLOR);
                    else
                        new MessageHelper().showSnackbar(OtpTestingActivity.getRootLayout(activity), "" + response.body().get(0).getMessage(), AepsConstants.SNACK_BAR_COLOR);
            } catch (Exception e) {
                e.printStackTrace();
                new MessageHelper().showSnackbar(OtpTestingActivity.getRootLayout(activity), "Something went wrong.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
            }
        else
            new MessageHelper().showSnackbar(OtpTestingActivity.getRootLayout(activity), "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR);
        // This runs after every branch of onResponse, including caught exceptions, so the progress
        // dialog never stays open.
        dialog.dismiss();
    }

    @Override
    public void onFailure(Call<ArrayList<ApiResponse>> call, Throwable t) {
        dialog.dismiss();
        new MessageHelper().showSnackbar(OtpTestingActivity.getRootLayout(activity), "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
    }
}
