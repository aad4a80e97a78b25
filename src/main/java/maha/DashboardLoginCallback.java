/*
 * Handles the reply to the dashboard's configuration request. If the reply is a 200 whose first
 * element has status "001", it shows the main layout, loads the logo, copies the config values
 * into the SessionData singleton, and shows or hides three bank layouts from those stored values.
 * Any other outcome puts a status code and message in an Intent, sets RESULT_CANCELED and finishes
 * the activity. CODE_106 marks a non-"001" status, CODE_103 an exception while reading the body,
 * CODE_102 a non-200 code and CODE_104 a request failure. The progress dialog is dismissed at the
 * end of both callbacks.
 */
package maha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardLoginCallback implements Callback<ArrayList<AepsConfigResponse>> {

    public final DashboardActivity activity;
    public final Dialog dialog;

    public DashboardLoginCallback(DashboardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<ArrayList<AepsConfigResponse>> call, Response<ArrayList<AepsConfigResponse>> response) {
        if (response.code() == 200) {
            try {
                // A null body or an empty list makes body().get(0) throw, and the outer catch
                // turns that into a CODE_103 result instead of a crash. A null status code takes
                // the else branch.
                if (response.body().get(0).getStatusCode() != null && response.body().get(0).getStatusCode().equalsIgnoreCase("001")) {

                    DashboardActivity.onConfigLoaded(activity);
                    DashboardActivity.getMainLayout(activity).setVisibility(View.VISIBLE);

                    // The logo URL is stored through setBcName, and the "" + prefix turns a null
                    // URL into the text "null". Glide then loads that stored value, showing
                    // aeps_logo as the placeholder.
                    SessionData.getInstance().setBcName("" + response.body().get(0).getAndroidLogoUrl());
                    Glide.with(DashboardActivity.getActivityContext(activity)).load(SessionData.getInstance().getBcName()).apply(new RequestOptions()
                            .placeholder(R.drawable.aeps_logo)).into(DashboardActivity.getLogoView(activity));

                    // Each config value goes into SessionData through the setter shown, whatever
                    // that setter is named; for example, bcPhone is stored with setResponseData.
                    // Any reader must use the matching getter, as RegisterDeviceCallback does with
                    // getBcId and getResponseData.
                    SessionData.getInstance().setSaltkey(response.body().get(0).getSaltkey());
                    SessionData.getInstance().setSecretkey(response.body().get(0).getSecretkey());
                    SessionData.getInstance().setBcId(response.body().get(0).getBcId());
                    SessionData.getInstance().setResponseData(response.body().get(0).getBcPhone());
                    SessionData.getInstance().setTransactionType(response.body().get(0).getBcEmail());
                    // The "" + prefix makes these values strings and turns null into "null".
                    // Values stored without it, such as saltkey, secretkey and bcId, can stay
                    // null.
                    SessionData.getInstance().setUserId("" + response.body().get(0).getUserId());
                    SessionData.getInstance().setMessage(response.body().get(0).getMessage());
                    SessionData.getInstance().setTransactionId(response.body().get(0).getStatusCode());
                    SessionData.getInstance().setAmount("" + response.body().get(0).getMiniAmount());
                    SessionData.getInstance().setTxnAmount("" + response.body().get(0).getMaxAmount());
                    SessionData.getInstance().setSerial("" + response.body().get(0).getExistingCpId());
                    SessionData.getInstance().setIpAddress("" + response.body().get(0).getExistingCpLogoUrl());
                    SessionData.getInstance().setOtp("" + response.body().get(0).getExistingCpEmail());
                    SessionData.getInstance().setPid("" + response.body().get(0).getExistingCpPhone());
                    SessionData.getInstance().setBankName("" + response.body().get(0).getExistingCpCompanyName());
                    SessionData.getInstance().setAgentName("" + response.body().get(0).getNewCpId());
                    SessionData.getInstance().setAgentAddress("" + response.body().get(0).getNewCpPhone());
                    SessionData.getInstance().setAgentMobile("" + response.body().get(0).getNewCpEmail());
                    SessionData.getInstance().setAgentEmail("" + response.body().get(0).getNewCpLogoUrl());
                    SessionData.getInstance().setAgentPin("" + response.body().get(0).getNewCpCompanyName());
                    SessionData.getInstance().setDob("" + response.body().get(0).getPipe1Enabled());
                    SessionData.getInstance().setAadharNumber("" + response.body().get(0).getPipe2Enabled());
                    SessionData.getInstance().setGender("" + response.body().get(0).getPipe3Enabled());
                    // The three bank flags are stored through setIfsc, setBankAccount and
                    // setPincode. The block below reads them back from those same fields to choose
                    // which layouts to show.
                    SessionData.getInstance().setIfsc("" + response.body().get(0).getEquitasLive());
                    SessionData.getInstance().setBankAccount("" + response.body().get(0).getIciciLive());
                    SessionData.getInstance().setPincode("" + response.body().get(0).getKotakLive());
                    SessionData.getInstance().setBankCode("" + response.body().get(0).getDeviceId());
                    SessionData.getInstance().setBankId("" + response.body().get(0).getDeviceSerialNo());


                    // This block has its own catch, so a failure here is only logged and does not
                    // reach the outer catch that cancels with CODE_103.
                    try {
                        // A layout is shown only when the text equals "true", ignoring case. A
                        // null flag was stored as "null", so its layout is hidden.
                        if (SessionData.getInstance().getIfsc().equalsIgnoreCase("true")) {
                            DashboardActivity.getEquitasLayout(activity).setVisibility(View.VISIBLE);
                        } else {
                            DashboardActivity.getEquitasLayout(activity).setVisibility(View.GONE);
                        }
                        if (SessionData.getInstance().getBankAccount().equalsIgnoreCase("true")) {
                            DashboardActivity.getIciciLayout(activity).setVisibility(View.VISIBLE);
                        } else {
                            DashboardActivity.getIciciLayout(activity).setVisibility(View.GONE);
                        }
                        if (SessionData.getInstance().getPincode().equalsIgnoreCase("true")) {
                            DashboardActivity.getKotakLayout(activity).setVisibility(View.VISIBLE);
                        } else {
                            DashboardActivity.getKotakLayout(activity).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    // The server answered but not with "001", so its own message is returned with
                    // CODE_106 for the caller to display.
                    Intent intent = new Intent();
                    intent.putExtra("StatusCode", AepsConstants.CODE_106);
                    intent.putExtra("Message", response.body().get(0).getMessage());
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                    activity.finish();

                }
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent();
                intent.putExtra("StatusCode", AepsConstants.CODE_103);
                intent.putExtra("Message", "Something went wrong.Please try again later.");
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
            }
        } else {

            Intent intent = new Intent();
            intent.putExtra("StatusCode", AepsConstants.CODE_102);
            intent.putExtra("Message", "Server Error.Please try again later");
            activity.setResult(Activity.RESULT_CANCELED, intent);
            activity.finish();
        }
        // This runs after every branch above, including the branches that have already finished
        // the activity.
        dialog.dismiss();
    }

    @Override
    public void onFailure(Call<ArrayList<AepsConfigResponse>> call, Throwable t) {
        // The message may be null, so it is passed to Log.d as text through String.valueOf.
        Log.d("check--7", String.valueOf(t.getMessage()));
        // Retrofit calls onFailure when there is no usable response at all, and this case maps to
        // CODE_104.
        dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("StatusCode", AepsConstants.CODE_104);
        intent.putExtra("Message", "Connection Problem.Please try again later.");
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
