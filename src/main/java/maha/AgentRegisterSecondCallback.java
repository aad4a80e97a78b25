/*
 * Retrofit callback that does the same job as the mobile callback, but for
 * AgentRegisterSecondActivity's email row. It drives that row's progress view, status icon and
 * email verify button. A status code of "001" on the first element calls emailAlreadyExist(true).
 * Every path ends by restoring the refresh drawable and making the button clickable again.
 */
package maha;

import java.util.ArrayList;

import org.egram.aepslib.aeps.AgentRegisterSecondActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentRegisterSecondCallback implements Callback<ArrayList<StatusMessageResponse>> {
    public final AgentRegisterSecondActivity agentActivity;

    public AgentRegisterSecondCallback(AgentRegisterSecondActivity agentActivity) {
        this.agentActivity = agentActivity;
    }

    @Override
    public void onFailure(Call<ArrayList<StatusMessageResponse>> call, Throwable t) {
        // On a failed call the spinner and icon are passed to loading with flags opposite to those
        // used in onResponse, the icon is set false, and a connection snackbar is shown.
        agentActivity.loading(agentActivity.emailProgress, false);
        agentActivity.loading(agentActivity.emailStatusIcon, true);
        agentActivity.setVisibility(agentActivity.emailStatusIcon, false);
        new MessageHelper().showSnackBar(agentActivity.rootLayout, "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
        agentActivity.setRefreshDrawable();
        agentActivity.emailVerifyButton.setClickable(true);
    }

    @Override
    public void onResponse(Call<ArrayList<StatusMessageResponse>> call, Response<ArrayList<StatusMessageResponse>> response) {

        agentActivity.loading(agentActivity.emailStatusIcon, true);
        agentActivity.loading(agentActivity.emailProgress, false);

        // Any HTTP code other than 200 just sets the icon false, with no snackbar.
        if (response.code() == 200) {
            try {
                // Only the first element is inspected, and "001" is matched case-insensitively. A
                // null body or an empty list throws and ends in the catch, which sets the icon
                // false. For other codes the + "" shows "null" when the server message is missing.
                if (response.body().get(0).getStatusCode().equalsIgnoreCase("001")) {
                    agentActivity.setVisibility(agentActivity.emailStatusIcon, true);
                    agentActivity.emailAlreadyExist(true);
                } else {
                    new MessageHelper().showSnackBar(agentActivity.rootLayout, response.body().get(0).getMessage() + "", AepsConstants.SNACK_BAR_COLOR);
                    agentActivity.setVisibility(agentActivity.emailStatusIcon, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                agentActivity.setVisibility(agentActivity.emailStatusIcon, false);
            }
        } else {
            agentActivity.setVisibility(agentActivity.emailStatusIcon, false);
        }
        // Reached after every response branch, so the email button always accepts taps again.
        agentActivity.setRefreshDrawable();
        agentActivity.emailVerifyButton.setClickable(true);
    }
}
