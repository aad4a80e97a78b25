/*
 * Retrofit callback for a request made from OtpTestingActivity that returns a list of
 * MessageStatusResponse. It reports the outcome as a snackbar on the activity's root layout, tells
 * the activity when the OTP was sent, and dismisses the dialog it was given.
 */
package maha;

import android.app.Dialog;

import java.util.ArrayList;

import org.egram.aepslib.aeps.OtpTestingActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpResponseCallback implements Callback<ArrayList<MessageStatusResponse>> {

    public final OtpTestingActivity activity;

    public final Dialog dialog;

    public OtpResponseCallback(OtpTestingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<ArrayList<MessageStatusResponse>> call, Throwable t) {
        dialog.dismiss();
        new MessageHelper().showSnackBar(OtpTestingActivity.getRootLayout(activity), "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
    }

    @Override
    public void onResponse(Call<ArrayList<MessageStatusResponse>> call, Response<ArrayList<MessageStatusResponse>> response) {
        try {
            // Defaults used when the HTTP code is not 200 or the list is missing or empty.
            String message = "Server Error.Please try again later";
            int color = AepsConstants.SNACK_BAR_COLOR;

            if (response.code() == 200) {
                if (response.body() != null && !response.body().isEmpty()) {
                    // Only the first element counts, and "001" means success; a null status code
                    // throws and is reported by the catch below.
                    if (response.body().get(0).getStatusCode().equalsIgnoreCase("001")) {
                        OtpTestingActivity.onOtpSent(activity);
                        // "" + message turns a null message into the text "null" instead of
                        // throwing.
                        message = "" + response.body().get(0).getMessage();
                        color = AepsConstants.LIGHT_DARK_GREEN_COLOR;

                    } else {
                        message = "" + response.body().get(0).getMessage();
                    }
                }

            }
            new MessageHelper().showSnackBar(OtpTestingActivity.getRootLayout(activity), message, color);

        } catch (Exception e) {
            new MessageHelper().showSnackBar(OtpTestingActivity.getRootLayout(activity), "Something went wrong.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
            e.printStackTrace();

        }
        // Placed after the try/catch so the dialog closes on both the normal and the exception
        // path.
        dialog.dismiss();
    }
}
