/*
 * Retrofit callback that turns the result of a mobile check into updates on
 * AgentRegisterSecondActivity's mobile row: its progress view, status icon and verify button.
 * Every path restores the refresh drawable and makes the verify button clickable again, so the
 * user can retry whatever the outcome.
 */
package maha;

import java.util.ArrayList;

import org.egram.aepslib.aeps.AgentRegisterSecondActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentRegisterFirstCallback implements Callback<ArrayList<StatusMessageResponse>> {

    public final AgentRegisterSecondActivity agentActivity;

    public AgentRegisterFirstCallback(AgentRegisterSecondActivity agentActivity) {
        this.agentActivity = agentActivity;
    }

    @Override
    public void onFailure(Call<ArrayList<StatusMessageResponse>> call, Throwable t) {
        // A network or conversion failure passes the spinner and icon to loading with the opposite
        // flags from onResponse, hides the result icon and shows a connection snackbar.
        agentActivity.loading(agentActivity.mobileProgress, false);
        agentActivity.setVisibility(agentActivity.mobileStatusIcon, false);
        agentActivity.loading(agentActivity.mobileStatusIcon, true);
        new MessageHelper().showSnackBar(agentActivity.rootLayout, "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
        agentActivity.setRefreshDrawable();
        agentActivity.mobileVerifyButton.setClickable(true);
    }

    @Override
    public void onResponse(Call<ArrayList<StatusMessageResponse>> call, Response<ArrayList<StatusMessageResponse>> response) {
        agentActivity.loading(agentActivity.mobileStatusIcon, true);
        agentActivity.loading(agentActivity.mobileProgress, false);

        // Only HTTP 200 is examined; any other code just gets setVisibility(icon, false), with no
        // message shown.
        if (response.code() == 200) {
            try {
                // Only the first list element is read. A null body or an empty list throws inside
                // the try and lands in the catch, which also sets the icon false. If the code is
                // not "001", the server message is shown, and + "" turns a null message into the
                // text "null".
                if (response.body().get(0).getStatusCode().equalsIgnoreCase("001")) {
                    agentActivity.setVisibility(agentActivity.mobileStatusIcon, true);
                    agentActivity.mobileAlreadyExist(true);
                } else {
                    new MessageHelper().showSnackBar(agentActivity.rootLayout, response.body().get(0).getMessage() + "", AepsConstants.SNACK_BAR_COLOR);
                    agentActivity.setVisibility(agentActivity.mobileStatusIcon, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                agentActivity.setVisibility(agentActivity.mobileStatusIcon, false);
            }
        } else {
            agentActivity.setVisibility(agentActivity.mobileStatusIcon, false);
        }
        // Runs after every response branch, including the catch.
        agentActivity.setRefreshDrawable();
        agentActivity.mobileVerifyButton.setClickable(true);
    }
}
