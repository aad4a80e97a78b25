/*
 * Retrofit callback for the agent status request. It decides where AgentRegisterSecondActivity
 * goes next and closes the progress dialog it was given. When the first element's status code is
 * "001", the status letter picks the route: "P" shows a pending message and redirects to
 * DashboardActivity, "A" moves on to MobileVerifyActivity, and any other letter does nothing
 * visible. Every other outcome shows a snackbar. The dialog is dismissed and the status button
 * re-enabled after all response and failure paths.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;

import java.util.ArrayList;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.aeps.AgentRegisterSecondActivity;
import org.egram.aepslib.aeps.MobileVerifyActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentRegisterStatusCallback implements Callback<ArrayList<StatusMessageResponse>> {
    public final AgentRegisterSecondActivity agentActivity;
    public final Dialog dialog;

    public AgentRegisterStatusCallback(AgentRegisterSecondActivity agentActivity, Dialog dialog) {
        this.agentActivity = agentActivity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<ArrayList<StatusMessageResponse>> call, Throwable t) {
        // The dialog is dismissed before the snackbar so the message isn't covered.
        dialog.dismiss();
        new MessageHelper().showSnackBar(agentActivity.rootLayout, "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
        agentActivity.statusButton.setClickable(true);
    }

    @Override
    public void onResponse(Call<ArrayList<StatusMessageResponse>> call, Response<ArrayList<StatusMessageResponse>> response) {
        if (response.code() == 200) {
            try {
                if (response.body().get(0).getStatusCode().equalsIgnoreCase("001")) {
                    // Only "P" and "A" are handled, matched case-insensitively. Any other status
                    // letter under "001" falls through with no message and only dismisses the
                    // dialog.
                    if (response.body().get(0).getStatus().equalsIgnoreCase("P")) {
                        // The message is prefixed with the id from SessionData.getBcId; if it was
                        // never set, the text starts with an empty string.
                        new MessageHelper().showDialogAndRedirect(agentActivity.context, SessionData.getInstance().getBcId() + ", Your Aeps Status Is Pending For Final Approval!", 1, DashboardActivity.class);
                    } else if (response.body().get(0).getStatus().equalsIgnoreCase("A")) {
                        Intent intent = new Intent(agentActivity.context, MobileVerifyActivity.class);
                        // Forwards the ActivityName extra this activity was started with as
                        // TransactionType. If that extra is absent, a null string is passed.
                        intent.putExtra("TransactionType", agentActivity.getIntent().getStringExtra("ActivityName"));
                        // With FLAG_ACTIVITY_FORWARD_RESULT, any result MobileVerifyActivity sets
                        // goes back to whatever started this activity, which is then finished on
                        // the next line.
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        agentActivity.startActivity(intent);
                        agentActivity.finish();
                    }
                } else {
                    new MessageHelper().showSnackBar(agentActivity.rootLayout, "" + response.body().get(0).getMessage(), AepsConstants.SNACK_BAR_COLOR);
                }
            } catch (Exception e) {
                e.printStackTrace();
                new MessageHelper().showSnackBar(agentActivity.rootLayout, "Something went wrong.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
            }
        } else {
            new MessageHelper().showSnackBar(agentActivity.rootLayout, "Server Error.Please try again later", AepsConstants.SNACK_BAR_COLOR);
        }
        // Still runs after the "A" branch has called finish(), so the dialog is dismissed and the
        // button touched on a finishing activity.
        dialog.dismiss();
        agentActivity.statusButton.setClickable(true);
    }
}
