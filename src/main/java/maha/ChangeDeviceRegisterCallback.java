/*
 * Receives the result of a device registration request made from the change-device screen, and
 * dismisses the progress dialog first in every outcome. A 200 reply passes the first status
 * entry's message and code to the activity's onRegisterResult, which then handles the result. Any
 * other HTTP code, or a network failure, shows a fixed message in the activity's context using the
 * shared snackbar colour.
 */
package maha;

import android.app.Dialog;

import java.util.ArrayList;

import org.egram.aepslib.aeps.ChangeDeviceRegisterActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeDeviceRegisterCallback implements Callback<ArrayList<ApiStatusResponse>> {
    public final ChangeDeviceRegisterActivity activity;
    public final Dialog dialog;

    public ChangeDeviceRegisterCallback(ChangeDeviceRegisterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<ArrayList<ApiStatusResponse>> call, Throwable t) {
        dialog.dismiss();
        MessageHelper helper = new MessageHelper();
        helper.showMessage(ChangeDeviceRegisterActivity.getActivityContext(activity), "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
    }

    @Override
    public void onResponse(Call<ArrayList<ApiStatusResponse>> call, Response<ArrayList<ApiStatusResponse>> response) {
        dialog.dismiss();
        if (response.code() == 200) {
            try {
                // The first list entry carries the message and status code. Any exception raised
                // while reading the body is caught below and only printed, so onRegisterResult is
                // then not reached.
                if (!response.body().isEmpty() && response.body().get(0).getStatusCode().equalsIgnoreCase("001")) {
                    activity.onRegisterResult(response.body().get(0).getMessage(), response.body().get(0).getStatusCode());
                } else {
                    activity.onRegisterResult(response.body().get(0).getMessage(), response.body().get(0).getStatusCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Non-200 replies never reach onRegisterResult; the user only sees this fixed message.
            final MessageHelper helper = new MessageHelper();
            helper.showMessage(ChangeDeviceRegisterActivity.getActivityContext(activity), "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR);
        }
    }
}
