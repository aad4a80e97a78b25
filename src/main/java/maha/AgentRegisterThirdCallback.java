/*
 * Retrofit callback for the agent registration submit. It updates AgentRegisterSecondActivity's
 * register progress view, status icon and register button. Status code "001" on the first element
 * shows the icon and calls agentRegisterSuccess(true); other codes show the server message. Both
 * callbacks end by restoring the refresh drawable and making the register button clickable again.
 */
package maha;

import java.util.ArrayList;

import org.egram.aepslib.aeps.AgentRegisterSecondActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentRegisterThirdCallback implements Callback<ArrayList<StatusMessageResponse>> {
    public final AgentRegisterSecondActivity agentActivity;

    public AgentRegisterThirdCallback(AgentRegisterSecondActivity agentActivity) {
        this.agentActivity = agentActivity;
    }

    @Override
    public void onFailure(Call<ArrayList<StatusMessageResponse>> call, Throwable t) {
        // A failed call passes the spinner and icon to loading with the reverse of onResponse's
        // flags, sets the icon false and shows a connection snackbar.
        agentActivity.loading(agentActivity.registerProgress, false);
        agentActivity.loading(agentActivity.registerStatusIcon, true);
        agentActivity.setVisibility(agentActivity.registerStatusIcon, false);
        new MessageHelper().showSnackBar(agentActivity.rootLayout, "Connection Problem.Please try again later.", AepsConstants.SNACK_BAR_COLOR);
        agentActivity.setRefreshDrawable();
        agentActivity.registerButton.setClickable(true);
    }

    @Override
    public void onResponse(Call<ArrayList<StatusMessageResponse>> call, Response<ArrayList<StatusMessageResponse>> response) {
        agentActivity.loading(agentActivity.registerStatusIcon, true);
        agentActivity.loading(agentActivity.registerProgress, false);

        // Non-200 responses only set the icon false, without telling the user why.
        if (response.code() == 200) {
            try {
                // Reads only the first element. A null body or an empty list throws and goes to
                // the catch, which sets the icon false silently. In the else branch a null message
                // prints as "null" because of + "".
                if (response.body().get(0).getStatusCode().equalsIgnoreCase("001")) {
                    agentActivity.setVisibility(agentActivity.registerStatusIcon, true);
                    agentActivity.agentRegisterSuccess(true);
                } else {
                    new MessageHelper().showSnackBar(agentActivity.rootLayout, response.body().get(0).getMessage() + "", AepsConstants.SNACK_BAR_COLOR);
                    agentActivity.setVisibility(agentActivity.registerStatusIcon, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                agentActivity.setVisibility(agentActivity.registerStatusIcon, false);
            }
        } else {
            agentActivity.setVisibility(agentActivity.registerStatusIcon, false);
        }
        // Runs for every response branch, so the register button can be pressed again.
        agentActivity.setRefreshDrawable();
        agentActivity.registerButton.setClickable(true);
    }
}
