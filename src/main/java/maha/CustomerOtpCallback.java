/*
 * Handles the result of the customer registration OTP request. It holds the registration activity
 * and a progress dialog that is shown while the request runs. A network failure dismisses the
 * dialog and shows a connection snackbar. On HTTP 200 with a non-empty body whose first status
 * code is "001", it opens OtpTestingActivity with the form's data and finishes the registration
 * screen. Any other status shows the server's message, and every path through onResponse ends by
 * dismissing the dialog.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;

import java.util.ArrayList;

import org.egram.aepslib.aeps.CustomerRegisterActivity;
import org.egram.aepslib.aeps.OtpTestingActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerOtpCallback implements Callback<ArrayList<MessageStatusResponse>> {

    public final CustomerRegisterActivity activity;
    public final Dialog dialog;

    public CustomerOtpCallback(CustomerRegisterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onFailure(Call<ArrayList<MessageStatusResponse>> call, Throwable t) {
        dialog.dismiss();
        new MessageHelper().showMessage(
                CustomerRegisterActivity.getRootLayout(
                        activity
                ),
                "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR
        );
    }
    
    @Override
    public void onResponse(Call<ArrayList<MessageStatusResponse>> call,
                           Response<ArrayList<MessageStatusResponse>> response) {
        // Any code other than 200, including other 2xx codes, is treated as a server error.
        if (response.code() == 200) {
            try {
                if (response.body() != null && !response.body().isEmpty()) {
                    // Only the first list entry is checked, compared case-insensitively with
                    // "001". An exception here, such as from a null status code, falls into the
                    // catch block below.
                    if (response.body().get(0).getStatusCode().equalsIgnoreCase("001")) {
                        dialog.dismiss();
                        Intent intent = new Intent(CustomerRegisterActivity.getContext(activity), OtpTestingActivity.class);
                        intent.putExtra("Activity", "CustOtp");
                        intent.putExtra("TransactionType", activity.getIntent().getStringExtra("TransactionType"));
                        intent.putExtra("edit_mobile_verify", activity.getIntent().getStringExtra("edit_mobile_verify"));
                        // Runs of spaces in the name collapse to one after trimming, so "  Ram
                        // Kumar " is sent as "Ram Kumar".
                        intent.putExtra("Name", CustomerRegisterActivity.getNameInput(activity).getText().toString().trim().replaceAll(" +", " "));
                        // This screen finishes right after, so FORWARD_RESULT passes the result
                        // its caller is waiting for on to the OTP screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        activity.startActivity(intent);
                        activity.finish();
                        new MessageHelper().applyTransition(activity);
                    } else {
                        // The empty-string prefix turns a null message into the text "null"
                        // instead of throwing.
                        new MessageHelper().showMessage(
                                CustomerRegisterActivity.getRootLayout(activity),
                                "" + response.body().get(0).getMessage(),
                                AepsConstants.SNACK_BAR_COLOR
                        );
                    }
                } else {
                    new MessageHelper().showMessage(
                            CustomerRegisterActivity.getRootLayout(activity),
                            "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR
                    );
                }
            } catch (Exception e) {
                new MessageHelper().showMessage(
                        CustomerRegisterActivity.getRootLayout(activity),
                        "Something went wrong.Please try again later.", AepsConstants.SNACK_BAR_COLOR
                );
                e.printStackTrace();
            }
        } else {
            new MessageHelper().showMessage(
                    CustomerRegisterActivity.getRootLayout(activity),
                    "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR
            );
        }
        // Reached on every branch, so error paths that did not dismiss earlier still close the
        // progress dialog.
        dialog.dismiss();
    }
}
