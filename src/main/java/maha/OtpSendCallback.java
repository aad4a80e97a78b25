/*
 * Retrofit callback for the request that sends an OTP. Only the first element of the reply list is
 * read. On success it starts the resend countdown and shows a green snackbar. Any other outcome
 * shows an error snackbar. The progress dialog is dismissed on every path.
 */
package maha;

import android.app.Dialog;

import java.util.ArrayList;

import org.egram.aepslib.aeps.OtpTestingActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpSendCallback implements Callback<ArrayList<ApiResponse>> {

    public final OtpTestingActivity activity;
    public final Dialog dialog;

    public OtpSendCallback(OtpTestingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<ArrayList<ApiResponse>> call, Response<ArrayList<ApiResponse>> response) {
        try {
            // Only HTTP 200 is handled as a reply. Any other status, including other 2xx codes,
            // shows the server-error message.
            if (response.code() == 200) {
                // A null or empty body shows no message at all, but the dialog is still dismissed
                // afterwards.
                if (response.body() != null && !response.body().isEmpty())
                    if (response.body().get(0).getStatusCode().equalsIgnoreCase("1")) {
                        // The resend timer starts before the snackbar. If the message is null, the
                        // text falls back to "Otp Send".
                        OtpTestingActivity.startResendTimer(activity);
                        new MessageHelper().showSnackbar(OtpTestingActivity.getRootLayout(activity), response.body().get(0).getMessage() != null ? response.body().get(0).getMessage() : "Otp Send", AepsConstants.LIGHT_DARK_GREEN_COLOR);
                    } else
                        new MessageHelper().showSnackbar(OtpTestingActivity.getRootLayout(activity), response.body().get(0).getMessage(), AepsConstants.SNACK_BAR_COLOR);
            } else
                new MessageHelper().showSnackbar(OtpTestingActivity.getRootLayout(activity), "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR);
        } catch (Exception e) {
            new MessageHelper().showSnackbar(OtpTestingActivity.getRootLayout(activity), "Something went wrong.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
            e.printStackTrace();
        }
        // This is outside the try, so the dialog closes after success, after an error reply and
        // after any caught exception.
        dialog.dismiss();
    }

    @Override
    public void onFailure(Call<ArrayList<ApiResponse>> call, Throwable t) {
        dialog.dismiss();
        new MessageHelper().showSnackbar(OtpTestingActivity.getRootLayout(activity), "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
    }
}
